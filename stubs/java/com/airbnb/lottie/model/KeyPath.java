// Stand-in for com.airbnb.lottie.model.KeyPath: the layer/shape names that lead to an animation part.
package com.airbnb.lottie.model;

public class KeyPath {
    /**
     * The keys are dropped here; Lottie keeps them to find the matching layers.
     */
    public KeyPath(String... keys) {
    }
}
