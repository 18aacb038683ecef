package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.utils.ApiClient;

import java.io.File;
import java.io.InputStream;

/**
 * Loads images into ImageViews through Glide. Server image paths are made absolute with
 * {@link ApiClient#toAbsoluteImageUrl(String)}; avatars show the default head while loading and
 * when there is none.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    // ---- URLs ----

    /** The absolute URL of a server image path (absolute URLs and local paths stay as they are). */
    public static String getImageUrl(String url) {
        return ApiClient.toAbsoluteImageUrl(url);
    }

    public static String getFullUrl(String url) {
        return getImageUrl(url);
    }

    public static String buildUrl(String url) {
        return getImageUrl(url);
    }

    public static String buildImageUrl(String url) {
        return getImageUrl(url);
    }

    public static String resolveUrl(String url) {
        return getImageUrl(url);
    }

    // ---- images ----

    public static void load(Context context, ImageView view, String url) {
        into(Glide.with(context).load(getImageUrl(url)), new RequestOptions(), view);
    }

    public static void load(Context context, ImageView view, String url, int placeholder) {
        into(Glide.with(context).load(getImageUrl(url)),
                new RequestOptions().placeholder(placeholder).error(placeholder), view);
    }

    /** Loads the image scaled down to at most {@code size} pixels square. */
    public static void load(Context context, ImageView view, String url, int placeholder, int size) {
        into(Glide.with(context).load(getImageUrl(url)),
                new RequestOptions().placeholder(placeholder).error(placeholder).override(size), view);
    }

    public static void display(Context context, ImageView view, String url) {
        load(context, view, url);
    }

    public static void display(Context context, ImageView view, String url, Drawable placeholder) {
        into(Glide.with(context).load(getImageUrl(url)),
                new RequestOptions().placeholder(placeholder).error(placeholder), view);
    }

    public static void displayImage(Context context, ImageView view, String url) {
        load(context, view, url);
    }

    public static void displayImageWithPlaceholder(Context context, ImageView view, String url, int placeholder) {
        load(context, view, url, placeholder);
    }

    public static void loadImage(Context context, ImageView view, String url) {
        load(context, view, url);
    }

    public static void loadUrl(Context context, ImageView view, String url) {
        load(context, view, url);
    }

    public static void loadUrl(Fragment fragment, ImageView view, String url) {
        into(Glide.with(fragment).load(getImageUrl(url)), new RequestOptions(), view);
    }

    public static void loadResource(Context context, ImageView view, int resId) {
        Glide.with(context).load(resId).into(view);
    }

    public static void loadResource(Fragment fragment, ImageView view, int resId) {
        Glide.with(fragment).load(resId).into(view);
    }

    public static void displayFile(Context context, ImageView view, File file, int placeholder) {
        into(Glide.with(context).load(file), new RequestOptions().placeholder(placeholder).error(placeholder), view);
    }

    // ---- avatars ----

    /**
     * Loads an avatar; the default head shows while loading and when the URL is empty or fails.
     * There is one default head for both genders.
     */
    public static void loadAvatar(Context context, ImageView view, String url, int gender) {
        load(context, view, url, R.drawable.default_head_yellow);
    }

    /** As loadAvatar, telling the listener when the avatar has loaded or failed. */
    public static void loadAvatar(Context context, ImageView view, String url, int gender, RequestListener<Drawable> listener) {
        into(Glide.with(context).load(getImageUrl(url)).listener(listener),
                new RequestOptions().placeholder(R.drawable.default_head_yellow).error(R.drawable.default_head_yellow), view);
    }

    public static void loadHead(Context context, ImageView view, String url, int gender) {
        loadAvatar(context, view, url, gender);
    }

    public static void loadHeadImage(Context context, ImageView view, String url, int gender) {
        loadAvatar(context, view, url, gender);
    }

    public static void loadHeadImage(Context context, ImageView view, String url) {
        load(context, view, url, R.drawable.default_head_yellow);
    }

    // ---- bitmaps ----

    /** Rotation in degrees (0, 90, 180, 270) that the EXIF data of the image file asks for. */
    public static int getDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public static int readPictureDegree(String path) {
        return getDegree(path);
    }

    /** The bitmap turned clockwise by {@code degree}; the same bitmap for 0. */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Decodes the image at {@code uri}; null when it cannot be read. */
    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    private static void into(RequestBuilder<Drawable> request, RequestOptions options, ImageView view) {
        request.apply(options).into(view);
    }
}
