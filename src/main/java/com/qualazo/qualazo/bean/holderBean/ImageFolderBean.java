/*
 * Serializable photo folder holding a path, display name, cover image and image list. The File
 * constructor starts an empty list for the caller to fill; the list constructor builds an
 * all-images pseudo-folder.
 */
package com.qualazo.qualazo.bean.holderBean;

import android.content.Context;

import com.qualazo.qualazo.bean.ImageBean;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import common.LocaleUtils;

/**
 * 照片文件夹
 */

public class ImageFolderBean implements Serializable{
    public String firstImg;
    public ArrayList<ImageBean> imgList;
    public String folderPath;
    public String dirName;

    public ImageFolderBean(String folderPath, File file) {
        this.folderPath = folderPath;
        firstImg = file.getAbsolutePath();
        dirName = file.getParentFile().getName();
        imgList = new ArrayList<>();
    }
    public ImageFolderBean(Context context, ArrayList<ImageBean> imgData) {
        folderPath = "/";
        // imgData must be non-empty, since get(0) throws IndexOutOfBoundsException on an empty
        // list; the list itself is stored, not copied.
        String imgPath = imgData.get(0).bigImagePath;
        firstImg = imgPath;
        imgList = imgData;
        dirName = LocaleUtils.isChinese(context) ? "全部" : "All";
    }
}
