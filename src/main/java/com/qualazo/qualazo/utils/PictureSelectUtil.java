/*
 * A view-less fragment that picks an image or video from the gallery or takes a camera photo, can
 * crop the result, and reports the final URI through a callback. Callers create it with
 * createFromActivity or createFromFragment, configure it with the chaining setters, then call
 * launch(). launch() attaches the fragment and starts the gallery or camera request. Each result
 * arrives in a launcher callback registered in the constructor. A picked or captured item goes to
 * the select callback unless a crop ratio is set; in that case a crop screen is started, and its
 * output goes to the crop callback, falling back to the select callback.
 */
package com.qualazo.qualazo.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.SimpleVideoCropActivity;

import java.io.File;
import java.util.Objects;

public class PictureSelectUtil {

    public static PictureSelectFragment createFromActivity(AppCompatActivity activity) {
        return new PictureSelectFragment(activity);
    }

    public static PictureSelectFragment createFromFragment(Fragment fragment) {
        return new PictureSelectFragment(fragment);
    }

    public static class PictureSelectFragment extends Fragment {
        private Context context;
        private AppCompatActivity activity;
        private Fragment parentFragment;

        /**
         * Every constructor registers these before the fragment is attached, because
         * registerForActivityResult must be called before the fragment is created.
         */
        private ActivityResultLauncher<Intent> pickMediaLauncher;
        private ActivityResultLauncher<Uri> takePictureLauncher;
        private ActivityResultLauncher<Intent> cropLauncher;
        private ActivityResultLauncher<Intent> videoCropLauncher;
        private ActivityResultLauncher<String> permissionLauncher;

        /**
         * The camera output target is fixed once per instance: a timestamp-named .png in the cache
         * directory, or in the files directory when the cache directory is null.
         */
        private Uri outputUri;
        private boolean useCamera = false;
        private boolean videoAllowed = false;
        /**
         * -1 on either axis means no cropping; any value of zero or more on both axes sends
         * results to a crop screen.
         */
        private int cropRatioX = -1;
        private int cropRatioY = -1;
        /**
         * The requested crop output size in pixels; it is only passed on when both values are
         * positive, so e.g. (512, 0) sends no size extras at all.
         */
        private int outputWidth = 0;
        private int outputHeight = 0;

        private OnPictureSelectedListener selectCallback;
        private OnPictureResultListener cropCallback;
        private boolean cropOval;

        /**
         * A public no-argument constructor for fragment re-creation; it uses the application
         * context and sets neither an activity nor a parent fragment.
         */
        public PictureSelectFragment() {
            this.context = QualaZoApplication.appContext;
            registerLaunchers();
        }

        private PictureSelectFragment(AppCompatActivity activity) {
            this.activity = activity;
            this.context = activity;
            registerLaunchers();
        }

        private PictureSelectFragment(Fragment parentFragment) {
            this.parentFragment = parentFragment;
            // The parent fragment must already be attached, since its context and activity are
            // read here and the context is used at once for the cache directory.
            this.context = parentFragment.getContext();
            this.activity = (AppCompatActivity) parentFragment.getActivity();
            registerLaunchers();
        }

        private void registerLaunchers() {
            PictureSelectFragment fragment = this;
            String key = System.currentTimeMillis() + ".png";
            File file = context.getCacheDir();
            if (file == null) {
                file = context.getFilesDir();
            }
            File outFile = new File(file, key);
            outputUri = AppUtils.getFileUri(context, outFile);
            // The picked item's URI comes from the returned intent's data; a cancelled or empty
            // result passes null, which onPictureChosen ignores.
            pickMediaLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> fragment.onPictureChosen(result.getData() == null ? null : result.getData().getData()));
            permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> fragment.onPermissionResult(granted));
            takePictureLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), success -> fragment.onCameraResult(success));
            cropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> fragment.onImageCropResult(result));
            videoCropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> fragment.onVideoCropResult(result));
        }

        private void onPictureChosen(Uri uri) {
            if (uri == null) {
                return;
            }
            // The media type is read from the content resolver, so only content with a video/ MIME
            // type takes the video crop path; an unknown type is treated as an image.
            String mimeType = context.getContentResolver().getType(uri);
            boolean isVideo = mimeType != null && mimeType.startsWith("video/");
            if (cropRatioX > -1 && cropRatioY > -1) {
                if (isVideo) {
                    startVideoCrop(uri);
                } else {
                    startImageCrop(uri);
                }
            } else {
                if (selectCallback != null) {
                    selectCallback.onPictureSelected(uri);
                }
            }
        }

        private void onPermissionResult(Boolean granted) {
            // A denied permission ends the flow with no callback.
            if (granted) {
                takePictureLauncher.launch(outputUri);
            }
        }

        private void onCameraResult(Boolean success) {
            if (success) {
                // Camera captures are always images, so they only ever go to the image crop
                // screen.
                if (cropRatioX > -1 && cropRatioY > -1) {
                    startImageCrop(outputUri);
                } else {
                    if (selectCallback != null) {
                        selectCallback.onPictureSelected(outputUri);
                    }
                }
            }
        }

        private void onImageCropResult(ActivityResult result) {
            // A cancelled crop, or a crop with no returned intent or URI, produces no callback.
            if (result == null || result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
                return;
            }
            Uri data = result.getData().getData();
            if (data == null) {
                return;
            }
            Uri imageUri = data;
            imageUri.toString();
            // The crop callback takes precedence; the select callback gets the result only when no
            // crop callback is set.
            if (cropCallback != null) {
                cropCallback.onPictureResult(imageUri, false);
            } else if (selectCallback != null) {
                selectCallback.onPictureSelected(imageUri);
            }
        }

        private void onVideoCropResult(ActivityResult result) {
            if (result == null || result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
                return;
            }
            // The video crop screen reports a file path in an extra rather than a URI, and the
            // path becomes a file URI only if that file exists.
            String outputPath = result.getData().getStringExtra("extra_output_path");
            if (outputPath == null) {
                Log.e("PictureSelectUtil", "未收到裁剪后的文件路径");
                return;
            }
            
            // 验证裁剪后的视频文件是否存在
            File croppedVideoFile = new File(outputPath);
            if (!croppedVideoFile.exists()) {
                Log.e("PictureSelectUtil", "裁剪后的视频文件不存在: " + outputPath);
                return;
            }
            
            Uri croppedVideoUri = Uri.fromFile(croppedVideoFile);
            Objects.toString(croppedVideoUri);
            
            if (cropCallback != null) {
                cropCallback.onPictureResult(croppedVideoUri, true);
            } else if (selectCallback != null) {
                selectCallback.onPictureSelected(croppedVideoUri);
            }
        }

        private void startImageCrop(Uri uri) {
            Intent intent = new Intent(context, PictureCropperActivity.class);
            intent.putExtra("extra_image_uri", uri);
            intent.putExtra("extra_crop_ratio_x", cropRatioX);
            intent.putExtra("extra_crop_ratio_y", cropRatioY);
            if (outputWidth > 0 && outputHeight > 0) {
                intent.putExtra("extra_output_x", outputWidth);
                intent.putExtra("extra_output_y", outputHeight);
            }
            // The oval flag is false unless setCropOval(true) was called.
            intent.putExtra("extra_crop_shape_oval", cropOval);
            cropLauncher.launch(intent);
        }

        private void startVideoCrop(Uri videoUri) {
            Intent intent = new Intent(context, SimpleVideoCropActivity.class);
            // The video is passed as a string extra, whereas the image crop passes the Uri itself.
            intent.putExtra("extra_video_uri", videoUri.toString());
            videoCropLauncher.launch(intent);
        }

        public PictureSelectFragment useCamera() {
            useCamera = true;
            return this;
        }

        public PictureSelectFragment withCrop() {
            return cropRatio(1, 1);
        }

        public PictureSelectFragment cropRatio(int x, int y) {
            cropRatioX = x;
            cropRatioY = y;
            return this;
        }

        public PictureSelectFragment allowVideo() {
            videoAllowed = true;
            return this;
        }

        public void launch() {
            // It attaches itself with container id 0, so it has no view, and runs pending
            // transactions at once so it is added before any launcher fires.
            if (!isAdded()) {
                if (activity != null) {
                    activity.getSupportFragmentManager().beginTransaction().add(0, this).commitAllowingStateLoss();
                    activity.getSupportFragmentManager().executePendingTransactions();
                } else {
                    parentFragment.getChildFragmentManager().beginTransaction().add(0, this).commitAllowingStateLoss();
                    parentFragment.getChildFragmentManager().executePendingTransactions();
                }
            }

            // Without camera permission, an explanation panel is shown and the permission request
            // is launched, and the capture then starts from onPermissionResult. With permission,
            // the camera writes straight to outputUri.
            if (useCamera) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    PermissionInfoFragment.show(activity,
                            "相机",
                            R.string.permission_info_camera,
                            R.drawable.permission_info_icon_camera
                    );
                    permissionLauncher.launch(Manifest.permission.CAMERA);
                    return;
                }
                takePictureLauncher.launch(outputUri);
                return;
            } else {
                //打开相册
                // Pictures, and videos too when allowVideo() was called.
                pickMediaLauncher.launch(new Intent(Intent.ACTION_GET_CONTENT)
                        .addCategory(Intent.CATEGORY_OPENABLE)
                        .setType(videoAllowed ? "*/*" : "image/*")
                        .putExtra(Intent.EXTRA_MIME_TYPES, videoAllowed ? new String[]{"image/*", "video/*"} : new String[]{"image/*"}));
            }
        }

        public PictureSelectFragment setSelectCallback(OnPictureSelectedListener callback) {
            this.selectCallback = callback;
            return this;
        }

        public PictureSelectFragment setCropCallback(OnPictureResultListener callback) {
            this.cropCallback = callback;
            return this;
        }

        public PictureSelectFragment setOutputSize(int width, int height) {
            this.outputWidth = width;
            this.outputHeight = height;
            return this;
        }

        public PictureSelectFragment setCropOval(boolean cropOval) {
            this.cropOval = cropOval;
            return this;
        }
    }

    /**
     * Receives the picked, captured or cropped URI whenever no crop callback takes it.
     */
    public interface OnPictureSelectedListener {
        void onPictureSelected(Uri uri);
    }

    /**
     * Receives a cropped result; isVideo is true only on the video crop path.
     */
    public interface OnPictureResultListener {
        void onPictureResult(Uri uri, boolean isVideo);
    }
}
