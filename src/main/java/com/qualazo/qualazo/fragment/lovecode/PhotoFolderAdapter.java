/*
 * Fills one list row per image folder with a thumbnail of its first image, the folder name and the
 * number of images it holds.
 */
package com.qualazo.qualazo.fragment.lovecode;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvovo.framework.annotation.AdapterView;
import com.jalvovo.framework.annotation.ViewInject;
import com.jalvovo.framework.base.BaseArrayListAdapter;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.holderBean.ImageFolderBean;

import java.io.File;
import image.ImageLoader;
import java.util.ArrayList;

@AdapterView(R.layout.activity_memory_photo_folder_item)
public class PhotoFolderAdapter extends BaseArrayListAdapter<ImageFolderBean> {

    private Activity activity;

    public PhotoFolderAdapter(Activity context, ArrayList<ImageFolderBean> resource) {
        super(context, resource, true);
        this.activity = context;
    }

    @Override
    public void initHolderData(BaseHolder holder, int position, ImageFolderBean data) {
        FolderHolder folderHolder = (FolderHolder) holder;
        // Loads the file at firstImg into the thumbnail, passing memory_set_choose as the drawable
        // resource.
        ImageLoader.displayFile(activity, folderHolder.image, new File(data.firstImg),R.drawable.memory_set_choose);

        folderHolder.name.setText(data.dirName);
        // The count is turned into text first, because setText with an int would look the number
        // up as a string resource.
        folderHolder.count.setText(data.imgList.size() + "");

        common.Logger.debug(data.firstImg);
    }

    /**
     * Holds the three row views, each matched by the id given in its ViewInject annotation.
     */
    public static class FolderHolder implements BaseHolder{
        @ViewInject(R.id.memory_photo_folder_item_iv)
        public ImageView image;
        @ViewInject(R.id.memory_photo_folder_item_name)
        public TextView name;
        @ViewInject(R.id.memory_photo_folder_item_count)
        public TextView count;
    }
}
