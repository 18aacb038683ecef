/*
 * Shows a horizontal background picker in a dialog. The first tile is an "add" tile, and there is
 * one image tile per entry in AppConstants.imBackgroundImages. The constructor restores the saved
 * selection index from MMKV, show() builds the dialog and adapter once, and tapping an image tells
 * the listener, moves the selection and saves the new index. The listener must be set before the
 * user taps a tile, since clicks call it directly.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.ImBgBean;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.AppConstants;
import com.qualazo.qualazo.utils.MmkvPrefs;

import java.util.ArrayList;

public class ImBackgroundPicker {
    private RecyclerView recyclerView;

    private BackgroundAdapter adapter;
    private Context context;
    private CustomDialog dialog;
    private ArrayList<ImBgBean> items;
    private BackgroundSelectListener listener;

    public ImBackgroundPicker(Context context) {
        this.context = context;
        items = new ArrayList<>();
        // Index 0 is always the add tile, so image i in imBackgroundImages sits at position i + 1.
        items.add(new ImBgBean(true, 0));
        for (int resId : AppConstants.imBackgroundImages) {
            items.add(new ImBgBean(false, resId));
        }
        // Defaults to 1, the first image, when nothing is saved. The index is saved by the item
        // click handler under the same key.
        int defaultIndex = MmkvPrefs.getInt(context, "im_bg_select_index", 1);
        updateSelection(defaultIndex);
    }

    /**
     * Selects the add tile, which draws no check mark, so no image appears selected. It needs
     * show() to have run first, because the adapter is created there.
     */
    public void clearSelection() {
        updateSelection(0);
        adapter.notifyDataSetChanged();
    }

    /**
     * Marks only pos as selected and clears every other flag. An out-of-range pos, such as a saved
     * index larger than the current list, returns early and leaves every flag as it was.
     */
    private void updateSelection(int pos) {
        if (pos < 0 || pos >= items.size()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            ImBgBean item = items.get(i);
            if (i == pos) {
                item.setSelect(true);
            } else {
                item.setSelect(false);
            }
            items.set(i, item);
        }
    }

    public void setListener(BackgroundSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The dialog, RecyclerView and adapter are created on the first call and reused afterwards, so
     * the selection state persists across repeated shows.
     */
    public void show() {
        if (dialog == null) {
            dialog = new CustomDialog(context, R.style.custom_dialog_tran);
            View view = View.inflate(context, R.layout.im_bg_select_dialog, null);
            dialog.setRootView(view);

            recyclerView = view.findViewById(R.id.im_bg_rv);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            adapter = new BackgroundAdapter();
            recyclerView.setAdapter(adapter);
        }
        dialog.show();
    }

    /** Hides the picker if it is showing. */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {

        @NonNull
        @Override
        public BackgroundAdapter.BackgroundViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.im_bg_item, parent, false);
            return new BackgroundViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull BackgroundViewHolder holder, int position) {
            // Add tiles show only the add container and forward taps to onAddClick. They never
            // show the selected icon.
            if (items.get(position).isAdd()) {
                holder.imageContainer.setVisibility(View.GONE);
                holder.addContainer.setVisibility(View.VISIBLE);
                holder.addContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAddClick();
                    }
                });
            } else {
                holder.imageContainer.setVisibility(View.VISIBLE);
                holder.addContainer.setVisibility(View.GONE);

                // Loads the drawable resource ID through Glide with corners rounded to 4 dp,
                // converted to pixels for this context.
                Glide.with(context)
                        .load(Integer.valueOf(items.get(position).getImageResourceId()))
                        .apply(
                                new RequestOptions()
                                        .transform(
                                                new RoundedCorners(
                                                        // 圆角大小，单位：像素
                                                        AppUtils.dpToPx(context, 4.0F)
                                                )
                                        )
                        )
                        .into(holder.image);
                // The position is captured at bind time. On tap, the listener gets the resource
                // ID, the selection moves, every row rebinds to update the check marks, and the
                // position is saved for the next constructor call.
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(items.get(position).getImageResourceId());
                        updateSelection(position);
                        notifyDataSetChanged();
                        MmkvPrefs.put(context, "im_bg_select_index", position);
                    }
                });
                if (items.get(position).isSelect()) {
                    holder.selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.selectedIcon.setVisibility(View.GONE);
                }
            }
            // Only the last tile shows the trailing divider view.
            if (position == (items.size() - 1)) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
        }

        @Override

        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public class BackgroundViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            View divider;
            ImageView selectedIcon;
            ConstraintLayout addContainer;
            ConstraintLayout imageContainer;

            public BackgroundViewHolder(@NonNull View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.im_bg_iv);
                selectedIcon = itemView.findViewById(R.id.im_bg_iv_select);
                divider = itemView.findViewById(R.id.im_bg_view);
                addContainer = itemView.findViewById(R.id.im_bg_add_cl);
                imageContainer = itemView.findViewById(R.id.im_bg_image_cl);
            }
        }
    }

    public interface BackgroundSelectListener {
        void onAddClick();

        void onItemClick(int resId);
    }


}
