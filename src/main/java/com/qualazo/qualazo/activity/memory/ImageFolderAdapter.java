/*
 * Binds each ImageFolderBean to one row of a folder list. Each row shows a thumbnail loaded from
 * the folder's first image path, the folder's name and the number of images in it. The layout
 * named in @AdapterView and the @ViewInject ids on FolderHolder tie the row's views to the fields
 * that initHolderData writes.
 */
package com.qualazo.qualazo.activity.memory;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvovo.framework.annotation.AdapterView;
import com.jalvovo.framework.annotation.ViewInject;
import com.jalvovo.framework.base.BaseArrayListAdapter;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.holderBean.ImageFolderBean;

import java.io.File;
import java.util.ArrayList;

import image.ImageLoader;
import common.Logger;

@AdapterView(R.layout.activity_memory_photo_folder_item)
public class ImageFolderAdapter extends BaseArrayListAdapter<ImageFolderBean> {
    private Activity activity;

    public ImageFolderAdapter(Activity activity, ArrayList<ImageFolderBean> list) {
        super(activity, list, true);
        this.activity = activity;
    }

    @Override
    public void initHolderData(BaseHolder holder, int position, ImageFolderBean item) {
        // The cast only holds because FolderHolder is the holder type declared for this adapter's
        // layout; any other holder would throw ClassCastException.
        FolderHolder folderHolder = (FolderHolder) holder;
        // The memory_set_choose drawable is the fallback image. item.firstImg must not be null,
        // because new File(null) throws NullPointerException.
        ImageLoader.displayFile(activity, folderHolder.folderImg, new File(item.firstImg), R.drawable.memory_set_choose);
        folderHolder.folderName.setText(item.dirName);
        // Concatenating with "" turns the count into text; passing the int straight to setText
        // would make the TextView treat it as a string resource id.
        folderHolder.folderCount.setText(item.imgList.size() + "");
        Logger.log(item.firstImg);
    }


    public static class FolderHolder implements BaseHolder {

        @ViewInject(R.id.memory_photo_folder_item_iv)
        public ImageView folderImg;

        @ViewInject(R.id.memory_photo_folder_item_name)
        public TextView folderName;

        @ViewInject(R.id.memory_photo_folder_item_count)
        public TextView folderCount;

    }
}
