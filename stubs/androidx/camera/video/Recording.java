// Stand-in for CameraX (androidx.camera is not served here): members the project calls, over the
// platform camera list (android.hardware.Camera, shadowed by Robolectric) and plain files.
package androidx.camera.video;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

public final class Recording implements AutoCloseable {
    private final Executor executor;
    private final Consumer<VideoRecordEvent> listener;
    private final FileOutputOptions options;
    private boolean finished;

    Recording(Executor executor, Consumer<VideoRecordEvent> listener, FileOutputOptions options) {
        this.executor = executor;
        this.listener = listener;
        this.options = options;
    }

    void finish(int error) {
        if (finished) {
            return;
        }
        finished = true;
        final VideoRecordEvent.Finalize event = new VideoRecordEvent.Finalize(options,
                new OutputResults(PendingRecording.uriOf(options)), error);
        executor.execute(() -> listener.accept(event));
    }

    public void stop() {
        finish(VideoRecordEvent.Finalize.ERROR_NONE);
    }

    @Override
    public void close() {
        stop();
    }
}
