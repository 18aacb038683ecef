/*
 * Lists groups of selectable items, one outer row per group, with each row holding a nested
 * RecyclerView laid out as a grid of spanCount columns and filled by a JewelryItemAdapter over
 * that group. A click or long click on a grid cell is mapped back through the group index and the
 * cell's position to an item, and that item's type string is passed to OnTypeSelectListener. While
 * an item image is pressed its background turns green, and it returns to the other shape when the
 * touch ends.
 */
package com.qualazo.qualazo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.JewelrySelectItemBean;
import com.qualazo.qualazo.widget.RecyclerItemClickListener;

import java.util.ArrayList;

public class JewelrySelectAdapter extends RecyclerView.Adapter<JewelrySelectAdapter.ViewHolder> {

    private Context context;
    /**
     * Column count used for every nested grid.
     */
    private int spanCount;
    /**
     * The outer list indexes rows and each inner list holds that row's cells; a null outer list
     * yields no rows.
     */
    private ArrayList<ArrayList<JewelrySelectItemBean>> groups;
    /**
     * Both click callbacks call this without a null check, so it must be set before any cell is
     * clicked.
     */
    private OnTypeSelectListener listener;

    public JewelrySelectAdapter(Context context, int spanCount, ArrayList<ArrayList<JewelrySelectItemBean>> groups) {
        this.context = context;
        this.spanCount = spanCount;
        this.groups = groups;
    }

    @Override
    public int getItemCount() {
        return groups != null ? groups.size() : 0;
    }

    public void setListener(OnTypeSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public JewelrySelectAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jewelry_select_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull JewelrySelectAdapter.ViewHolder holder, int position) {
        // Each bind builds a fresh inner adapter and grid manager, so a recycled row shows the
        // group at its new position.
        JewelryItemAdapter adapter = new JewelryItemAdapter(groups.get(position));
        holder.mSelectRv.setAdapter(adapter);
        holder.mSelectRv.setLayoutManager(new GridLayoutManager(context, spanCount));

        // The touch listener from the holder's previous bind is removed first; otherwise a
        // recycled row would keep reporting clicks for the group captured by the old listener.
        if (holder.mClickListener != null) {
            holder.mSelectRv.removeOnItemTouchListener(holder.mClickListener);
        }
        holder.mClickListener = new RecyclerItemClickListener(holder.mSelectRv) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // For row 1 and the third cell this reads groups.get(1).get(2).getType(), using
                // the cell's layout position in the inner grid.
                listener.onTypeSelected(groups.get(position).get(vh.getLayoutPosition()).getType());
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // A long click reports the same type as a plain click.
                listener.onTypeSelected(groups.get(position).get(vh.getLayoutPosition()).getType());
            }
        };
        holder.mSelectRv.addOnItemTouchListener(holder.mClickListener);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.jewelry_select_adapter_rv)
        RecyclerView mSelectRv;
        /**
         * Kept on the holder so the next bind can detach it.
         */
        RecyclerItemClickListener mClickListener;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class JewelryItemAdapter extends RecyclerView.Adapter<JewelryItemAdapter.ViewHolder> {

        private ArrayList<JewelrySelectItemBean> items;

        /**
         * A null items list gives an empty grid.
         */
        private JewelryItemAdapter(ArrayList<JewelrySelectItemBean> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        @NonNull
        @Override
        public JewelryItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jewelry_select_item, parent, false);
            return new JewelryItemAdapter.ViewHolder(view);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onBindViewHolder(@NonNull JewelryItemAdapter.ViewHolder holder, int position) {
            holder.mItemIv.setImageResource(items.get(position).getImageResourceId());
            holder.mItemTv.setText(items.get(position).getName());
            // Down and move set the green shape, while up and cancel restore the other one;
            // returning true consumes every touch on the image.
            holder.mItemIv.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        holder.mItemIv.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_green_8));
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        holder.mItemIv.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_ee_8));
                        break;
                }
                return true;
            });
        }

        protected class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.jewelry_select_item_iv)
            ImageView mItemIv;
            @BindView(R.id.jewelry_select_item_tv)
            TextView mItemTv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    public interface OnTypeSelectListener {
        void onTypeSelected(String type);
    }
}
