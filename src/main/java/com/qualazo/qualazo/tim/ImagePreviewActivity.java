/*
 * Shows a preview of the image file named by the "path" extra, scaled to fit the screen and turned
 * upright from its EXIF orientation, and lets the user send it back. onCreate reads the path and
 * finds the checkbox, then calls loadPreview. loadPreview decodes the image twice: first only its
 * bounds, to pick a sample size and to label the checkbox with the file size, then the pixels. The
 * top-bar send action returns the same path and the checkbox state to the caller.
 */
package com.qualazo.qualazo.tim;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;

import java.io.File;
import java.io.IOException;

public class ImagePreviewActivity extends BaseActivity {

    /**
     * Set once in onCreate; read by loadPreview and by the send action.
     */
    private String imagePath;
    private CheckBox oriCheckBox;

    @Override
    protected void initTopBar() {

        setTopBackIcon(R.drawable.back_icon_black);
        setTopTitle(R.string.chat_image_preview_title);
        setTopRightString(R.string.chat_image_preview_send);
        setTopRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The result carries the unchanged path plus "isOri" from the checkbox, so the
                // caller chooses between the original and a reduced image.
                Intent intent = new Intent();
                intent.putExtra("path", imagePath);
                intent.putExtra("isOri", oriCheckBox.isChecked());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        super.initTopBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        imagePath = getIntent().getStringExtra("path");
        // The checkbox must be found before loadPreview, which writes the size label into it.
        oriCheckBox = findViewById(R.id.isOri);
        loadPreview();
    }

    private void loadPreview() {
        // An empty path leaves the screen open with nothing shown, while a path to a missing file
        // closes it.
        if (imagePath.equals("")) {
            return;
        }

        File file = new File(imagePath);
        if (!file.exists()) {
            finish();
            return;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        // The screen closes only when the file is empty and the decoder also found no dimensions.
        if (file.length() == 0 && options.outWidth == 0) {
            finish();
            return;
        }

        long size = file.length();
        if (size == 0) {
            // Estimated size for an empty file with readable bounds, e.g. 3000x2000 gives
            // 2,000,000, which formatSize shows as "1M".
            size = options.outWidth * options.outHeight / 3;
        }

        int width;
        int height;
        // Landscape images are fitted to the screen width and others to the screen height, keeping
        // the aspect ratio, e.g. 4000x3000 on a 1080-wide screen gives 1080x810.
        if (options.outWidth > options.outHeight) {
            width = getWindowManager().getDefaultDisplay().getWidth();
            height = width * options.outHeight / options.outWidth;

        } else {
            height = getWindowManager().getDefaultDisplay().getHeight();
            width = options.outWidth * height / options.outHeight;
        }

        // Doubles the sample size while both halved dimensions stay above the target, e.g.
        // 4000x3000 to 1080x810 stops at 2, decoding about 2000x1500.
        int scale = 1;
        if (options.outHeight > height || options.outWidth > width) {
            int halfHeight = options.outHeight / 2;
            int halfWidth = options.outWidth / 2;
            while ((halfHeight / scale) > height && (halfWidth / scale) > width) {
                scale *= 2;
            }
        }

        CharSequence oriString = getString(R.string.chat_image_preview_ori) + "(" + formatSize(size) + ")";
        oriCheckBox.setText(oriString);

        try {
            // Decode bitmap with inSampleSize set
            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;

            // Computed before the second decode, while outWidth and outHeight still hold the full
            // bounds, e.g. 1080 / (4000/2) = 0.54, the same on both axes.
            float xScale = (float) width / (options.outWidth / scale);
            float yScale = (float) height / (options.outHeight / scale);
            Matrix matrix = new Matrix();
            matrix.postScale(xScale, yScale);

            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            if (bitmap == null) {
                Toast.makeText(this, getString(R.string.chat_image_preview_load_err), Toast.LENGTH_SHORT).show();
                return;
            }

            // Reading EXIF can throw IOException, which goes to the same error toast as a failed
            // decode.
            ExifInterface exif = new ExifInterface(imagePath);
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            // The 90, 180 and 270 degree EXIF orientations are applied; every other value is shown
            // as stored.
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

            // Applies the scale and the rotation in one copy, with filtering on for smoother
            // resampling.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);

            ImageView imageView = findViewById(R.id.image);
            imageView.setImageBitmap(rotated);
        } catch (IOException e) {
            Toast.makeText(this, getString(R.string.chat_image_preview_load_err), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Integer division truncates, e.g. 1023 gives "1023B", 1536 gives "1K" and 1,048,576 gives
     * "1M".
     */
    private String formatSize(long size) {
        StringBuilder sb = new StringBuilder();
        if (size < 1024) {
            sb.append(size).append("B");
        } else if (size < 1024 * 1024) {
            sb.append(size / 1024).append("K");
        } else {
            sb.append(size / 1024 / 1024).append("M");
        }

        return sb.toString();
    }
}
