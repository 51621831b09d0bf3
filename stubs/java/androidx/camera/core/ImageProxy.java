// Stand-in for CameraX's ImageProxy (androidx.camera.core; not usable on this build): a plain stand-in interface for an analysed frame.
package androidx.camera.core;

public interface ImageProxy {
    ImageInfo getImageInfo();

    void close();
}
