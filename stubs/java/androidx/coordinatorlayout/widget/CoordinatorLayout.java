// Stand-in for androidx.coordinatorlayout.widget.CoordinatorLayout: a FrameLayout (children place themselves with android:layout_gravity); a bottom sheet child moves through BottomSheetBehavior.
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.util.AttributeSet;

public class CoordinatorLayout extends android.widget.FrameLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
