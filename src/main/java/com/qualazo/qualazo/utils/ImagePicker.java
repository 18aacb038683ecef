/*
 * Builds a one-shot image request on an activity: gallery or camera picks the source (gallery
 * unless camera was called last), and onResult sets the callback. start registers a fresh launcher
 * on the activity's result registry, launches it, and unregisters it when the result comes back.
 * The callback runs only when a picture was chosen or taken.
 */
package com.qualazo.qualazo.utils;

import android.net.Uri;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.core.util.Consumer;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Picks one image from the gallery or takes one with the camera and hands its Uri to a callback.
 * Uses the activity's result registry, so it can be started at any time.
 */
public class ImagePicker {
    /**
     * Gives each start its own registry key, so pending requests do not replace one another.
     */
    private static final AtomicInteger KEYS = new AtomicInteger();

    private final ComponentActivity activity;
    private boolean camera;
    private Consumer<Uri> callback;

    private ImagePicker(ComponentActivity activity) {
        this.activity = activity;
    }

    public static ImagePicker with(ComponentActivity activity) {
        return new ImagePicker(activity);
    }

    public ImagePicker gallery() {
        camera = false;
        return this;
    }

    public ImagePicker camera() {
        camera = true;
        return this;
    }

    public ImagePicker onResult(Consumer<Uri> callback) {
        this.callback = callback;
        return this;
    }

    public void start() {
        String key = "image_picker_" + KEYS.incrementAndGet();
        if (camera) {
            File file = new File(activity.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            // The authority must match a FileProvider declared for the app; the camera app writes
            // into the file through this content Uri.
            Uri output = FileProvider.getUriForFile(activity, "com.qualazo.qualazo.fileProvider", file);
            // A one-element array lets the lambda reach the launcher that register is still
            // returning, so it can unregister it.
            final ActivityResultLauncher<Uri>[] holder = new ActivityResultLauncher[1];
            holder[0] = activity.getActivityResultRegistry().register(key, new ActivityResultContracts.TakePicture(), ok -> {
                holder[0].unregister();
                if (Boolean.TRUE.equals(ok) && callback != null) {
                    // Hands over the file Uri of the cache file, not the content Uri given to the
                    // camera.
                    callback.accept(Uri.fromFile(file));
                }
            });
            holder[0].launch(output);
        } else {
            final ActivityResultLauncher<String>[] holder = new ActivityResultLauncher[1];
            holder[0] = activity.getActivityResultRegistry().register(key, new ActivityResultContracts.GetContent(), uri -> {
                holder[0].unregister();
                if (uri != null && callback != null) {
                    callback.accept(uri);
                }
            });
            holder[0].launch("image/*");
        }
    }
}
