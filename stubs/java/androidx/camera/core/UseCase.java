// Stand-in for CameraX's UseCase (androidx.camera.core; not usable on this build): a plain stand-in base of the use cases.
package androidx.camera.core;

public abstract class UseCase {
}
