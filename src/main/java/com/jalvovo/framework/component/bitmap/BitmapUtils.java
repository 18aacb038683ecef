package com.jalvovo.framework.component.bitmap;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads images from a URL or path into ImageViews (through Glide), with a placeholder shown while
 * loading.
 */
public class BitmapUtils {

    private final Context context;
    private int loadingImage;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    public void configDefaultLoadingImage(int resId) {
        this.loadingImage = resId;
    }

    public void display(ImageView view, String uri) {
        RequestOptions options = new RequestOptions();
        if (loadingImage != 0) {
            options = options.placeholder(loadingImage).error(loadingImage);
        }
        Glide.with(context).load(uri).apply(options).into(view);
    }
}
