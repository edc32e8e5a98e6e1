// Stand-in for com.airbnb.lottie.value.LottieValueCallback: a fixed value for an animation property.
package com.airbnb.lottie.value;

public class LottieValueCallback<T> {
    /**
     * The value is dropped here; Lottie keeps it and returns it for the property.
     */
    public LottieValueCallback(T value) {
    }
}
