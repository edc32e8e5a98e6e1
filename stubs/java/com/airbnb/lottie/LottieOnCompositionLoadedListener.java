// Stand-in for com.airbnb.lottie.LottieOnCompositionLoadedListener: told when an animation has loaded.
package com.airbnb.lottie;

public interface LottieOnCompositionLoadedListener {
    void onCompositionLoaded(LottieComposition composition);
}
