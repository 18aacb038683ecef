/*
 * Shows a full-screen, zoomable view of the file named by the "filename" extra, after resolving it
 * through FileUtil.getFilePath. loadBitmap decodes it at a reduced size and rotates it by its EXIF
 * orientation before it goes into a PhotoView. A tap on the background or on the image closes the
 * screen.
 */
package com.qualazo.qualazo.tim;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qualazo.qualazo.R;

import java.io.IOException;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageViewActivity extends Activity {


    /**
     * Returns null when the decode fails, after a "file not found" toast, or when EXIF cannot be
     * read, with no message. Unlike the preview, the target is half the screen and the matrix only
     * rotates, so the result keeps the sampled size.
     */
    private Bitmap loadBitmap(String path) {


        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int width;
        int height;
        if (options.outWidth > options.outHeight) {
            // e.g. 4000x3000 on a 1080-wide screen targets 540x405; the halves 2000x1500 push the
            // scale from 1 to 2 to 4, giving a 1000x750 bitmap.
            width = getWindowManager().getDefaultDisplay().getWidth() / 2;
            height = width * options.outHeight / options.outWidth;

        } else {
            height = getWindowManager().getDefaultDisplay().getHeight() / 2;
            width = options.outWidth * height / options.outHeight;
        }

        int scale = 1;
        if (options.outHeight > height || options.outWidth > width) {
            int halfHeight = options.outHeight / 2;
            int halfWidth = options.outWidth / 2;
            while ((halfHeight / scale) > height && (halfWidth / scale) > width) {
                scale *= 2;
            }
        }

        try {
            // Decode bitmap with inSampleSize set
            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;


            // Holds only a rotation, so createBitmap keeps the decoded width and height apart from
            // swapping them for 90 and 270 degrees.
            Matrix matrix = new Matrix();

            Bitmap bitmap = BitmapFactory.decodeFile(path, options);

            if (bitmap == null) {
                Toast.makeText(ImageViewActivity.this, getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
                return null;
            }

            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
            }
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);

        } catch (IOException e) {
            // unreadable file: nothing to show
        }
        return null;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window flags are set before setContentView so the layout is laid out full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_view);

        RelativeLayout root = findViewById(R.id.root);
        // Both the root and the image close the screen on a tap, so a tap anywhere exits.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        String path = getIntent().getStringExtra("filename");

        PhotoView imageView = findViewById(R.id.image);
        imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });

        Bitmap bitmap=loadBitmap(FileUtil.getFilePath(path));
        // On a null result the PhotoView stays empty and the screen stays open.
        if (bitmap!=null)  imageView.setImageBitmap(bitmap);
    }
}
