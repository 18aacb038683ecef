package media;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into a file with the platform MediaRecorder (AAC in an MPEG-4 container).
 */
public class FileAudioRecorder {
    private final File file;
    private MediaRecorder recorder;
    private long startTime;
    private long duration;

    public FileAudioRecorder(File file) {
        this.file = file;
    }

    /** Starts recording into the file. */
    public void start() throws IOException {
        if (recorder != null) {
            return;
        }
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            recorder.release();
            recorder = null;
            throw e;
        } catch (RuntimeException e) {
            recorder.release();
            recorder = null;
            throw new IOException("cannot start recording: " + e.getMessage(), e);
        }
        startTime = SystemClock.elapsedRealtime();
        duration = 0;
    }

    /** Stops recording and closes the file. */
    public void stop() {
        if (recorder == null) {
            return;
        }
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
        return recorder != null ? SystemClock.elapsedRealtime() - startTime : duration;
    }

    /** The level of the loudest sample since the last call, in dB (0 for silence or when stopped). */
    public int getLevelDb() {
        if (recorder == null) {
            return 0;
        }
        int amplitude = recorder.getMaxAmplitude();
        return amplitude > 1 ? (int) (20 * Math.log10(amplitude)) : 0;
    }
}
