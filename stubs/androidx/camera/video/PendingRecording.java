// Stand-in for CameraX (androidx.camera is not served here): members the project calls, over the
// platform camera list (android.hardware.Camera, shadowed by Robolectric) and plain files.
// A recording creates its output file at start and closes it at stop; an unbound recorder ends
// at once with ERROR_SOURCE_INACTIVE.
package androidx.camera.video;

import android.net.Uri;

import androidx.core.util.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;

public final class PendingRecording {
    private final Recorder recorder;
    private final FileOutputOptions options;
    private boolean audioEnabled;

    PendingRecording(Recorder recorder, FileOutputOptions options) {
        this.recorder = recorder;
        this.options = options;
    }

    public PendingRecording withAudioEnabled() {
        audioEnabled = true;
        return this;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public Recording start(Executor executor, Consumer<VideoRecordEvent> listener) {
        Recording recording = new Recording(executor, listener, options);
        if (!recorder.bound) {
            recording.finish(VideoRecordEvent.Finalize.ERROR_SOURCE_INACTIVE);
            return recording;
        }
        File file = options.getFile();
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            file.createNewFile();
        } catch (IOException e) {
            recording.finish(VideoRecordEvent.Finalize.ERROR_INVALID_OUTPUT_OPTIONS);
            return recording;
        }
        executor.execute(() -> listener.accept(new VideoRecordEvent.Start(options)));
        return recording;
    }

    static Uri uriOf(FileOutputOptions options) {
        return Uri.fromFile(options.getFile());
    }
}
