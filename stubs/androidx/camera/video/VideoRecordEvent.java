// Stand-in for CameraX (androidx.camera is not served here): members the project calls, over the
// platform camera list (android.hardware.Camera, shadowed by Robolectric) and plain files.
package androidx.camera.video;

public abstract class VideoRecordEvent {
    private final OutputOptions outputOptions;

    /**
     * Keeps only the output options; CameraX events also carry recording stats, which this stub
     * lacks.
     */
    VideoRecordEvent(OutputOptions outputOptions) {
        this.outputOptions = outputOptions;
    }

    public OutputOptions getOutputOptions() {
        return outputOptions;
    }

    public static final class Start extends VideoRecordEvent {
        Start(OutputOptions o) { super(o); }
    }

    public static final class Status extends VideoRecordEvent {
        Status(OutputOptions o) { super(o); }
    }

    public static final class Pause extends VideoRecordEvent {
        Pause(OutputOptions o) { super(o); }
    }

    public static final class Resume extends VideoRecordEvent {
        Resume(OutputOptions o) { super(o); }
    }

    public static final class Finalize extends VideoRecordEvent {
        public static final int ERROR_NONE = 0;
        public static final int ERROR_UNKNOWN = 1;
        public static final int ERROR_FILE_SIZE_LIMIT_REACHED = 2;
        public static final int ERROR_INSUFFICIENT_STORAGE = 3;
        public static final int ERROR_SOURCE_INACTIVE = 4;
        public static final int ERROR_INVALID_OUTPUT_OPTIONS = 5;
        public static final int ERROR_ENCODING_FAILED = 6;
        public static final int ERROR_RECORDER_ERROR = 7;
        public static final int ERROR_NO_VALID_DATA = 8;

        private final int error;
        private final OutputResults outputResults;

        /**
         * No cause is kept, unlike CameraX, whose Finalize also gives the failure's Throwable
         * through getCause.
         */
        Finalize(OutputOptions o, OutputResults results, int error) {
            super(o);
            this.outputResults = results;
            this.error = error;
        }

        public int getError() {
            return error;
        }

        public boolean hasError() {
            return error != ERROR_NONE;
        }

        public OutputResults getOutputResults() {
            return outputResults;
        }
    }
}
