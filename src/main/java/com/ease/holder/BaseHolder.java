package com.ease.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ease.model.BaseModel;

/**
 * View holder of a home card: shows one model.
 */
public abstract class BaseHolder<T extends BaseModel> extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
    }

    public abstract void binding(T data);
}
