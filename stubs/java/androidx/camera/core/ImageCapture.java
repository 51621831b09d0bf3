// Stand-in for CameraX's ImageCapture (androidx.camera.core; not usable on this build): a plain stand-in for a
// camera device; takePicture writes a solid grey PNG at the target resolution (turned with the target rotation)
// to the output file and reports it on the given executor.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Size;
import android.view.Surface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int CAPTURE_MODE_MAXIMIZE_QUALITY = 0;
    public static final int FLASH_MODE_ON = 1;
    public static final int FLASH_MODE_OFF = 2;

    private final Size resolution;
    private int targetRotation;

    private ImageCapture(Size resolution, int targetRotation) {
        this.resolution = resolution;
        this.targetRotation = targetRotation;
    }

    public int getTargetRotation() {
        return targetRotation;
    }

    public void setTargetRotation(int targetRotation) {
        this.targetRotation = targetRotation;
    }

    // There is no flash to fire.
    public void setFlashMode(int flashMode) {
    }

    /**
     * Always writes PNG bytes whatever the file's name, while CameraX's ImageCapture saves a JPEG.
     */
    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        boolean turned = targetRotation == Surface.ROTATION_90 || targetRotation == Surface.ROTATION_270;
        int width = turned ? resolution.getHeight() : resolution.getWidth();
        int height = turned ? resolution.getWidth() : resolution.getHeight();
        executor.execute(() -> {
            Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            image.eraseColor(Color.GRAY);
            try (OutputStream out = new FileOutputStream(options.file)) {
                if (!image.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("PNG encoding failed");
                }
            } catch (IOException e) {
                callback.onError(new ImageCaptureException("Failed to write " + options.file, e));
                return;
            }
            callback.onImageSaved(new OutputFileResults());
        });
    }

    public static final class Builder {
        /**
         * Starts at 480x640 when no resolution is set; CameraX instead picks a size the camera
         * supports.
         */
        private Size resolution = new Size(480, 640);
        private int targetRotation = Surface.ROTATION_0;

        // One mode serves: the stand-in image has no quality to trade.
        public Builder setCaptureMode(int captureMode) {
            return this;
        }

        /**
         * Drops the flash mode, which CameraX applies to later captures.
         */
        public Builder setFlashMode(int flashMode) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            targetRotation = rotation;
            return this;
        }

        public Builder setTargetResolution(Size resolution) {
            this.resolution = resolution;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(resolution, targetRotation);
        }
    }

    public static final class Metadata {
        private boolean reversedHorizontal;

        public boolean isReversedHorizontal() {
            return reversedHorizontal;
        }

        public void setReversedHorizontal(boolean reversedHorizontal) {
            this.reversedHorizontal = reversedHorizontal;
        }
    }

    public static final class OutputFileOptions {
        private final File file;

        private OutputFileOptions(File file) {
            this.file = file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            // A solid image looks the same mirrored.
            public Builder setMetadata(Metadata metadata) {
                return this;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static final class OutputFileResults {
        private OutputFileResults() {
        }

        // Only MediaStore output has a saved uri; file output has none.
        public Uri getSavedUri() {
            return null;
        }
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }
}
