// Stand-in for com.parse.livequery.SubscriptionHandling: the callbacks of one subscribed query, per event.
package com.parse.livequery;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class SubscriptionHandling<T extends ParseObject> {
    public enum Event { CREATE, ENTER, UPDATE, LEAVE, DELETE }

    public interface HandleEventCallback<T extends ParseObject> {
        void onEvent(ParseQuery<T> query, T object);
    }

    private final ParseQuery<T> query;
    private final Map<Event, List<HandleEventCallback<T>>> callbacks = new EnumMap<>(Event.class);

    SubscriptionHandling(ParseQuery<T> query) {
        this.query = query;
    }

    public synchronized SubscriptionHandling<T> handleEvent(Event event, HandleEventCallback<T> callback) {
        callbacks.computeIfAbsent(event, e -> new ArrayList<>()).add(callback);
        return this;
    }

    void deliver(Event event, T object) {
        List<HandleEventCallback<T>> list;
        synchronized (this) {
            list = new ArrayList<>(callbacks.getOrDefault(event, List.of()));
        }
        for (HandleEventCallback<T> callback : list) callback.onEvent(query, object);
    }
}
