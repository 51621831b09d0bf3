// Stand-in for CameraX's ImageInfo (androidx.camera.core; not usable on this build): a plain stand-in interface.
package androidx.camera.core;

public interface ImageInfo {
    int getRotationDegrees();
}
