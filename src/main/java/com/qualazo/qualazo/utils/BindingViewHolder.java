/*
 * RecyclerView view holder whose item view is the binding's root, with the binding kept in a
 * public field so adapters can fill its views.
 */
package com.qualazo.qualazo.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public class BindingViewHolder<T extends ViewBinding> extends RecyclerView.ViewHolder {
    public T binding;

    public BindingViewHolder(@NonNull T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
