// Stand-in for com.airbnb.lottie.utils.Utils: the system animator duration scale.
package com.airbnb.lottie.utils;

import android.content.Context;
import android.provider.Settings;

public final class Utils {
    private Utils() {
    }

    public static float getAnimationScale(Context context) {
        return Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f);
    }
}
