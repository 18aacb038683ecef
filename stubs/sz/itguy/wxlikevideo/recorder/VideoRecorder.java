// Stand-in for the WeChat-like video recorder library (sz.itguy.wxlikevideo), which no public registry serves:
// records the previewed camera and the microphone to an MPEG-4 file with the platform MediaRecorder.
package sz.itguy.wxlikevideo.recorder;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;

import java.io.File;

import sz.itguy.wxlikevideo.views.CameraPreviewView;

@SuppressWarnings("deprecation")
public class VideoRecorder {
    private final Context context;
    private final String outputPath;
    private int width = 640;
    private int height = 480;
    private CameraPreviewView previewView;
    private MediaRecorder mediaRecorder;
    private boolean recording;

    public VideoRecorder(Context context, String outputPath) {
        this.context = context;
        this.outputPath = outputPath;
    }

    public void setOutputSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The preview whose camera is recorded. */
    public void setPreviewView(CameraPreviewView previewView) {
        this.previewView = previewView;
    }

    public boolean isRecording() {
        return recording;
    }

    public String getOutputPath() {
        return outputPath;
    }

    /** Starts recording; false when the camera or the microphone could not be used. */
    public boolean startRecording() {
        if (recording) {
            return true;
        }
        Camera camera = previewView == null ? null : previewView.getCamera();
        if (camera == null) {
            return false;
        }
        File dir = new File(outputPath).getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        mediaRecorder = new MediaRecorder();
        try {
            camera.unlock();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoSize(width, height);
            mediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
            mediaRecorder.setOrientationHint(previewView.getDisplayOrientation());
            mediaRecorder.setOutputFile(outputPath);
            mediaRecorder.setPreviewDisplay(previewView.getHolder().getSurface());
            mediaRecorder.prepare();
            mediaRecorder.start();
            recording = true;
            return true;
        } catch (Exception e) {
            release(camera);
            return false;
        }
    }

    /** Stops recording and closes the file. */
    public void stopRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stopped before any frame was written: the file is not usable
        }
        release(previewView == null ? null : previewView.getCamera());
    }

    private void release(Camera camera) {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            try {
                camera.lock();
            } catch (RuntimeException ignored) {
                // the camera was released meanwhile
            }
        }
    }
}
