// Stand-in for CameraX's CameraSelector (androidx.camera.core; not usable on this build): a plain stand-in naming the back and front camera.
package androidx.camera.core;

public final class CameraSelector {
    /**
     * Holds no lens facing, unlike CameraX's selectors, which filter cameras by it.
     */
    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector();
    public static final CameraSelector DEFAULT_FRONT_CAMERA = new CameraSelector();

    private CameraSelector() {
    }
}
