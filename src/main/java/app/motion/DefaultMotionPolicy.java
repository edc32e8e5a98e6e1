package app.motion;

import android.content.Context;

/**
 * Basic {@link MotionPolicy} implementation.
 *
 * <p>Always indicates standard motion preference.
 */
public class DefaultMotionPolicy implements MotionPolicy {

  /** Always indicates standard motion preference. */
  @Override
  public MotionPreference getMotionPreference(Context context) {
    // Ignores context entirely, so null is accepted.
    return MotionPreference.STANDARD_MOTION;
  }
}
