/*
 * Shows a grid of image file paths, plus at most one trailing sentinel entry "memoryPhotoAdd" that
 * is drawn as an add button. The sentinel lives in the same list as the real paths, so it counts
 * toward the size limit. Each real photo cell has a delete button that removes its path and then
 * tries to append the sentinel again.
 */
package com.qualazo.qualazo.activity.memory;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.jalvovo.framework.annotation.AdapterView;
import com.jalvovo.framework.annotation.ViewInject;
import com.jalvovo.framework.base.BaseArrayListAdapter;
import com.qualazo.qualazo.R;

import java.io.File;
import java.util.ArrayList;

import image.ImageLoader;

@AdapterView(R.layout.activity_memory_photo_add_item)
public class MemoryPhotoAddAdapter extends BaseArrayListAdapter<String> {
    private Activity activity;

    public MemoryPhotoAddAdapter(Activity activity, ArrayList<String> list) {
        super(activity, list, true);
        this.activity = activity;
    }

    /**
     * Returns true only when it appended the sentinel and refreshed; on false the caller must
     * refresh itself. With 8 photos no button is added. After one is deleted, 7 entries remain and
     * the sentinel is appended, bringing the list back to 8.
     */
    public boolean appendAddButton() {
        if (resource.size() < 8 && !resource.contains("memoryPhotoAdd")) {
            resource.add("" + "memoryPhotoAdd");
            notifyDataSetChanged();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void initHolderData(BaseArrayListAdapter.BaseHolder holder, int position, final String item) {
        PhotoAddHolder photoAddHolder = (PhotoAddHolder) holder;
        // Hidden by default so that an add-button cell reusing a photo cell shows no delete icon.
        photoAddHolder.deleteBtn.setVisibility(View.GONE);
        if (item.equals("memoryPhotoAdd")) {
            photoAddHolder.photoImg.setImageResource(R.drawable.memory_photo_add);
        } else {
            ImageLoader.displayFile(activity, photoAddHolder.photoImg, new File(item), R.drawable.memory_set_edit);
            photoAddHolder.deleteBtn.setVisibility(View.VISIBLE);
            photoAddHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove(Object) drops only the first equal path, so duplicate paths lose one
                    // entry per click. If the sentinel is already present, appendAddButton returns
                    // false and the explicit notifyDataSetChanged redraws instead.
                    resource.remove(item);
                    if (!appendAddButton())
                        notifyDataSetChanged();
                }
            });
        }
    }


    public static class PhotoAddHolder implements BaseHolder {
        @ViewInject(R.id.memory_photo_add_item_img)
        public ImageView photoImg;

        @ViewInject(R.id.memory_photo_add_item_delete)
        public ImageView deleteBtn;
    }
}
