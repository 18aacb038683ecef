// Stand-in for CameraX (androidx.camera is not served here): members the project calls, over the
// platform camera list (android.hardware.Camera, shadowed by Robolectric) and plain files.
package androidx.camera.core;

/** A use case bound to a camera. */
public abstract class UseCase {
}
