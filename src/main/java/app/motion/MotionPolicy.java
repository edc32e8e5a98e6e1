package app.motion;

import android.content.Context;

import androidx.annotation.Nullable;

/** Returns motion preferences. */
public interface MotionPolicy {

  /**
   * Returns the motion preference for the given Context, which may be null.
   */
  MotionPreference getMotionPreference(@Nullable Context context);
}
