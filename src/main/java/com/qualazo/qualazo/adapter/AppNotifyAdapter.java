/*
 * Shows app notification items in a RecyclerView through a BaseBindAdapter. AppNotifyLoader is the
 * item controller and every row is built as an AppNotifyListHolder. One flag can hide all rows at
 * once.
 */
package com.qualazo.qualazo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualazo.qualazo.bean.holderBean.AppNotifyBean;
import com.qualazo.qualazo.controller.AppNotifyLoader;
import com.qualazo.qualazo.holder.AppNotifyListHolder;

import baseadapter.BaseBindAdapter;
import basecontroller.ItemController;

/**
 * app通知适配器
 */
public class AppNotifyAdapter extends BaseBindAdapter<AppNotifyBean> {

  private boolean hidden;

  public AppNotifyAdapter(Context context) {
    super(context);
  }

  /**
   * Takes effect only as rows are next bound, because this setter does not refresh the list
   * itself.
   */
  public void setHidden(boolean hidden) {
    this.hidden = hidden;
  }

  @Override
  public void onBindViewHolder(
      RecyclerView.ViewHolder holder, AppNotifyBean itemData) {
    // Hidden rows are set to GONE instead of being removed, so the item count and positions stay
    // the same.
    if (holder instanceof AppNotifyListHolder) {
      ((AppNotifyListHolder) holder).binding(itemData);
      ((AppNotifyListHolder) holder).getRootView().setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
  }

  @NonNull
  @Override
  public ItemController<AppNotifyBean> createController() {
    return new AppNotifyLoader(getContext());
  }

  @Override
  public int getItemType(int position) {
    // Every position reports the same type, so onCreateItemHolder only ever receives 99999.
    return 99999;
  }

  @Override
  public RecyclerView.ViewHolder onCreateItemHolder(
      ViewGroup parent, int viewType) {
    switch (viewType) {
      case 99999:
        return AppNotifyListHolder.create(parent);
      default:
        throw new IllegalArgumentException("the view type is wrong");
    }
  }
}
