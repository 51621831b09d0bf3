// Stand-in for CameraX's AspectRatio (androidx.camera.core; not usable on this build): a plain stand-in with the ratio constants.
package androidx.camera.core;

public final class AspectRatio {
    public static final int RATIO_4_3 = 0;
    public static final int RATIO_16_9 = 1;

    private AspectRatio() {
    }
}
