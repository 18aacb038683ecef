/*
 * Scans the device MediaStore for JPEG and PNG images off the UI thread and groups them by folder.
 * getAllImages(Context) stores the context in an HttpParams used only as a carrier and posts
 * LOAD_SYSTEM_IMAGE. The framework routes that event to the asynchronous handler. The handler
 * reads newest-modified first, skips entries whose file is gone, builds a flat list plus one bean
 * per folder, and posts E_LOAD_SYSTEM_IMAGE_FINISH with all three collections attached to the same
 * params.
 */
package com.qualazo.qualazo.newConrtoller;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.base.BaseContraller;
import com.jalvovo.framework.component.http.HttpParams;
import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.bean.ImageBean;
import com.qualazo.qualazo.bean.holderBean.ImageFolderBean;

import common.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class LoadSystemImagesController extends BaseContraller {
    private LoadSystemImagesController(){

    }
    private static final LoadSystemImagesController instance = new LoadSystemImagesController();
    public static LoadSystemImagesController getInstance(){
        return instance;
    }

    public static final String LOAD_SYSTEM_IMAGE = "com.jalvovo.framework.event.EventBus.LOAD_SYSTEM_IMAGE";
    public void getAllImages(Context context){
        // No HTTP request is made; the empty url and tag just make a container for user-defined
        // values.
        HttpParams httpParams = new HttpParams("", "");
        httpParams.putUserDefine("context", context);
        EventBus.onPostReceived(LOAD_SYSTEM_IMAGE, httpParams);
    }

    @EventInject(eventType = LOAD_SYSTEM_IMAGE, runThread = TaskType.Async)
    public void getAllImages(EventData data) {
        HttpParams httpParams = (HttpParams) data;
        // The context must be non-null, since its content resolver is used straight away.
        Context context = (Context) httpParams.getUserDefine("context");
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = context.getContentResolver();

        //只查询jpeg和png的图片
        Cursor mCursor = mContentResolver.query(mImageUri, null,
                MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " DESC");

        //存放缩略图的集合
        ArrayList<ImageBean> imageList = new ArrayList<>();
        // key = 文件夹的地址 value = 真个文件夹
        HashMap<String, ImageFolderBean> folderMap = new HashMap<>();
        //文件夹集合
        ArrayList<ImageFolderBean> folderList = new ArrayList<>();


        if (mCursor != null) {
            while (mCursor.moveToNext()) {
                //获取图片的路径
                String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // Both path and content come from the same DATA column, so each ImageBean receives
                // the file path twice.
                String content = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));

                Logger.log("缩略图地址" + path);
                File file = new File(path);
                // MediaStore can still list files that were deleted from disk, so those entries
                // are dropped.
                if (!file.exists()) {
                    continue;
                }
                ImageBean imageBean = new ImageBean(path,content);
                //首先添加全部的缩略图
                imageList.add(imageBean);

                //添加文件夹信息
                String parentFile = file.getParentFile().getAbsolutePath();
                // Keyed by the absolute parent path, so each folder gets exactly one bean. Because
                // rows arrive newest first, folderList ends up ordered by each folder's most
                // recent image.
                ImageFolderBean folderBean = folderMap.get(parentFile);//根据地址获取文件夹信息
                if (folderBean == null) {
                    folderBean = new ImageFolderBean(parentFile, file);
                    folderMap.put(parentFile, folderBean);
                    folderList.add(folderBean);
                }
                // Every surviving image ends up in both the flat list and its folder's list.
                folderBean.imgList.add(imageBean);
            }
            // An extra all-images entry built from the context goes to index 0 only when at least
            // one image survived; with none, folderList stays empty.
            if (!imageList.isEmpty()) {
                ImageFolderBean folder = new ImageFolderBean(context, imageList);
                // The all-images entry shares the same list object as allImageList, so changes
                // through one show in the other.
                folder.imgList = imageList;
                folderList.add(0,folder);
            }

            mCursor.close();
        }
        // Results are posted even when the query returned a null cursor, in which case all three
        // collections are empty.
        httpParams.putUserDefine("allImageList", imageList);
        httpParams.putUserDefine("folderMap", folderMap);
        httpParams.putUserDefine("folderList", folderList);
        EventBus.onPostReceived("E_LOAD_SYSTEM_IMAGE_FINISH", httpParams);
    }
}
