/*
 * Passes every view-type, creation, binding and count call straight to the wrapped adapter. An
 * observer registered in the constructor re-sends that adapter's change notifications from the
 * wrapper, so the RecyclerView refreshes when the item adapter is notified. The wrapper keeps no
 * state besides the wrapped adapter.
 */
package com.qualazo.qualazo.widget.discretescrollview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The adapter a {@link DiscreteScrollView} shows: wrap() puts an item adapter in, keeping its
 * positions, so the positions the view reports are the item adapter's.
 */
public class DiscreteScrollAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    private final RecyclerView.Adapter<T> wrapped;

    private DiscreteScrollAdapter(RecyclerView.Adapter<T> wrapped) {
        this.wrapped = wrapped;
        // The observer is registered once and stays for the wrapper's lifetime. A change with a
        // payload reaches the two-argument onItemRangeChanged through AdapterDataObserver's
        // default method.
        wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }
        });
    }

    /**
     * Each call makes a new wrapper, and each wrapper registers its own observer on the given
     * adapter.
     */
    public static <T extends RecyclerView.ViewHolder> DiscreteScrollAdapter<T> wrap(@NonNull RecyclerView.Adapter<T> adapter) {
        return new DiscreteScrollAdapter<>(adapter);
    }

    public RecyclerView.Adapter<T> getWrappedAdapter() {
        return wrapped;
    }

    @NonNull
    @Override
    public T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Holders come from the wrapped adapter for its own view types, so the wrapper's T is the
        // item adapter's holder type.
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull T holder, int position) {
        wrapped.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return wrapped.getItemCount();
    }
}
