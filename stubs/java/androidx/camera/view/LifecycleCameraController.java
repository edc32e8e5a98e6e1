// Stand-in for androidx.camera.view.LifecycleCameraController. The camera is a device that this
// host lacks: binding works, the preview stays blank and every capture ends in onError
// (ERROR_CAMERA_CLOSED) on the given executor.
package androidx.camera.view;

import android.content.Context;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.Executor;

public class LifecycleCameraController {
    private CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;

    public LifecycleCameraController(Context context) {
    }

    /**
     * Empty: CameraX would open the camera here.
     */
    public void bindToLifecycle(LifecycleOwner owner) {
    }

    public CameraSelector getCameraSelector() {
        return cameraSelector;
    }

    public void setCameraSelector(CameraSelector cameraSelector) {
        this.cameraSelector = cameraSelector;
    }

    public void takePicture(Executor executor, ImageCapture.OnImageCapturedCallback callback) {
        executor.execute(() -> callback.onError(
                new ImageCaptureException(ImageCapture.ERROR_CAMERA_CLOSED, "No camera on this device", null)));
    }
}
