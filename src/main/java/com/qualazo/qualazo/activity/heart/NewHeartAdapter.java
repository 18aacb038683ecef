/*
 * Supplies a RecyclerView with exactly one row, the header holder built once in the constructor.
 * getItemCount reports one item and position 0 maps to TYPE_HEADER, so onCreateViewHolder hands
 * back that prebuilt holder. onBindViewHolder does nothing because the header fills itself through
 * its own setData.
 */
package com.qualazo.qualazo.activity.heart;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.PullZoomRecyclerView;

public class NewHeartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;  // 声明头部View的类型的标志
    private static final int TYPE_ITEM = 1;  // 声明具体内容的类型标志
    public NewHeartHeadView nhhv;
    private Activity activity;
    private PullZoomRecyclerView recyclerView;

    /**
     * The header is inflated without a parent and wrapped right away, so nhhv can be fed data
     * before the list ever asks for a holder.
     */
    public NewHeartAdapter(Activity activity, PullZoomRecyclerView recyclerView) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.new_heart_head, null);
        nhhv = new NewHeartHeadView(activity, view);
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_ITEM) {
            return null;
        } else if (viewType == TYPE_HEADER) {
            return nhhv;
        }
        // Reached only for a view type other than the two constants.
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    }

    /**
     * With one item, position 0, and so TYPE_HEADER, is the only case the list requests.
     */
    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position)) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    private String getItem(int position) {
        return null;
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
