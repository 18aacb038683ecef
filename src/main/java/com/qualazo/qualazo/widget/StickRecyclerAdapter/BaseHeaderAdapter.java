package com.qualazo.qualazo.widget.StickRecyclerAdapter;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * A list of {@link ContactItem} rows with one layout per row type (section headers and data rows).
 * Subclasses register the layouts in registerItemTypes(), addItemTypes() or initItemTypes() (the
 * names the lists use) with addItemType().
 */
public abstract class BaseHeaderAdapter<T extends ContactItem<?>> extends BaseQuickAdapter<T, BaseViewHolder> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseHeaderAdapter(List<T> data) {
        super(data);
        registerItemTypes();
        addItemTypes();
        initItemTypes();
    }

    /** Registers the layouts of the row types. */
    protected void registerItemTypes() {
    }

    /** Registers the layouts of the row types, under another name. */
    protected void addItemTypes() {
    }

    /** Registers the layouts of the row types, under another name. */
    protected void initItemTypes() {
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getData().get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }
}
