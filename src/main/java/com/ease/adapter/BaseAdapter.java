/*
 * Keeps the rows of a RecyclerView in a list filled by the DataController that the subclass
 * builds. The constructor starts the first load with the adapter itself as listener. Later results
 * arrive on the main thread: an init or refresh result replaces every item, and a load-more result
 * is appended after the last one. View types, holder creation and binding are handed to the
 * subclass through the abstract common methods, which receive the item rather than a position.
 */
package com.ease.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ease.data.DataController;
import com.ease.data.callback.DataLoadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter whose items come from the subclass's {@link DataController}: the first
 * load starts when the adapter is built, and each finished load replaces the items.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DataLoadListener<T> {

    private final Context context;
    private final List<T> items = new ArrayList<>();
    private final DataController<T> dataController;

    public BaseAdapter(Context context) {
        this.context = context;
        // createDataController runs inside this constructor, before the subclass's own field
        // initializers and constructor body. So it must not depend on subclass fields, which are
        // still null or zero here.
        this.dataController = createDataController();
        // Returns at once; the loaded list is handed to onInitDone later, on the main thread.
        dataController.initialize(this);
    }

    @NonNull
    public abstract DataController<T> createDataController();

    public abstract int getCommonType(int position);

    public abstract RecyclerView.ViewHolder onCreateCommon(ViewGroup parent, int viewType);

    public abstract void onBindCommon(RecyclerView.ViewHolder holder, T item);

    public Context getContext() {
        return context;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getCommonType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateCommon(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindCommon(holder, items.get(position));
    }

    @Override
    public void onInitDone(Throwable e, List<T> list) {
        replace(e, list);
    }

    @Override
    public void onRefreshDone(Throwable e, List<T> list) {
        replace(e, list);
    }

    @Override
    public void onLoadMoreStart() {
    }

    @Override
    public void onLoadMoreDone(Throwable e, List<T> list) {
        // A failed, null or empty page changes nothing, so the adapter's default empty doLoadMore,
        // which ends with a null list, adds no rows.
        if (e == null && list != null && !list.isEmpty()) {
            // The new rows start where the old list ended: with 10 items and a page of 5,
            // positions 10 to 14 are reported as inserted.
            int start = items.size();
            items.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    private void replace(Throwable e, List<T> list) {
        // On an error or a null list the current rows stay. A non-null empty list still passes and
        // clears them all.
        if (e != null || list == null) {
            return;
        }
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }
}
