// Stand-in for ML Kit face detection: a detected face. The stand-in detector finds none.
package com.google.mlkit.vision.face;

public final class Face {
    private Face() {
    }
}
