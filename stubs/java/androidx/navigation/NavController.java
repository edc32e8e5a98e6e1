// Stand-in for androidx.navigation: moves between the fragment destinations of a graph read from an XML resource, keeping a back stack.
package androidx.navigation;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

public class NavController {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final Context context;
    private final FragmentManager fragments;
    private final int containerId;
    private final SparseArray<NavDestination> destinations = new SparseArray<>();
    private final SparseIntArray globalActions = new SparseIntArray();
    private final ArrayList<NavDestination> stack = new ArrayList<>();
    private final ArrayList<Fragment> stackFragments = new ArrayList<>();
    /** Pops the back stack on a back press while there is something to pop. */
    public final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            popBackStack();
        }
    };

    /**
     * The library's public constructor takes only a Context and reaches the FragmentManager and
     * container through its fragment navigator; here both are passed in.
     */
    public NavController(Context context, FragmentManager fragments, int containerId) {
        this.context = context;
        this.fragments = fragments;
        this.containerId = containerId;
    }

    /** Reads the graph (an XML resource: navigation with startDestination, fragment destinations, their actions) and shows its start. */
    public void setGraph(int graphResId) {
        int start = 0;
        NavDestination current = null;
        try (XmlResourceParser parser = context.getResources().getXml(graphResId)) {
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String tag = parser.getName();
                if (event == XmlPullParser.END_TAG && "fragment".equals(tag)) current = null;
                if (event != XmlPullParser.START_TAG) continue;
                // Only navigation, fragment and action tags are read, so nested graphs, arguments
                // and action attributes such as popUpTo have no effect, unlike in the library.
                if ("navigation".equals(tag)) {
                    start = parser.getAttributeResourceValue(null, "startDestination", 0);
                } else if ("fragment".equals(tag)) {
                    current = new NavDestination(parser.getAttributeResourceValue(ANDROID, "id", 0),
                            parser.getAttributeValue(ANDROID, "name"));
                    destinations.put(current.getId(), current);
                } else if ("action".equals(tag)) {
                    (current != null ? current.actions : globalActions).put(
                            parser.getAttributeResourceValue(ANDROID, "id", 0),
                            parser.getAttributeResourceValue(null, "destination", 0));
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read navigation graph " + graphResId, e);
        }
        navigate(start, null);
    }

    public NavDestination getCurrentDestination() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    public void navigate(int resId) {
        navigate(resId, null);
    }

    /** resId is an action of the current destination, a global action or a destination id. */
    public void navigate(int resId, Bundle args) {
        NavDestination current = getCurrentDestination();
        int target = current != null ? current.actions.get(resId, 0) : 0;
        if (target == 0) target = globalActions.get(resId, resId);
        NavDestination destination = destinations.get(target);
        if (destination == null) {
            throw new IllegalArgumentException("Navigation action/destination " + resId + " cannot be found from the current destination " + current);
        }
        Fragment fragment = Fragment.instantiate(context, destination.className);
        fragment.setArguments(args);
        androidx.fragment.app.FragmentTransaction transaction = fragments.beginTransaction();
        // The previous fragment is detached and kept, while the library's fragment navigator
        // replaces it and restores it from the fragment back stack.
        if (!stackFragments.isEmpty()) transaction.detach(stackFragments.get(stackFragments.size() - 1));
        transaction.add(containerId, fragment, null).commit();
        stack.add(destination);
        stackFragments.add(fragment);
        onBackPressedCallback.setEnabled(stack.size() > 1);
    }

    public boolean popBackStack() {
        int top = stack.size() - 1;
        if (top < 1) return false;
        stack.remove(top);
        fragments.beginTransaction().remove(stackFragments.remove(top)).attach(stackFragments.get(top - 1)).commit();
        onBackPressedCallback.setEnabled(stack.size() > 1);
        return true;
    }
}
