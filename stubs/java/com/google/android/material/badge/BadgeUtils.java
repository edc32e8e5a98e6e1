// Stand-in for com.google.android.material.badge.BadgeUtils: shows a badge over a view's top end corner.
package com.google.android.material.badge;

import android.view.View;

public final class BadgeUtils {
    private BadgeUtils() {
    }

    public static void attachBadgeDrawable(BadgeDrawable badge, View anchor) {
        anchor.getOverlay().remove(badge);
        anchor.getOverlay().add(badge);
        badge.place(anchor);
    }
}
