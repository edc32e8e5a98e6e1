// Stand-in for com.airbnb.lottie.LottieComposition: a parsed animation (the stand-in has no
// renderer, so nothing of it is kept).
package com.airbnb.lottie;

public final class LottieComposition {
    LottieComposition() {
    }
}
