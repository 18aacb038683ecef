/*
 * Draws the photo grid for HeartSelectActivity and keeps the selection set in step with the tick
 * icons. Position 0 shows only a camera icon. Every later cell shows its thumbnail and a tick that
 * reflects the item's isSelected flag. Tapping the tick flips the flag, adds or removes the item's
 * path in selectedPaths and redraws, so the set held by the activity changes too.
 */
package com.qualazo.qualazo.fragment.lovecode;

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
import image.ImageLoader;
import java.util.ArrayList;
import java.util.LinkedHashSet;

@AdapterView(R.layout.activity_memory_photo_select_item)
public class PhotoSelectAdapter extends BaseArrayListAdapter<MemoryPhotoSelectBean> {

    /**
     * Same set object the activity passes in, and the activity reads it back on OK or album
     * clicks.
     */
    public LinkedHashSet<String> selectedPaths;
    private Activity activity;

    public PhotoSelectAdapter(Activity context, ArrayList<MemoryPhotoSelectBean> resource,LinkedHashSet<String> selectedPaths) {
        super(context, resource, false);
        this.activity = context;
        this.selectedPaths = selectedPaths;

    }

    @Override
    public void initHolderData(BaseHolder holder, final int position, final MemoryPhotoSelectBean item) {
        PhotoSelectHolder selectHolder = (PhotoSelectHolder) holder;
        // Hidden by default so a recycled cell shown at position 0 does not keep a tick icon.
        selectHolder.selectIcon.setVisibility(View.GONE);
        if (position == 0){//拍照
            selectHolder.cameraIcon.setVisibility(View.VISIBLE);
        }else {
            selectHolder.cameraIcon.setVisibility(View.GONE);
            selectHolder.selectIcon.setVisibility(View.VISIBLE);
            if (item.isSelected){
                selectHolder.selectIcon.setImageResource(R.drawable.memory_select_on);
            }else {
                selectHolder.selectIcon.setImageResource(R.drawable.memory_select_off);
            }
            selectHolder.selectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At most eight photos may be ticked. With eight already chosen, ticking a
                    // ninth shows a toast and changes nothing, while unticking is still allowed.
                    // The limit counts every path in the set, including ones chosen in other
                    // folders.
                    if (!item.isSelected && selectedPaths.size() >= 8){
                        ToastUtils.showShortRes(activity,R.string.memory_photo_8);
                        return;
                    }
                    item.isSelected = !item.isSelected;
                    if (item.isSelected){
                        // The set is a LinkedHashSet, so paths keep the order they were ticked in;
                        // a path unticked and ticked again moves to the end.
                        selectedPaths.add(item.path);
                    }else {
                        selectedPaths.remove(item.path);
                    }
                    notifyDataSetChanged();
                }
            });

            // Loads the thumbnail from the thumbPath file, passing memory_set_choose as the
            // drawable resource.
            ImageLoader.displayFile(activity, selectHolder.image, new File(item.thumbPath),R.drawable.memory_set_choose);
        }
    }

    public static class PhotoSelectHolder implements BaseHolder{
        @ViewInject(R.id.memory_photo_select_item_img)
        public ImageView image;
        @ViewInject(R.id.memory_photo_select_item_select)
        public ImageView selectIcon;
        @ViewInject(R.id.memory_photo_select_item_camera)
        public ImageView cameraIcon;
    }
}
