// Stand-in for androidx.lifecycle (lifecycle-runtime): the Lifecycle that activities and fragments drive.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LifecycleRegistry extends Lifecycle {
    private final LifecycleOwner owner;
    private final Map<LifecycleObserver, Entry> observers = new LinkedHashMap<>();
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (observers.containsKey(observer)) return;
        Entry entry = new Entry(state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED,
                Lifecycling.lifecycleEventObserver(observer));
        observers.put(observer, entry);
        sync(observer, entry);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    /**
     * No thread check here: the library's registry throws when this is called off the main thread,
     * but this stub accepts any thread.
     */
    public void handleLifecycleEvent(Event event) {
        State next = event.getTargetState();
        if (state == next) return;
        boolean down = next.compareTo(state) < 0;
        state = next;
        List<LifecycleObserver> keys = new ArrayList<>(observers.keySet());
        if (down) Collections.reverse(keys);
        for (LifecycleObserver key : keys) {
            Entry entry = observers.get(key);
            if (entry != null) sync(key, entry);
        }
        if (state == State.DESTROYED) observers.clear();
    }

    private void sync(LifecycleObserver key, Entry entry) {
        while (entry.state != state && observers.get(key) == entry) {
            Event event = entry.state.compareTo(state) < 0 ? Event.upFrom(entry.state) : Event.downFrom(entry.state);
            if (event == null) {
                entry.state = state;
                return;
            }
            entry.state = event.getTargetState();
            entry.observer.onStateChanged(owner, event);
        }
    }

    private static final class Entry {
        State state;
        final LifecycleEventObserver observer;

        Entry(State state, LifecycleEventObserver observer) {
            this.state = state;
            this.observer = observer;
        }
    }
}
