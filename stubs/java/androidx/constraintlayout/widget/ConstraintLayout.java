// Stand-in for androidx.constraintlayout.widget.ConstraintLayout: a RelativeLayout, so layouts
// express constraints with the platform's android:layout_below/toEndOf/alignParent... attributes.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ConstraintLayout extends RelativeLayout {
    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
