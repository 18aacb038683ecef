/*
 * Drives a photo picker grid in which position 0 is a camera cell and every other cell shows a
 * thumbnail with a selection mark. The selectedPaths set is the same object the caller passed in.
 * Tapping a mark flips the bean's isSelected flag, adds or removes its path in that set, and caps
 * the selection at 8. The LinkedHashSet keeps paths in the order they were chosen and ignores
 * duplicates.
 */
package com.qualazo.qualazo.activity.memory;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.jalvovo.framework.annotation.AdapterView;
import com.jalvovo.framework.annotation.ViewInject;
import com.jalvovo.framework.base.BaseArrayListAdapter;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.MemoryPhotoSelectBean;
import com.qualazo.qualazo.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;

import image.ImageLoader;

@AdapterView(R.layout.activity_memory_photo_select_item)
public class MemoryPhotoSelectAdapter extends BaseArrayListAdapter<MemoryPhotoSelectBean> {
    private Activity activity;
    /**
     * Public and shared with the creator, so the caller reads the current selection straight from
     * this set.
     */
    public LinkedHashSet<String> selectedPaths;

    public MemoryPhotoSelectAdapter(Activity activity,
                                    ArrayList<MemoryPhotoSelectBean> list,
                                    LinkedHashSet<String> selectedPaths) {
        super(activity, list, false);
        this.activity = activity;
        this.selectedPaths = selectedPaths;
    }

    @Override
    public void initHolderData(BaseArrayListAdapter.BaseHolder holder, int position, final MemoryPhotoSelectBean item) {
        PhotoSelectHolder photoHolder = (PhotoSelectHolder) holder;
        // Reset first because cells are reused; only non-camera cells show the mark again.
        photoHolder.selectView.setVisibility(View.GONE);
        // The bean at position 0 is not read; that cell shows only the camera view.
        if (position == 0) {
            photoHolder.cameraView.setVisibility(View.VISIBLE);
        } else {
            photoHolder.cameraView.setVisibility(View.GONE);
            photoHolder.selectView.setVisibility(View.VISIBLE);
            if (item.isSelected) {
                photoHolder.selectView.setImageResource(R.drawable.memory_select_on);
            } else {
                photoHolder.selectView.setImageResource(R.drawable.memory_select_off);
            }
            photoHolder.selectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only new selections are blocked once 8 paths are chosen; deselecting always
                    // works. With 8 selected, tapping a selected cell drops the count to 7, while
                    // tapping an unselected one shows the memory_photo_8 toast and changes
                    // nothing.
                    if (!item.isSelected && selectedPaths.size() >= 8) {
                        ToastUtils.showShortRes(activity, R.string.memory_photo_8);
                    } else {
                        item.isSelected = !item.isSelected;
                        if (item.isSelected) {
                            selectedPaths.add(item.path);
                        } else {
                            selectedPaths.remove(item.path);
                        }
                        // A full refresh redraws every mark from its bean's isSelected flag.
                        notifyDataSetChanged();
                    }
                }
            });
            // The cell displays thumbPath, while path is the value that goes into selectedPaths.
            ImageLoader.displayFile(activity, photoHolder.imgView, new File(item.thumbPath), R.drawable.memory_set_choose);
        }
    }


    public static class PhotoSelectHolder implements BaseHolder {
        @ViewInject(R.id.memory_photo_select_item_img)
        public ImageView imgView;

        @ViewInject(R.id.memory_photo_select_item_select)
        public ImageView selectView;

        @ViewInject(R.id.memory_photo_select_item_camera)
        public ImageView cameraView;
    }
}
