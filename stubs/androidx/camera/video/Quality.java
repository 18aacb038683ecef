// Stand-in for CameraX (androidx.camera is not served here): members the project calls, over the
// platform camera list (android.hardware.Camera, shadowed by Robolectric) and plain files.
package androidx.camera.video;

public class Quality {
    public static final Quality SD = new Quality("SD", 720, 480);
    public static final Quality HD = new Quality("HD", 1280, 720);
    public static final Quality FHD = new Quality("FHD", 1920, 1080);
    public static final Quality UHD = new Quality("UHD", 3840, 2160);
    public static final Quality LOWEST = new Quality("LOWEST", 720, 480);
    public static final Quality HIGHEST = new Quality("HIGHEST", 1920, 1080);

    private final String name;
    final int width;
    final int height;

    private Quality(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return name;
    }
}
