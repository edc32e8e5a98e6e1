package app.motion;

import android.content.Context;

import androidx.annotation.Nullable;

import com.airbnb.lottie.utils.Utils;

/**
 * {@link MotionPolicy} implementation that respects a user disabling system animations.
 *
 * <p>Returns {@link MotionPreference#REDUCED_MOTION} when the system animation scale value
 * is 0.
 */
public class AnimatorScalePolicy implements MotionPolicy {

  @Override
  public MotionPreference getMotionPreference(@Nullable Context context) {
    // A null context yields standard motion; only a scale exactly equal to 0 counts as reduced.
    if (context != null && Utils.getAnimationScale(context) == 0) {
      return MotionPreference.REDUCED_MOTION;
    } else {
      return MotionPreference.STANDARD_MOTION;
    }
  }
}
