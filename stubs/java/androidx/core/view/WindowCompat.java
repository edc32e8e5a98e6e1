// Stand-in for androidx.core: whether the window's content fits inside the system bars.
package androidx.core.view;

import android.view.Window;

public final class WindowCompat {
    private WindowCompat() {
    }

    public static void setDecorFitsSystemWindows(Window window, boolean decorFitsSystemWindows) {
        // Platform method from API 30; WindowCompat also covers older levels.
        window.setDecorFitsSystemWindows(decorFitsSystemWindows);
    }
}
