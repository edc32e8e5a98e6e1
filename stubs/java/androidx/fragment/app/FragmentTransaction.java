// Stand-in for androidx.fragment: a batch of fragment operations, run on the main thread after commit.
package androidx.fragment.app;

import java.util.ArrayList;

public class FragmentTransaction {
    private static final int ADD = 0, REPLACE = 1, REMOVE = 2, DETACH = 3, ATTACH = 4;
    private final FragmentManager manager;
    private final ArrayList<Object[]> ops = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    /**
     * The tag of every add and replace overload is ignored, while the library records it so that
     * findFragmentByTag can find the fragment.
     */
    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        return op(ADD, fragment, containerViewId);
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        return op(ADD, fragment, 0);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        return op(REPLACE, fragment, containerViewId);
    }

    public FragmentTransaction remove(Fragment fragment) {
        return op(REMOVE, fragment, 0);
    }

    public FragmentTransaction detach(Fragment fragment) {
        return op(DETACH, fragment, 0);
    }

    public FragmentTransaction attach(Fragment fragment) {
        return op(ATTACH, fragment, 0);
    }

    public int commit() {
        manager.enqueue(this);
        return -1;
    }

    private FragmentTransaction op(int command, Fragment fragment, int containerId) {
        ops.add(new Object[]{command, fragment, containerId});
        return this;
    }

    void run() {
        for (Object[] op : ops) {
            Fragment fragment = (Fragment) op[1];
            int command = (Integer) op[0], containerId = (Integer) op[2];
            if (command == ADD || command == REPLACE) {
                if (command == REPLACE) {
                    for (Fragment old : new ArrayList<>(manager.added)) {
                        if (old.containerId == containerId && old != fragment) manager.remove(old);
                    }
                }
                fragment.containerId = containerId;
                manager.add(fragment);
            } else if (command == REMOVE) {
                manager.remove(fragment);
            } else {
                fragment.detached = command == DETACH;
                manager.moveToTarget(fragment);
            }
        }
    }
}
