package app.motion;

/** Contains motion preferences. */
public enum MotionPreference {

  /** Standard motion. */
  STANDARD_MOTION,

  /** Reduced motion. */
  REDUCED_MOTION,
}
