/*
 * Plays a MediaPlayer onto this TextureView's surface and sets the view's transform so the video
 * keeps its ScalableType fit. The surface follows the texture callbacks and is handed to the
 * player by whichever of the two exists last. Video size, view size and type changes all rescale.
 * setDataSource creates the player, so the other controls need it to run first; detaching from the
 * window releases the player.
 */
package com.qualazo.qualazo.widget.scaleVideoView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * A video view: a TextureView showing a MediaPlayer, scaled by a {@link ScalableType}. The player
 * controls mirror MediaPlayer's (setDataSource, prepare, start, pause, stop, reset, release).
 */
public class ScalableVideoView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnVideoSizeChangedListener {
    /**
     * Null until the first setDataSource and again after release; the controls without a null
     * check dereference it directly.
     */
    protected MediaPlayer mediaPlayer;
    private ScalableType scalableType = ScalableType.FIT_CENTER;
    private Surface surface;

    public ScalableVideoView(Context context) {
        this(context, null);
    }

    public ScalableVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScalableVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    /**
     * Creates the player on first use, wiring the size listener and any surface already available.
     * A later call resets the existing player instead, so a new data source replaces the old one
     * in the same player.
     */
    private MediaPlayer player() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnVideoSizeChangedListener(this);
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
        } else {
            mediaPlayer.reset();
        }
        return mediaPlayer;
    }

    /** Sets a file path or URL to play (the player starts over). */
    public void setDataSource(@NonNull String path) throws IOException {
        player().setDataSource(path);
    }

    public void setScalableType(ScalableType type) {
        scalableType = type;
        if (mediaPlayer != null) {
            scaleVideo(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        }
    }

    public void prepare() throws IOException, IllegalStateException {
        mediaPlayer.prepare();
    }

    public void prepareAsync(MediaPlayer.OnPreparedListener listener) throws IllegalStateException {
        mediaPlayer.setOnPreparedListener(listener);
        mediaPlayer.prepareAsync();
    }

    public void start() {
        mediaPlayer.start();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    public void stop() {
        mediaPlayer.stop();
    }

    public void reset() {
        mediaPlayer.reset();
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mediaPlayer.setOnCompletionListener(listener);
    }

    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    private void scaleVideo(int videoWidth, int videoHeight) {
        float viewW = getWidth();
        float viewH = getHeight();
        // Waits until both the video size and the view's laid-out size are known; a zero from
        // either means not yet.
        if (videoWidth <= 0 || videoHeight <= 0 || viewW <= 0 || viewH <= 0) {
            return;
        }
        // The texture is stretched to the view first; the matrix undoes that per axis.
        float sx = videoWidth / viewW;
        float sy = videoHeight / viewH;
        float fit;
        switch (scalableType) {
            case CENTER_CROP:
                fit = Math.max(viewW / videoWidth, viewH / videoHeight);
                break;
            case FIT_XY:
                // A null transform is the identity, leaving the texture stretched to the view.
                setTransform(null);
                return;
            default:
                // FIT_CENTER takes the smaller ratio. For a 1000x500 view and a 1920x1080 video,
                // min(0.52, 0.463) = 0.463, so x scale 1.92*0.463 ≈ 0.89 and y scale 2.16*0.463 =
                // 1.0 give an 889x500 picture with side bars. CENTER_CROP's 0.52 gives 1000x562,
                // cut at top and bottom.
                fit = Math.min(viewW / videoWidth, viewH / videoHeight);
                break;
        }
        Matrix matrix = new Matrix();
        // Scaling about the view's centre keeps the picture centred.
        matrix.setScale(sx * fit, sy * fit, viewW / 2f, viewH / 2f);
        setTransform(matrix);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        scaleVideo(width, height);
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
        // Kept so that a player created later by player() also gets it.
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
        if (mediaPlayer != null) {
            scaleVideo(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window frees the player, so setDataSource must run again before the other
        // controls.
        release();
    }
}
