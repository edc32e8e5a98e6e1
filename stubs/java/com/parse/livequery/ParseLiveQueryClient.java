// Stand-in for com.parse.livequery.ParseLiveQueryClient: subscriptions on the in-memory Parse backend, whose saves and deletes arrive on the main thread while connected.
package com.parse.livequery;

import android.os.Handler;
import android.os.Looper;
import backend.Server;
import com.parse.ParseDecoder;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ParseLiveQueryClient {
    public static class Factory {
        public static ParseLiveQueryClient getClient() {
            return new ParseLiveQueryClient();
        }
    }

    private final List<ParseLiveQueryClientCallbacks> listeners = new CopyOnWriteArrayList<>();
    private final Map<Server.Live, ParseQuery<?>> subscriptions = new HashMap<>();
    private volatile boolean connected;

    @SuppressWarnings("unchecked")
    public <T extends ParseObject> SubscriptionHandling<T> subscribe(ParseQuery<T> query) {
        if (!connected) reconnect();
        SubscriptionHandling<T> handling = new SubscriptionHandling<>(query);
        Server.Live live = query.live((event, object) -> onMain(() -> {
            if (connected) handling.deliver(SubscriptionHandling.Event.valueOf(event), (T) ParseDecoder.get().decode(object));
        }));
        synchronized (subscriptions) {
            subscriptions.put(live, query);
        }
        return handling;
    }

    public <T extends ParseObject> void unsubscribe(ParseQuery<T> query) {
        synchronized (subscriptions) {
            subscriptions.entrySet().removeIf(s -> {
                if (s.getValue() != query) return false;
                s.getKey().close();
                return true;
            });
        }
    }

    public void registerListener(ParseLiveQueryClientCallbacks listener) {
        listeners.add(listener);
    }

    public void unregisterListener(ParseLiveQueryClientCallbacks listener) {
        listeners.remove(listener);
    }

    /**
     * Listeners never receive onLiveQueryError or onSocketError from this client, unlike Parse's
     * client, which reports query and socket errors through them.
     */
    public void reconnect() {
        connected = true;
        onMain(() -> {
            for (ParseLiveQueryClientCallbacks l : listeners) l.onLiveQueryClientConnected(this);
        });
    }

    public void disconnect() {
        connected = false;
        onMain(() -> {
            for (ParseLiveQueryClientCallbacks l : listeners) l.onLiveQueryClientDisconnected(this, true);
        });
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
