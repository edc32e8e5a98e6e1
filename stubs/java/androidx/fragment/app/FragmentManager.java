// Stand-in for androidx.fragment: keeps an activity's (or a parent fragment's) fragments, runs their transactions and moves them with the host's state.
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentManager {
    /** The child manager of the fragment whose view is being inflated; FragmentContainerViews add to it. */
    static FragmentManager inflating;

    final FragmentActivity host;
    final Fragment parent;
    final ArrayList<Fragment> added = new ArrayList<>();
    private final ArrayList<FragmentTransaction> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    int state = Fragment.INITIALIZING;

    FragmentManager(FragmentActivity host, Fragment parent) {
        this.host = host;
        this.parent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentById(int id) {
        for (int i = added.size() - 1; i >= 0; i--) {
            Fragment fragment = added.get(i);
            if (fragment.containerId == id && !fragment.detached) return fragment;
        }
        return null;
    }

    void executePendingTransactions() {
        while (!pending.isEmpty()) pending.remove(0).run();
    }

    void enqueue(FragmentTransaction transaction) {
        pending.add(transaction);
        handler.post(this::executePendingTransactions);
    }

    void dispatch(int next) {
        state = next;
        executePendingTransactions();
        for (Fragment fragment : new ArrayList<>(added)) moveToTarget(fragment);
    }

    void add(Fragment fragment) {
        fragment.manager = this;
        added.add(fragment);
        moveToTarget(fragment);
    }

    void remove(Fragment fragment) {
        if (!added.remove(fragment)) return;
        fragment.moveTo(Fragment.INITIALIZING);
        fragment.manager = null;
    }

    void moveToTarget(Fragment fragment) {
        fragment.moveTo(fragment.detached ? Math.min(state, Fragment.CREATED) : state);
    }

    ViewGroup findContainer(int id) {
        View view = parent != null ? parent.getView().findViewById(id) : host.findViewById(id);
        if (!(view instanceof ViewGroup)) {
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(id) + " for fragment");
        }
        return (ViewGroup) view;
    }
}
