// Stand-in for androidx.camera.core.ImageCapture: holds the capture result callback and error codes.
package androidx.camera.core;

public final class ImageCapture {
    public static final int ERROR_CAMERA_CLOSED = 3;

    private ImageCapture() {
    }

    public abstract static class OnImageCapturedCallback {
        public void onCaptureSuccess(ImageProxy image) {
            image.close();
        }

        public void onError(ImageCaptureException exception) {
        }
    }
}
