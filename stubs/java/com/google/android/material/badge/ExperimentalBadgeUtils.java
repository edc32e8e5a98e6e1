// Stand-in for com.google.android.material.badge.ExperimentalBadgeUtils: marks BadgeUtils as experimental.
package com.google.android.material.badge;

public @interface ExperimentalBadgeUtils {
}
