// Stand-in for androidx.recyclerview.widget.LinearLayoutManager: items one under another
// (VERTICAL) or side by side (HORIZONTAL) in a RecyclerView.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // Any orientation other than VERTICAL lays items out side by side here, while the library
        // throws IllegalArgumentException for unknown values.
        flow = orientation == VERTICAL ? LINE_PER_ITEM : ONE_LINE;
        reverse = reverseLayout;
    }

    public int findFirstVisibleItemPosition() {
        for (int i = 0; recyclerView != null && i < recyclerView.holders.size(); i++) {
            if (recyclerView.isVisible(i, false)) return i;
        }
        return RecyclerView.NO_POSITION;
    }

    public int findLastCompletelyVisibleItemPosition() {
        for (int i = recyclerView == null ? -1 : recyclerView.holders.size() - 1; i >= 0; i--) {
            if (recyclerView.isVisible(i, true)) return i;
        }
        return RecyclerView.NO_POSITION;
    }
}
