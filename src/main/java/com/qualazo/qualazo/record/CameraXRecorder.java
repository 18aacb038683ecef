/*
 * Shows a camera preview, records video and takes photos with CameraX, binding all three use cases
 * to one LifecycleOwner. init gets the camera provider and probes the back camera, then the front
 * one, for supported qualities to fill cameraCandidates. scheduleBind then builds the use cases
 * for cameraIndex and reports state 1 to the StateListener. startRecording and stopRecording drive
 * one Recording whose events pass through onVideoRecordEvent into recorderState and the listener,
 * and switchCamera moves cameraIndex and binds again. The preview view and size are read at bind
 * time, and audio and the size limit when a recording starts, so they take effect only if set
 * before those points.
 */
package com.qualazo.qualazo.record;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.PendingRecording;
import androidx.camera.video.Quality;
import androidx.camera.video.QualitySelector;
import androidx.camera.video.Recorder;
import androidx.camera.video.Recording;
import androidx.camera.video.VideoCapture;
import androidx.camera.video.VideoRecordEvent;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import common.Logger;

import androidx.camera.video.FileOutputOptions;
import androidx.camera.video.MediaStoreOutputOptions;
import androidx.camera.video.OutputOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import androidx.camera.core.Preview;

/**
 * 基于 CameraX 的录像器实现。
 * 包含：
 *  - 绑定预览 `PreviewView`
 *  - 通过 Recorder 构建录像用例
 *  - 根据预览尺寸动态选择录像质量
 *  - 录制失败时删除输出文件
 *  - 开始 / 停止录像、切换摄像头、拍照
 */
public class CameraXRecorder {

    // 录像文件大小限制（默认为0表示不限制）
	private int fileSizeLimit = 0;
	/**
	 * Index into cameraCandidates; the back camera is probed first, so 0 is the back camera when
	 * the device has one.
	 */
	private int cameraIndex = 0;
	/**
	 * Holds the bind failure or the name of the last finalize error, for example "ERROR_NONE"
	 * after a clean stop; a Start event clears it.
	 */
	private String lastError;
	private StateListener stateListener;
	private VideoCapture<Recorder> videoCapture;
	/**
	 * Set by setPreviewSize and read only by selectQuality; while either value is 0 or less,
	 * Quality.HIGHEST is used.
	 */
	private int previewHeight;
	private int previewWidth;
	/**
	 * Null until initCameraProvider runs; a camera that fails probing is left out, so the list may
	 * hold zero, one or two entries.
	 */
	private ArrayList<CameraCandidate> cameraCandidates;
	private Recording activeRecording;
	private Context context;
	private boolean enableAudio;
	private Executor executor;
	private PreviewView previewView;
	private LifecycleOwner lifecycleOwner;
	private ImageCapture imageCapture;

	// 录像器状态码：0 空闲，1 已就绪，2 录制中，4 录制结束，5 录制失败或取消
	public @interface RecorderState {
	}
	@RecorderState
	private int recorderState;

	// 照片捕获回调接口
	public interface CaptureCallback {
		void onSaved(String path);
		void onError(String message);
	}

	public CameraXRecorder(@NonNull LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
	}

    /**
     * 重新绑定摄像头用例
     */
    private void scheduleBind() {
        // Needs init to have set context and executor first; the bind runs on the main executor
        // once the provider is ready.
        ListenableFuture cameraProviderFuture = ProcessCameraProvider.getInstance(context);
        cameraProviderFuture.addListener(
                () -> bindCaptureUseCases(cameraProviderFuture),
                executor);
    }

    /**
     * Builds the video, photo and preview use cases for cameraIndex and binds them to the
     * lifecycle. State 1 is set only when binding succeeds; otherwise lastError holds the cause.
     */
    private void bindCaptureUseCases(ListenableFuture cameraProviderFuture) {
        // Quality is chosen first because the aspect ratios of both the preview and the photo
        // follow from it.
        Quality quality = selectQuality(cameraIndex);

		CameraSelector cameraSelector = getCameraSelector(cameraIndex);
        Logger.logDetail("bindCaptureUsecase, cameraIndex: " + cameraIndex + ", quality: " + quality);

        // 录像质量选择策略
        QualitySelector captureSelector = QualitySelector
                .from(quality);
		Preview.Builder previewConfigBuilder = new Preview.Builder();
		int mode = toAspectMode(quality);
        previewConfigBuilder.setTargetAspectRatio(mode);
		Preview preview = previewConfigBuilder.build();
		if (previewView != null) {
            ViewGroup.LayoutParams layoutParams = previewView.getLayoutParams();
			if (layoutParams instanceof ConstraintLayout.LayoutParams){
                ConstraintLayout.LayoutParams constraintLayout = (ConstraintLayout.LayoutParams) layoutParams;
				// The preview view's layout ratio follows the quality and the current orientation:
				// FHD in portrait gives "V,9:16" and SD in landscape gives "H,4:3".
				constraintLayout.orientation = context.getResources().getConfiguration().orientation;
				boolean isP = (constraintLayout.orientation == Configuration.ORIENTATION_PORTRAIT);
				String aspectRatio = aspectRatioString(quality, isP);
				constraintLayout.dimensionRatio = aspectRatio;
			}
			preview.setSurfaceProvider(previewView.getSurfaceProvider());
		}

		// Every bind makes a new VideoCapture and ImageCapture that replace the earlier ones;
		// startRecording and takePicture use whichever the latest bind created.
		videoCapture = VideoCapture.withOutput(new Recorder.Builder()
				.setQualitySelector(captureSelector)
				.build()
            );
            // 配置照片捕获用例
            imageCapture = new ImageCapture.Builder()
                    .setTargetAspectRatio(toAspectMode(quality))
                    .setFlashMode(ImageCapture.FLASH_MODE_ON)
					.build();

		try {
			// 绑定到生命周期
			ProcessCameraProvider cameraProvider = (ProcessCameraProvider) cameraProviderFuture.get();
			// unbindAll also drops the probe bindings made in initCameraProvider and any use cases
			// of the previous camera.
			cameraProvider.unbindAll();
            cameraProvider.bindToLifecycle(
                    lifecycleOwner,
                    cameraSelector,
                    videoCapture,
                    imageCapture,
                    preview
            );
		} catch (Exception e) {
			// On failure, recorderState and the listener are left as they were, and only lastError
			// records the cause.
			lastError = String.valueOf(e);
			Logger.logDetail("bindCaptureUsecase failed: " + lastError);
			return;
		}

		recorderState = 1;
		if (stateListener != null) {
			stateListener.onStateChange(1);
		}
	}

    /**
     * 初始化CameraProvider，检测可用摄像头与分辨率
     */
    private void initCameraProvider(ListenableFuture future) {
        try {
            ProcessCameraProvider cameraProvider = (ProcessCameraProvider) future.get();
            if (cameraProvider == null) {
                return;
            }
			cameraProvider.unbindAll();

            cameraCandidates  = new ArrayList<CameraCandidate> ();
            for (CameraSelector cameraSelector:Arrays.asList(
                            CameraSelector.DEFAULT_BACK_CAMERA,
                                    CameraSelector.DEFAULT_FRONT_CAMERA
                            )) {
                try {
                    if (cameraProvider.hasCamera(cameraSelector)) {
                        List<Quality> supported = QualitySelector
                                .getSupportedQualities(cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector).getCameraInfo());
                        cameraCandidates.add(new CameraCandidate(cameraSelector, supported));
					}
				} catch (Exception e) {
				}
			}
            // Binding starts only after probing, because selectQuality and getCameraSelector read
            // cameraCandidates. An ExecutionException or InterruptedException from the provider
            // skips the bind and leaves state 0.
            scheduleBind();
		} catch (ExecutionException | InterruptedException e) {
			e.printStackTrace();
		}
	}

    public String getLastError() {
		return lastError;
	}

    // 初始化摄像头
    public void init(Context context) {
		this.context = context;
		// All callbacks here, binding, record events and photo results, run on the main thread
		// through this executor.
		this.executor = ContextCompat.getMainExecutor(this.context);
        ListenableFuture cameraProviderFuture = ProcessCameraProvider
                .getInstance(this.context);
        cameraProviderFuture.addListener(
                () -> initCameraProvider(cameraProviderFuture),
                executor);
    }

	/**
	 * A paused recording (state 3) reports false.
	 */
	public boolean isRecording() {
        return recorderState == 2;
	}

	public void setEnableAudio(boolean enableAudio) {
        this.enableAudio = enableAudio;
	}

	public void setPreviewView(PreviewView previewView) {
		this.previewView = previewView;
	}

    //设置录像文件大小限制
	public void setFileSizeLimit(int fileSizeLimit) {
		this.fileSizeLimit = fileSizeLimit;
	}

	public void setStateListener(StateListener listener) {
		stateListener  = listener;
	}

	public void setPreviewSize(int previewWidth, int previewHeight) {
		this.previewHeight = previewHeight;
		this.previewWidth = previewWidth;
	}

    //开始录制

	public void startRecording(String outputPath) {
        // 录制输出使用 Recorder + FileOutputOptions（仅支持文件输出）

        FileOutputOptions.Builder builder =
                (FileOutputOptions.Builder) new FileOutputOptions.Builder(new File(outputPath))
                        .setFileSizeLimit(fileSizeLimit);
        FileOutputOptions fileOptions = builder.build();

        // Uses the VideoCapture of the latest bind, so a bind must have run first; the output goes
        // to a file at outputPath, capped by fileSizeLimit.
        PendingRecording pendingRecording = videoCapture.getOutput()
                        .prepareRecording(context, fileOptions);


        // 若已授予录音权限，则开启音频

        if (enableAudio) {
			// Audio is added only when it is enabled and RECORD_AUDIO is granted; otherwise the
			// recording carries video alone and reports no error.
			int status = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
			if (status == PackageManager.PERMISSION_GRANTED  ) {
				pendingRecording.withAudioEnabled();
			}
		}

        // 视频录制事件回调
        activeRecording = pendingRecording
                .start(executor, event -> onVideoRecordEvent(event));
	}

    // 录制结束

	public void stopRecording() {
        // Both recording (2) and paused (3) can be stopped; the stop arrives later as a Finalize
        // event that sets 4 or 5.
        if (activeRecording != null && (recorderState == 2 || recorderState == 3)) {
			activeRecording.stop();
		}
	}

    // 切换摄像头
	public void switchCamera() {
        // Wraps around: with two candidates the index goes 0, 1, 0. The quality for the new camera
        // is chosen again at bind time.
        cameraIndex = (cameraIndex + 1) % cameraCandidates.size();
        // 立即进入空闲状态并通知监听器，然后重新绑定
		recorderState = 0;
		if (stateListener != null) {
            stateListener.onStateChange(0);
		}
        scheduleBind();
	}

    // 照片捕获接口

	public void takePicture(String filePath, CaptureCallback captureCallback) {
		// Null until the first bind has run.
		if (imageCapture == null) {
			if (captureCallback != null) {
				captureCallback.onError("ImageCapture not initialized");
			}
			return;
		}
        // 保存路径
        File outputFile = new File(filePath);
        ImageCapture.OutputFileOptions options =
                new ImageCapture.OutputFileOptions.Builder(outputFile).build();

        // Both outcomes arrive on the main executor; onSaved gets back the path that was passed
        // in, not one taken from the results.
        imageCapture.takePicture(options, executor, new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                if (captureCallback != null) {
                    captureCallback.onSaved(filePath);
                }
            }

            @Override
            public void onError(@NonNull ImageCaptureException exception) {
                if (captureCallback != null) {
                    captureCallback.onError(exception.getMessage());
                }
            }
        });
    }

	// 摄像头及其支持的录像质量
	static class CameraCandidate {
		/**
		 * One probed camera and the qualities QualitySelector.getSupportedQualities reported for
		 * it, read through the static helpers below.
		 */
		private CameraSelector selector;
		private List<Quality> qualities;
		public CameraCandidate(CameraSelector selector, List<Quality> qualities) {
			this.selector = selector;
			this.qualities = qualities;
		}
		// 静态辅助
		static CameraSelector getSelector(CameraCandidate c) {
			return c.selector;
		}
		static List<Quality> getQualities(CameraCandidate c) {
			return c.qualities;
		}
	}

    // 状态监听器

	public interface StateListener {
		void onStateChange(@RecorderState int newState);
	}

	/**
	 * Picks the supported quality whose width is nearest the longer preview side. With a 1080x2340
	 * preview the longer side is 2340: UHD is off by 1500, FHD by 420, HD by 1060 and SD by 1620,
	 * so FHD wins.
	 */
	private Quality selectQuality(int cid) {
		Quality targetQuality = Quality.HIGHEST;
        // 如果预览尺寸未配置，不挑选分辨率
		if (previewWidth <= 0 || previewHeight <= 0) {
			return targetQuality;
		}
		if (cameraCandidates == null || cameraCandidates.isEmpty()) {
			return targetQuality;
		}
		//首先获取一个与屏幕实际大小兼容的尺寸
		int largerScreenDim = Math.max(previewHeight, previewWidth);
		int minVal = Integer.MAX_VALUE;
        List<Quality> qualities = CameraCandidate.getQualities(cameraCandidates.get(cid));
        for (Quality q : qualities) {
            int qualityWidth = getQualityWidth(q);
            int delta = Math.abs(largerScreenDim - qualityWidth);
            // The strict less-than keeps the earlier quality in list order when two are equally
            // near.
            if (delta < minVal) {
                minVal = delta;
                targetQuality = q;
            }
        }
		return targetQuality;
	}

	private void onVideoRecordEvent(VideoRecordEvent event) {
		if (event instanceof VideoRecordEvent.Start) {
			lastError = null;
            recorderState = 2;
        } else if (event instanceof VideoRecordEvent.Status) {
            recorderState = 2;
        } else if (event instanceof VideoRecordEvent.Resume) {
            recorderState = 2;
        } else if (event instanceof VideoRecordEvent.Pause) {
            recorderState = 3;
        } else if (event instanceof VideoRecordEvent.Finalize) {
            VideoRecordEvent.Finalize finalizeEvent = (VideoRecordEvent.Finalize) event;
            OutputOptions outputOptions = finalizeEvent.getOutputOptions();
			lastError = errorName(finalizeEvent.getError());
			// Finalize codes 0 and 2 (none, size limit reached) keep the file and give state 4.
			// Codes 1, 3, 6, 7 and 8 delete the output and give 5. Codes 4 and 5 give 5 without
			// deleting, and any other code leaves recorderState as it was.
			switch (finalizeEvent.getError()) {
                case 0:
                case 2:
                    recorderState = 4;
                    break;
                case 1:
				case 3:
                case 6:
                case 7:
				case 8:
                    // startRecording only produces file output; the MediaStore branch deletes by
                    // the result URI when one was set.
                    if (outputOptions instanceof FileOutputOptions) {
                        File output = (((FileOutputOptions) outputOptions).getFile());
						output.delete();
                    } else if (outputOptions instanceof MediaStoreOutputOptions) {
                        Uri uri = finalizeEvent.getOutputResults().getOutputUri();
						if (uri != Uri.EMPTY) {
							ContentResolver contentResolver = context.getContentResolver();
							contentResolver.delete(uri, null, null);
						}
					}
                    recorderState = 5;
                    break;
                case 4:
                case 5:
                    recorderState = 5;
                    break;
            }
        }

		// The listener is told after every event, so Status events repeat state 2 many times
		// during a recording.
		if (stateListener != null) {
            stateListener.onStateChange(recorderState);
		}
    }

    @NonNull
	private String errorName(int error) {
		// Names the VideoRecordEvent.Finalize error codes 0 to 8 for lastError; any other code
		// becomes "Unknown(n)".
		switch (error) {
            case 0:
                return "ERROR_NONE";
            case 1:
                return "ERROR_UNKNOWN";
            case 2:
                return "ERROR_FILE_SIZE_LIMIT_REACHED";
            case 3:
                return "ERROR_INSUFFICIENT_STORAGE";
            case 4:
                return "ERROR_SOURCE_INACTIVE";
            case 5:
                return "ERROR_INVALID_OUTPUT_OPTIONS";
            case 6:
                return "ERROR_ENCODING_FAILED";
            case 7:
                return "ERROR_RECORDER_ERROR";
            case 8:
                return "ERROR_NO_VALID_DATA";
			default:
                return "Unknown(" + error + ")";
		}
	}

    // 16:9 的质量返回 1，其余返回 0
    private int toAspectMode(Quality quality) {
        // Quality.SD and unrecognised qualities both map to 0.
        if (quality == Quality.UHD || quality == Quality.FHD || quality == Quality.HD) {
            // The value goes straight to setTargetAspectRatio, for both the preview and the photo.
            return 1;
        } else if (quality == Quality.SD) {
            return 0;
        }
        return 0;
    }

    /**
     * Builds a ConstraintLayout dimensionRatio: UHD, FHD and HD use 16:9 and SD uses 4:3, with the
     * sides swapped under a "V," prefix in portrait. Any other quality, such as HIGHEST, gives
     * "0:0".
     */
    @NonNull
    private String aspectRatioString(@NonNull Quality quality, boolean isPortrait) {
        int width;
        int height;
        if (quality == Quality.UHD || quality == Quality.FHD || quality == Quality.HD) {
			width = 16;
			height = 9;
        } else if (quality == Quality.SD) {
			width = 4;
			height = 3;
		} else {
            width = 0;
            height = 0;
		}
		
		if (isPortrait) {
            return String.format(Locale.getDefault(), "V,%d:%d", height, width);
		} else {
            return String.format(Locale.getDefault(), "H,%d:%d", width, height);
		}
	}

    @NonNull
	private CameraSelector getCameraSelector(int cid) {
		// The modulo keeps any index inside the list; when there are no candidates this throws
		// instead.
		if (cameraCandidates != null && cameraCandidates.size() != 0)
			return CameraCandidate.getSelector(cameraCandidates.get(cid % cameraCandidates.size()));

		throw new IllegalArgumentException("Error: This device does not have any camera, bailing out");
	}

    private int getQualityWidth(Quality q) {
		// Nominal widths used only by selectQuality; a quality outside these four gives 0, so its
		// distance is the whole longer preview side.
		if (q == Quality.UHD) return 3840;
		if (q == Quality.FHD) return 1920;
		if (q == Quality.HD) return 1280;
		if (q == Quality.SD) return 720;
		return 0;
	}
}
