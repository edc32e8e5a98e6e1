// Stand-in for androidx.lifecycle (livedata): a value whose changes reach, on the main thread, the observers whose owner is started.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LiveData<T> {
    private static final Object NOT_SET = new Object();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Observer<? super T>, Binding> observers = new LinkedHashMap<>();
    private Object data = NOT_SET;
    private Object pending = NOT_SET;
    private int version = -1;

    public LiveData() {
    }

    public LiveData(T value) {
        data = value;
        version = 0;
    }

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        // A registered observer is silently ignored here even with another owner; the library
        // throws IllegalArgumentException in that case and also demands the main thread.
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED || observers.containsKey(observer)) return;
        Binding binding = new Binding(owner, observer);
        observers.put(observer, binding);
        owner.getLifecycle().addObserver(binding);
    }

    public void removeObserver(Observer<? super T> observer) {
        Binding binding = observers.remove(observer);
        if (binding != null) binding.owner.getLifecycle().removeObserver(binding);
    }

    public void removeObservers(LifecycleOwner owner) {
        for (Iterator<Binding> it = observers.values().iterator(); it.hasNext(); ) {
            Binding binding = it.next();
            if (binding.owner == owner) {
                it.remove();
                owner.getLifecycle().removeObserver(binding);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public T getValue() {
        return data == NOT_SET ? null : (T) data;
    }

    /**
     * No main-thread check here, while the library throws IllegalStateException when setValue runs
     * on a background thread.
     */
    protected void setValue(T value) {
        data = value;
        version++;
        for (Binding binding : new ArrayList<>(observers.values())) binding.deliver();
    }

    @SuppressWarnings("unchecked")
    protected void postValue(T value) {
        synchronized (this) {
            boolean posted = pending != NOT_SET;
            pending = value;
            if (posted) return;
        }
        main.post(() -> {
            Object next;
            synchronized (LiveData.this) {
                next = pending;
                pending = NOT_SET;
            }
            setValue((T) next);
        });
    }

    private final class Binding implements LifecycleEventObserver {
        final LifecycleOwner owner;
        final Observer<? super T> observer;
        boolean active;
        int seen = -1;

        Binding(LifecycleOwner owner, Observer<? super T> observer) {
            this.owner = owner;
            this.observer = observer;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            Lifecycle.State state = source.getLifecycle().getCurrentState();
            if (state == Lifecycle.State.DESTROYED) {
                removeObserver(observer);
                return;
            }
            active = state.isAtLeast(Lifecycle.State.STARTED);
            deliver();
        }

        @SuppressWarnings("unchecked")
        void deliver() {
            if (!active || seen >= version || observers.get(observer) != this) return;
            seen = version;
            observer.onChanged((T) data);
        }
    }
}
