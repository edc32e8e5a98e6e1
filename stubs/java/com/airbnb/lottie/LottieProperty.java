// Stand-in for com.airbnb.lottie.LottieProperty: keys of animation properties that callbacks override.
package com.airbnb.lottie;

public interface LottieProperty {
    Integer STROKE_COLOR = 2;
}
