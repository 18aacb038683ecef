/*
 * Serializable pair of paths for one image, a regular path and a larger-image path, held in public
 * fields.
 */
package com.qualazo.qualazo.bean;

import java.io.Serializable;

/**
 * 功能描述：图片
 */

public class ImageBean implements Serializable{
    /**
     * 图片路径
     */
    public String imagePath;

    /**
     * 大图路径
     **/
    public String bigImagePath;

    public ImageBean(String imagePath,String bigImagePath) {
        this.bigImagePath = bigImagePath;
        this.imagePath = imagePath;
    }



    @Override
    public String toString() {
        // Prints only imagePath; bigImagePath is left out of the text.
        return "ImageBean{" +
                "imagePath='" + imagePath + '\'' +
                '}';
    }
}
