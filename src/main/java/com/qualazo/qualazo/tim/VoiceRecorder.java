package com.qualazo.qualazo.tim;

import android.media.MediaRecorder;

import java.io.File;

/** Records one voice message to an AAC file; the length is counted in whole seconds. */
public class VoiceRecorder {
    /** True while a voice message plays; a touch on the list then keeps the input panel. */
    public static boolean isPlaying = false;
    /** Set by the input panel when the user slides off the button: the next recording is dropped. */
    public static boolean skipSend = false;

    private MediaRecorder recorder;
    private String path;
    private long startTime, duration;

    public void startRecord() {
        stopRecord();
        File file = FileUtil.createFile(FileUtil.FileType.AUDIO);
        path = file == null ? null : file.getPath();
        duration = 0;
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            release();
        }
    }

    public void stopRecord() {
        if (recorder == null) return;
        try {
            recorder.stop();
            duration = (System.currentTimeMillis() - startTime) / 1000;
        } catch (RuntimeException e) {
            duration = 0;
        }
        release();
    }

    private void release() {
        if (recorder != null) recorder.release();
        recorder = null;
    }

    public String getPath() {
        return path;
    }

    /** Seconds of the last recording. */
    public long getDuration() {
        return duration;
    }
}
