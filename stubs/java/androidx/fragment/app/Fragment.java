// Stand-in for androidx.fragment: a piece of UI whose lifecycle follows its host and whose view lands in its container.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class Fragment implements LifecycleOwner {
    static final int INITIALIZING = 0, CREATED = 1, VIEW_CREATED = 2, STARTED = 3, RESUMED = 4;

    int state = INITIALIZING;
    FragmentManager manager;
    FragmentManager child;
    FragmentActivity host;
    int containerId;
    ViewGroup container;
    boolean detached;
    private Bundle arguments;
    private View view;
    private LifecycleRegistry viewLifecycle;
    private LifecycleOwner viewOwner;
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

    public Fragment() {
    }

    public static Fragment instantiate(Context context, String className) {
        try {
            return (Fragment) Class.forName(className, true, context.getClassLoader()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to instantiate fragment " + className, e);
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public LifecycleOwner getViewLifecycleOwner() {
        if (viewOwner == null) throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null");
        return viewOwner;
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public final int getId() {
        return containerId;
    }

    public final FragmentActivity getActivity() {
        return host;
    }

    public final FragmentActivity requireActivity() {
        if (host == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return host;
    }

    public Context getContext() {
        return host;
    }

    public final Context requireContext() {
        return requireActivity();
    }

    public final boolean isAdded() {
        return host != null && manager != null;
    }

    public View getView() {
        return view;
    }

    public final LayoutInflater getLayoutInflater() {
        return requireActivity().getLayoutInflater();
    }

    public final String getString(int resId) {
        return requireContext().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return requireContext().getString(resId, formatArgs);
    }

    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }

    public final FragmentManager getChildFragmentManager() {
        if (child == null) {
            child = new FragmentManager(requireActivity(), this);
            child.state = state;
        }
        return child;
    }

    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Called once the view exists (it may be null); a DialogFragment puts it into its dialog here. */
    void onViewReady(View view) {
    }

    /** Steps the fragment up or down, one state at a time, to {@code target}, its children following it. */
    void moveTo(int target) {
        while (state < target) {
            switch (state++) {
                case INITIALIZING:
                    // Attaching here only copies the host and runs no onAttach callback, whereas
                    // the library calls onAttach before onCreate.
                    host = manager.host;
                    // Saved state is always null in this stub, while the library passes the
                    // restored Bundle to onCreate, onCreateView and onViewCreated.
                    onCreate(null);
                    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
                    break;
                case CREATED:
                    createView();
                    break;
                case VIEW_CREATED:
                    // The stub goes straight from view creation to onStart, while the library runs
                    // onViewStateRestored in between.
                    onStart();
                    dispatch(Lifecycle.Event.ON_START);
                    break;
                default:
                    onResume();
                    dispatch(Lifecycle.Event.ON_RESUME);
            }
            if (child != null) child.dispatch(state);
        }
        while (state > target) {
            if (child != null) child.dispatch(state - 1);
            switch (state--) {
                case RESUMED:
                    dispatch(Lifecycle.Event.ON_PAUSE);
                    onPause();
                    break;
                case STARTED:
                    dispatch(Lifecycle.Event.ON_STOP);
                    onStop();
                    break;
                case VIEW_CREATED:
                    destroyView();
                    break;
                default:
                    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
                    onDestroy();
                    host = null;
            }
        }
    }

    private void dispatch(Lifecycle.Event event) {
        if (viewLifecycle != null) viewLifecycle.handleLifecycleEvent(event);
        lifecycle.handleLifecycleEvent(event);
    }

    private void createView() {
        ViewGroup parent = container != null ? container : containerId != 0 ? manager.findContainer(containerId) : null;
        FragmentManager outer = FragmentManager.inflating;
        FragmentManager.inflating = getChildFragmentManager();
        try {
            view = onCreateView(getLayoutInflater(), parent, null);
        } finally {
            FragmentManager.inflating = outer;
        }
        if (view != null) {
            viewOwner = new LifecycleOwner() {
                final LifecycleRegistry registry = new LifecycleRegistry(this);

                @Override
                public Lifecycle getLifecycle() {
                    return registry;
                }
            };
            viewLifecycle = (LifecycleRegistry) viewOwner.getLifecycle();
            if (parent != null) parent.addView(view);
            onViewCreated(view, null);
            viewLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        }
        onViewReady(view);
    }

    private void destroyView() {
        if (viewLifecycle != null) viewLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        onDestroyView();
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        view = null;
        viewLifecycle = null;
        viewOwner = null;
    }
}
