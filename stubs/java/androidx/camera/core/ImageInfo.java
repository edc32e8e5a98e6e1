// Stand-in for androidx.camera.core.ImageInfo: how a captured frame must be turned to stand upright.
package androidx.camera.core;

public interface ImageInfo {
    int getRotationDegrees();
}
