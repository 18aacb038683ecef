// Stand-in for the MP3 recorder library (com.czt.mp3recorder.MP3Recorder), which no public registry
// serves. It records the microphone to the file with the platform
// MediaRecorder (AAC in an MPEG-4 container, which MediaPlayer plays whatever the file's name); the
// native MP3 encoder is not available. setDuration, isStarted and getDuration are not in the library's
// published API: they are named here by what they do.
package com.czt.mp3recorder;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

public class MP3Recorder {
    private final File file;
    private MediaRecorder recorder;
    private boolean recording;
    private boolean started;
    private long startTime;
    private long duration;

    public MP3Recorder(File file) {
        this.file = file;
    }

    /** Sets the recorded duration in ms (0 before a new take). */
    public void setDuration(int durationMs) {
        duration = durationMs;
    }

    /** Starts recording into the file; isStarted() then tells whether the microphone could be opened. */
    public void start() throws IOException {
        if (recording) {
            return;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            started = true;
            recording = true;
            startTime = SystemClock.elapsedRealtime();
        } catch (RuntimeException e) {
            started = false;
            recorder.release();
            recorder = null;
        }
    }

    /** Whether the last start() really started recording (false: no microphone or no permission). */
    public boolean isStarted() {
        return started;
    }

    /** Stops recording and closes the file. */
    public void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        duration = SystemClock.elapsedRealtime() - startTime;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any data was written: the file is not usable
        } finally {
            recorder.release();
            recorder = null;
        }
    }

    /** The recorded duration in ms (so far while recording). */
    public long getDuration() {
        return recording ? SystemClock.elapsedRealtime() - startTime : duration;
    }

    /** Whether it is recording. */
    public boolean isRecording() {
        return recording;
    }
}
