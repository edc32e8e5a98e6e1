// Stand-in for androidx.fragment: a FrameLayout that holds fragment views; with android:name it creates and adds that fragment itself.
package androidx.fragment.app;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class FragmentContainerView extends FrameLayout {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    public FragmentContainerView(Context context) {
        super(context);
    }

    public FragmentContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String name = attrs.getAttributeValue(ANDROID, "name");
        FragmentManager manager = FragmentManager.inflating;
        for (Context c = context; manager == null && c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) {
            if (c instanceof FragmentActivity) manager = ((FragmentActivity) c).getSupportFragmentManager();
        }
        if (name == null || manager == null) return;
        Fragment fragment = Fragment.instantiate(context, name);
        // No id check here: the library throws when a FragmentContainerView with android:name has
        // no android:id, but this stub adds the fragment with whatever getId() gives.
        fragment.containerId = getId();
        fragment.container = this;
        fragment.onInflate(context, attrs, null);
        manager.add(fragment);
    }
}
