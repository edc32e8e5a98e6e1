// Stand-in for androidx.navigation: a fragment destination of a navigation graph and its actions.
package androidx.navigation;

import android.util.SparseIntArray;

public class NavDestination {
    private final int id;
    final String className;
    final SparseIntArray actions = new SparseIntArray();

    NavDestination(int id, String className) {
        this.id = id;
        this.className = className;
    }

    public final int getId() {
        return id;
    }
}
