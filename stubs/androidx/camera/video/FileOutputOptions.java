// Stand-in for CameraX (androidx.camera is not served here): members the project calls, over the
// platform camera list (android.hardware.Camera, shadowed by Robolectric) and plain files.
package androidx.camera.video;

import java.io.File;

public final class FileOutputOptions extends OutputOptions {
    private final File file;

    private FileOutputOptions(File file, long fileSizeLimit) {
        super(fileSizeLimit);
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public static final class Builder {
        private final File file;
        private long fileSizeLimit;

        public Builder(File file) {
            this.file = file;
        }

        public Builder setFileSizeLimit(long fileSizeLimit) {
            this.fileSizeLimit = fileSizeLimit;
            return this;
        }

        public FileOutputOptions build() {
            return new FileOutputOptions(file, fileSizeLimit);
        }
    }
}
