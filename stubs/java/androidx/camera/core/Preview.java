// Stand-in for CameraX's Preview (androidx.camera.core; not usable on this build): a plain stand-in; with no camera
// device there are no frames to preview.
package androidx.camera.core;

import android.util.Size;

public final class Preview extends UseCase {
    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
    }

    public interface SurfaceProvider {
    }

    public static final class Builder {
        public Builder setTargetRotation(int rotation) {
            return this;
        }

        /**
         * Ignores the resolution, which CameraX uses to pick the preview size.
         */
        public Builder setTargetResolution(Size resolution) {
            return this;
        }

        public Preview build() {
            return new Preview();
        }
    }
}
