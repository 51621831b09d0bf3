// Stand-in for CameraX's ImageCaptureException (androidx.camera.core; not usable on this build): a plain stand-in for a failed capture.
package androidx.camera.core;

public class ImageCaptureException extends Exception {
    /**
     * Takes no error code, unlike CameraX's, whose constructor and getImageCaptureError carry one.
     */
    public ImageCaptureException(String message, Throwable cause) {
        super(message, cause);
    }
}
