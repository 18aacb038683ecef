package com.qualazo.qualazo.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import y3.a_2;

public class BindingViewHolder<T extends a_2> extends RecyclerView.ViewHolder {
    public T binding;

    public BindingViewHolder(@NonNull T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
