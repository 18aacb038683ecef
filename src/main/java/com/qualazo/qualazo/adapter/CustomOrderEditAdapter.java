/*
 * Lists the entries of a CustomOrderBean list for editing, each row showing the title for its type
 * from NotifyRemindSettings. Selected entries show a move handle and a delete icon. Unselected
 * ones show an add icon and the whole row is clickable. Every tap is passed to the single
 * OnOrderActionListener with the row position, and the listener decides what the action does.
 */
package com.qualazo.qualazo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.CustomOrderBean;
import com.qualazo.qualazo.utils.NotifyRemindSettings;

import java.util.ArrayList;

public class CustomOrderEditAdapter extends RecyclerView.Adapter<CustomOrderEditAdapter.OrderViewHolder> {
    private ArrayList<CustomOrderBean> orders;
    private OnOrderActionListener listener;

    /**
     * Receives the bound position from the status icon, and also from the whole row when the row
     * is unselected.
     */
    public interface OnOrderActionListener {
        void onItemAction(int position);
    }

    public CustomOrderEditAdapter(ArrayList<CustomOrderBean> orders, OnOrderActionListener listener) {
        this.orders = orders;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, final int position) {
        holder.nameTv.setText(NotifyRemindSettings.getTitleResId(orders.get(position).getType()));
        // Selected rows clear the row click so a recycled view does not keep the listener from an
        // unselected row. Only the delete icon then reacts.
        if (orders.get(position).isSelect()) {
            holder.moveIv.setVisibility(View.VISIBLE);
            holder.statusIv.setImageResource(R.drawable.custom_order_item_delete);
            holder.contentLayout.setOnClickListener(null);
        } else {
            holder.moveIv.setVisibility(View.GONE);
            holder.statusIv.setImageResource(R.drawable.custom_order_item_add);
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is fixed when the row is bound, so after the list changes the
                    // adapter must be notified for taps to report current positions.
                    listener.onItemAction(position);
                }
            });
        }
        holder.statusIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemAction(position);
            }
        });
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(
            R.layout.custom_order_item, parent, false);
        return new OrderViewHolder(contentView);
    }

    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;

        ImageView statusIv;

        ImageView moveIv;

        ConstraintLayout contentLayout;

        public OrderViewHolder(View itemView) {
            super(itemView);
            statusIv = itemView.findViewById(R.id.custom_order_item_status_iv);
            nameTv = itemView.findViewById(R.id.custom_order_item_name_tv);
            moveIv = itemView.findViewById(R.id.custom_order_item_move_iv);
            contentLayout = itemView.findViewById(R.id.custom_order_item_content_cl);
        }
    }
}
