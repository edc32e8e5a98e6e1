// Stand-in for ML Kit: an image handed to a detector.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

public final class InputImage {
    private InputImage() {
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        // Rotation is not checked here. ML Kit throws IllegalArgumentException unless it is 0, 90,
        // 180 or 270.
        return new InputImage();
    }
}
