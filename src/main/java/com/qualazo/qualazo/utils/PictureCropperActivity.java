/*
 * Lets the user crop a picture passed in the launching intent with uCrop's gesture view, and
 * returns the saved crop as the activity result data. onCreate reads the source URI and hands it
 * to setupCropper, which applies the aspect ratio, the oval flag and the output limits from the
 * intent extras, then loads the image with a cache-dir output file. Once the image finishes
 * loading, a zoom pass is posted so the image covers the crop window at output resolution. The
 * top-right icon starts cropAndSave; oval crops are masked to a circle on a worker thread before
 * finishWithResult returns the URI with RESULT_OK.
 */
package com.qualazo.qualazo.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.TransformImageView;

import app.binding.PictureCropperBinding;
import common.Logger;

import java.io.File;
import java.io.FileOutputStream;

public class PictureCropperActivity extends BaseActivity {
    private static final String TAG = "PictureCropperActivity";
    /**
     * Output limits in pixels; computeOutputSize assigns both in every branch before they are
     * passed to the crop view, and zoomToFill reads them again.
     */
    private int maxResultWidth = 320;
    private int maxResultHeight = 320;
    private Uri outputUri;
    private GestureCropImageView cropImageView;
    private PictureCropperBinding binding;
    private OverlayView overlayView;
    /**
     * Set from the intent; it decides whether the overlay shows a circle or a frame and whether
     * the cropped file goes through the circular mask.
     */
    private boolean ovalCrop;
    /**
     * Guards onLoadComplete so the fill zoom is scheduled once per activity, even if the listener
     * reports another load.
     */
    private boolean imageLoaded = false;

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopRightIcon(R.drawable.camera_yes);
        getRightIcon().setScaleX(0.8f);
        getRightIcon().setScaleY(0.8f);
        setTopBackIcon(R.drawable.back_icon_white);
        // Tapping the confirm icon starts the crop; what happens next is decided in the callback
        // inside cropAndSave.
        setTopRightOnClick(v -> cropAndSave());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PictureCropperBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        AppUtils.setLightStatusBar(this, true);

        Intent intent = getIntent();
        // Callers must put the source URI under this key; without it the screen shows an error
        // toast and closes with no result set.
        Uri imageUri = intent.getParcelableExtra("extra_image_uri");

        if (imageUri == null) {
            ToastUtils.showLongRes(this, R.string.data_error);
            finish();
            return;
        }
        setupCropper(imageUri, intent);
    }

    private void setupCropper(Uri imageUri, Intent intent) {
        cropImageView = binding.cropperView.getCropImageView();
        overlayView = binding.cropperView.getOverlayView();

        // 获取裁剪比例
        int ratioX = intent.getIntExtra("extra_crop_ratio_x", 1);
        int ratioY = intent.getIntExtra("extra_crop_ratio_y", 1);
        // The float cast keeps the fraction, e.g. 9:16 gives 0.5625 rather than integer 0.
        float targetRatio = (float) ratioX / ratioY;
        cropImageView.setTargetAspectRatio(targetRatio);
        // 获取裁剪形状
        ovalCrop = intent.getBooleanExtra("extra_crop_shape_oval", false);
        // An oval crop dims everything outside a circle and hides the rectangular frame; the grid
        // stays off in both modes.
        overlayView.setCircleDimmedLayer(ovalCrop);
        overlayView.setShowCropFrame(!ovalCrop);
        overlayView.setShowCropGrid(false);
        // 动态计算输出尺寸
        computeOutputSize(ratioX, ratioY, intent);

        // 配置 CropImageView 参数
        cropImageView.setMaxResultImageSizeX(maxResultWidth);
        cropImageView.setMaxResultImageSizeY(maxResultHeight);
        // Bitmaps are decoded at most 4096 px on a side, and the user may zoom up to 10 times the
        // minimum scale.
        cropImageView.setMaxBitmapSize(4096);
        cropImageView.setMaxScaleMultiplier(10.0F);

        // 预先创建输出文件URI
        try {
            // A timestamped name gives each crop session its own JPEG in the app cache, so an
            // earlier result is not overwritten.
            String fileName = "ucrop_output_" + System.currentTimeMillis() + ".jpg";
            File outputFile = new File(getCacheDir(), fileName);
            outputUri = Uri.fromFile(outputFile);

            // 设置图片URI和输出URI
            cropImageView.setImageUri(imageUri, outputUri);

            // 设置监听器
            cropImageView.setTransformImageListener(new TransformImageView.TransformImageListener() {
                @Override
                public void onRotate(float currentAngle) {
                }

                @Override
                public void onScale(float currentScale) {
                }

                @Override
                public void onLoadComplete() {
                    // 图片加载完成后自动缩放铺满
                    if (!imageLoaded) {
                        imageLoaded = true;
                        // The zoom is posted rather than run here so zoomToFill reads view and
                        // crop-rectangle sizes on a later main-thread pass; it returns without
                        // zooming while they are still zero.
                        scheduleZoomToFill();
                    }
                }

                @Override
                public void onLoadFailure(@NonNull Exception e) {
                    // Load failures are only logged; the screen stays open with no image.
                    Logger.error(TAG, "加载图片失败: " + e.getMessage());
                }
            });

        } catch (Exception e) {
            // Any exception while preparing the output file or starting the load closes the screen
            // with an error toast and no result.
            Logger.error(TAG, "加载图片失败: " + e.getMessage());
            ToastUtils.showLongRes(this, R.string.data_error);
            finish();
        }
    }

    /**
     * 根据裁剪比例和目标尺寸动态计算输出图片尺寸
     */
    private void computeOutputSize(int ratioX, int ratioY, Intent intent) {
        // An explicit output size wins only when both extras are positive; one of them alone is
        // ignored and the ratio rules below apply.
        int intentOutX = intent.getIntExtra("extra_output_x", 0);
        int intentOutY = intent.getIntExtra("extra_output_y", 0);
        if (intentOutX > 0 && intentOutY > 0) {
            maxResultWidth = intentOutX;
            maxResultHeight = intentOutY;
            return;
        }
        // 9:16 gets a 1080x1920 portrait output and 1:1 a 320 square.
        if (ratioX == 9 && ratioY == 16) {
            maxResultWidth = 1080; // 1:1.77
            maxResultHeight = 1920;
        } else if (ratioX == 1 && ratioY == 1) {
            maxResultWidth = 320;
            maxResultHeight = 320;
        } else if (ratioX > ratioY) {
            // 横向比例：固定高度
            maxResultHeight = 720;
            // Landscape keeps height 720 and scales width with integer division, e.g. 16:9 gives
            // 720*16/9 = 1280.
            maxResultWidth = 720 * ratioX / ratioY;
        } else {
            // Portrait ratios other than 9:16 keep width 720, e.g. 3:4 gives 720*4/3 = 960; equal
            // ratios other than 1:1, such as 2:2, also land here and give 720x720.
            maxResultWidth = 720;
            maxResultHeight = 720 * ratioY / ratioX;
        }
    }

    /**
     * Writes the crop as a quality-100 JPEG to outputUri; on failure the screen stays open so the
     * user can try again.
     */
    private void cropAndSave() {
        // 使用UCrop的cropAndSaveImage方法
        cropImageView.cropAndSaveImage(
                Bitmap.CompressFormat.JPEG,  // 图片格式
                100,                          // 质量
                new BitmapCropCallback() {
                    @Override
                    public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                        Logger.info(TAG, "裁剪完成: " + imageWidth + "x" + imageHeight);
                        if (ovalCrop) {
                            // Masking decodes and re-encodes the whole bitmap, so it is moved off
                            // the main thread.
                            applyCircularMaskInBackground(resultUri);
                        } else {
                            finishWithResult(resultUri);
                        }
                    }

                    @Override
                    public void onCropFailure(@NonNull Throwable t) {
                        Logger.error(TAG, "裁剪失败: " + t.getMessage());
                        ToastUtils.showLongRes(PictureCropperActivity.this, R.string.data_error);
                    }
                }
        );
    }

    private void applyCircularMaskInBackground(Uri inputUri) {
        // One plain thread per call; the result returns through runOnUiThread, so
        // onMaskedImageReady may show toasts and finish the activity.
        new Thread(() -> {
            // 1. 耗时的图片处理操作
            Uri result = applyCircularMask(inputUri);

            // 2. 切回主线程回调
            runOnUiThread(() -> onMaskedImageReady(result));
        }).start();
    }


    private void onMaskedImageReady(Uri result) {
        // Null means decoding, drawing or writing failed in applyCircularMask; the user sees an
        // error and can crop again.
        if (result != null) {
            finishWithResult(result);
        } else {
            ToastUtils.showLongRes(this, R.string.data_error);
        }
    }


    /**
     * 应用圆形遮罩到图片
     */
    private Uri applyCircularMask(Uri sourceUri) {
        try {
            // The uCrop result is a file URI, so its path is decoded directly; a failed decode
            // ends with null.
            Bitmap sourceBitmap = BitmapFactory.decodeFile(sourceUri.getPath());
            if (sourceBitmap == null) {
                return null;
            }
            // The circle's diameter is the shorter side, e.g. a 400x300 crop gives a 300x300
            // canvas.
            int size = Math.min(sourceBitmap.getWidth(), sourceBitmap.getHeight());
            Bitmap circularBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(circularBitmap);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            // 绘制圆形遮罩
            float radius = size / 2f;
            // The opaque circle is the mask: with SRC_IN the source is kept only where the circle
            // was drawn, leaving the corners transparent.
            canvas.drawCircle(radius, radius, radius, paint);

            // 设置混合模式
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            // 绘制原始图片
            int left = -(sourceBitmap.getWidth() - size) / 2;
            int top = -(sourceBitmap.getHeight() - size) / 2;
            // The offsets center the source on the square, e.g. 400x300 gives left -50 and top 0,
            // trimming 50 px from each side.
            canvas.drawBitmap(sourceBitmap, left, top, paint);
            // 保存圆形图片
            String fileName = System.currentTimeMillis() + "_circular.png";
            // PNG keeps the transparent corners that a JPEG would fill; the file is written beside
            // the crop's JPEG in the cache dir.
            File output = new File(getCacheDir(), fileName);
            try (FileOutputStream out = new FileOutputStream(output)) {
                circularBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }

            // Both bitmaps are recycled only after the write finishes; an exception jumps to the
            // catch and returns null.
            sourceBitmap.recycle();
            circularBitmap.recycle();

            // The oval path returns the URI from AppUtils.getFileUri, while the rectangular path
            // returns uCrop's file URI as it is.
            return AppUtils.getFileUri(this, output);
        } catch (Exception e) {
            Logger.error(TAG, "应用圆形遮罩失败: " + e.getMessage());
            return null;
        }
    }

    /**
     * Picks the largest of three factors: the cropper width over the image's on-screen width, and
     * each output limit over the crop rectangle's side. It multiplies the current scale by that
     * factor, e.g. a 300 px wide crop rectangle and a 1080 output width give 3.6 unless the width
     * factor is larger.
     */
    private void zoomToFill() {
        int cropperW = binding.cropperView.getWidth();
        float cropRectW = overlayView.getCropViewRect().width();
        float cropRectH = overlayView.getCropViewRect().height();
        // Before layout any of these can be zero; the method then returns without zooming.
        if (cropperW <= 0 || cropRectW <= 0 || cropRectH <= 0) {
            return;
        }
        float[] values = new float[9];
        cropImageView.getImageMatrix().getValues(values);
        // The on-screen size is the drawable's intrinsic size times the current matrix scale.
        float imgW = cropImageView.getDrawable().getIntrinsicWidth() * values[Matrix.MSCALE_X];
        float imgH = cropImageView.getDrawable().getIntrinsicHeight() * values[Matrix.MSCALE_Y];
        if (imgW <= 0 || imgH <= 0) {
            return;
        }

        float scale = Math.max(
                cropperW / imgW,
                Math.max(maxResultWidth / cropRectW, maxResultHeight / cropRectH)
        );
        // newScale is an absolute scale, and the zoom is centered on the middle of the cropper
        // view.
        float newScale = cropImageView.getCurrentScale() * scale;

        // 以裁剪视图中心为基点缩放
        cropImageView.zoomInImage(newScale, binding.cropperView.getWidth() / 2f, binding.cropperView.getHeight() / 2f);


    }

    /**
     * Both crop paths end here: the file URI becomes the intent data, the result is RESULT_OK and
     * the activity closes.
     */
    private void finishWithResult(Uri resultUri) {
        Intent resultIntent = new Intent();
        resultIntent.setData(resultUri);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    private void scheduleZoomToFill() {
        binding.cropperView.post(() -> PictureCropperActivity.this.zoomToFill());
    }

}
