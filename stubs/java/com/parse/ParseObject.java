// Stand-in for com.parse.ParseObject: fields kept locally and saved to, fetched from and pinned against the in-memory Parse backend.
package com.parse;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import backend.Server;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;
import org.json.JSONArray;
import org.json.JSONObject;

public class ParseObject implements Parcelable {
    private static final String DEFAULT_PIN = "_default";
    private static final Set<String> META = Set.of("__type", "className", "objectId", "createdAt", "updatedAt", "sessionToken");
    private static final Map<String, Class<? extends ParseObject>> subclasses =
            new ConcurrentHashMap<>(Map.of("_User", ParseUser.class, "_Installation", ParseInstallation.class));
    private static final Map<String, WeakReference<ParseObject>> instances = new HashMap<>();
    /**
     * Pins live only in memory and are cleared by each Parse.initialize; Parse's local datastore
     * keeps them on the device across restarts.
     */
    private static final Map<String, Set<ParseObject>> pins = new HashMap<>();
    private static final ExecutorService background = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "parse-background");
        t.setDaemon(true);
        return t;
    });

    final String className;
    private String objectId;
    private Date createdAt;
    private final Map<String, Object> data = new HashMap<>();
    private final Set<String> dirty = new HashSet<>();
    private boolean dataAvailable = true;

    protected ParseObject() {
        // Constructing an unregistered subclass registers it on the fly in this stub; Parse throws
        // IllegalArgumentException and demands registerSubclass first.
        className = classNameOf(getClass());
    }

    /**
     * No checks in this stub; Parse rejects a null class name, and for a class name with a
     * registered subclass it demands create or that subclass.
     */
    public ParseObject(String className) {
        this.className = className;
    }

    static String classNameOf(Class<? extends ParseObject> type) {
        ParseClassName name = type.getAnnotation(ParseClassName.class);
        if (name == null) throw new IllegalArgumentException("No ParseClassName annotation on " + type);
        subclasses.putIfAbsent(name.value(), type);
        return name.value();
    }

    public static void registerSubclass(Class<? extends ParseObject> type) {
        subclasses.put(classNameOf(type), type);
    }

    public static ParseObject create(String className) {
        Class<? extends ParseObject> type = subclasses.get(className);
        if (type == null) return new ParseObject(className);
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** With the local datastore each object id has one instance in the app (cloud code gets its own copies). */
    public static ParseObject createWithoutData(String className, String objectId) {
        boolean shared = objectId != null && !Server.isMaster();
        synchronized (instances) {
            WeakReference<ParseObject> ref = shared ? instances.get(className + ":" + objectId) : null;
            ParseObject o = ref == null ? null : ref.get();
            if (o != null) return o;
            o = create(className);
            o.objectId = objectId;
            o.dataAvailable = false;
            if (shared) instances.put(className + ":" + objectId, new WeakReference<>(o));
            return o;
        }
    }

    public static <T extends ParseObject> T createWithoutData(Class<T> type, String objectId) {
        return type.cast(createWithoutData(classNameOf(type), objectId));
    }

    static void reset() {
        synchronized (instances) {
            instances.clear();
        }
        synchronized (pins) {
            pins.clear();
        }
        ParseUser.current = null;
        ParseInstallation.current = null;
    }

    /** An object travels in an Intent as its server form, fields included. */
    public static final Parcelable.Creator<ParseObject> CREATOR = new Parcelable.Creator<ParseObject>() {
        @Override
        public ParseObject createFromParcel(Parcel source) {
            try {
                return (ParseObject) ParseDecoder.get().decode(new JSONObject(source.readString()));
            } catch (org.json.JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public ParseObject[] newArray(int size) {
            return new ParseObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ParseDecoder.toJson(ParseDecoder.encodeWhole(this)).toString());
    }

    static ParseObject fromServer(Map<String, Object> rec) {
        ParseObject o = createWithoutData((String) rec.get("className"), (String) rec.get("objectId"));
        o.merge(rec, true);
        return o;
    }

    /** Takes the server's fields; fields changed here and not yet saved stay as they are. */
    void merge(Map<String, Object> rec, boolean partial) {
        Map<String, Object> decoded = new HashMap<>();
        for (Map.Entry<String, Object> e : rec.entrySet()) {
            if (!META.contains(e.getKey())) decoded.put(e.getKey(), ParseDecoder.get().decode(e.getValue()));
        }
        synchronized (this) {
            if (!partial) data.keySet().removeIf(k -> !dirty.contains(k) && !decoded.containsKey(k));
            for (Map.Entry<String, Object> e : decoded.entrySet()) {
                if (!dirty.contains(e.getKey()) && e.getValue() != null) data.put(e.getKey(), e.getValue());
            }
            savedAs(rec);
        }
    }

    synchronized void savedAs(Map<String, Object> rec) {
        objectId = (String) rec.get("objectId");
        if (rec.get("createdAt") != null) createdAt = ParseDecoder.date(rec.get("createdAt"));
        dataAvailable = true;
        if (!Server.isMaster()) {
            synchronized (instances) {
                instances.put(className + ":" + objectId, new WeakReference<>(this));
            }
        }
    }

    synchronized boolean isDataAvailable() {
        return dataAvailable;
    }

    synchronized Map<String, Object> toRest(Set<ParseObject> full) {
        Map<String, Object> m = new HashMap<>();
        for (Map.Entry<String, Object> e : data.entrySet()) m.put(e.getKey(), ParseDecoder.encode(e.getValue(), full));
        m.put("__type", "Object");
        m.put("className", className);
        if (objectId != null) m.put("objectId", objectId);
        if (createdAt != null) m.put("createdAt", Server.iso(createdAt));
        return m;
    }

    /** The unsaved fields, as the save request carries them. */
    synchronized Map<String, Object> changes() {
        Map<String, Object> m = new HashMap<>();
        for (String k : dirty) m.put(k, data.containsKey(k) ? ParseDecoder.encode(data.get(k), null) : Map.of("__op", "Delete"));
        return m;
    }

    synchronized void clean(Collection<String> keys) {
        dirty.removeAll(keys);
    }

    public synchronized String getObjectId() {
        return objectId;
    }

    public synchronized Date getCreatedAt() {
        return createdAt;
    }

    public synchronized Object get(String key) {
        return data.get(key);
    }

    public synchronized boolean containsKey(String key) {
        return data.containsKey(key);
    }

    public boolean has(String key) {
        return containsKey(key);
    }

    public String getString(String key) {
        Object v = get(key);
        return v instanceof String ? (String) v : null;
    }

    public int getInt(String key) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public long getLong(String key) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).longValue() : 0;
    }

    public double getDouble(String key) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(get(key));
    }

    public Number getNumber(String key) {
        Object v = get(key);
        return v instanceof Number ? (Number) v : null;
    }

    public Date getDate(String key) {
        Object v = get(key);
        return v instanceof Date ? (Date) v : null;
    }

    public byte[] getBytes(String key) {
        Object v = get(key);
        return v instanceof byte[] ? (byte[]) v : null;
    }

    public JSONObject getJSONObject(String key) {
        Object v = get(key);
        if (v instanceof Map) return (JSONObject) ParseDecoder.toJson(ParseDecoder.encode(v, null));
        return v instanceof JSONObject ? (JSONObject) v : null;
    }

    public JSONArray getJSONArray(String key) {
        Object v = get(key);
        if (v instanceof List) return (JSONArray) ParseDecoder.toJson(ParseDecoder.encode(v, null));
        return v instanceof JSONArray ? (JSONArray) v : null;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getList(String key) {
        Object v = get(key);
        if (v instanceof JSONArray) v = ParseDecoder.get().decode(v);
        return v instanceof List ? (List<T>) v : null;
    }

    @SuppressWarnings("unchecked")
    public <V> Map<String, V> getMap(String key) {
        Object v = get(key);
        if (v instanceof JSONObject) v = ParseDecoder.get().decode(v);
        return v instanceof Map ? (Map<String, V>) v : null;
    }

    public ParseObject getParseObject(String key) {
        Object v = get(key);
        return v instanceof ParseObject ? (ParseObject) v : null;
    }

    public ParseUser getParseUser(String key) {
        Object v = get(key);
        return v instanceof ParseUser ? (ParseUser) v : null;
    }

    public ParseFile getParseFile(String key) {
        Object v = get(key);
        return v instanceof ParseFile ? (ParseFile) v : null;
    }

    public ParseGeoPoint getParseGeoPoint(String key) {
        Object v = get(key);
        return v instanceof ParseGeoPoint ? (ParseGeoPoint) v : null;
    }

    public void put(String key, Object value) {
        if (value == null) throw new IllegalArgumentException("value may not be null.");
        synchronized (this) {
            data.put(key, value);
            dirty.add(key);
        }
    }

    public synchronized void remove(String key) {
        data.remove(key);
        dirty.add(key);
    }

    /**
     * In this stub, add, addUnique and removeAll rewrite the whole list and save it as a plain
     * value; Parse sends Add, AddUnique or Remove operations, which the server applies to its own
     * copy of the list.
     */
    public synchronized void add(String key, Object value) {
        List<Object> list = listOf(key);
        list.add(value);
        put(key, list);
    }

    public synchronized void addUnique(String key, Object value) {
        List<Object> list = listOf(key);
        if (!list.contains(value)) list.add(value);
        put(key, list);
    }

    public synchronized void removeAll(String key, Collection<?> values) {
        List<Object> list = listOf(key);
        list.removeIf(values::contains);
        put(key, list);
    }

    private List<Object> listOf(String key) {
        List<Object> list = getList(key);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public void setACL(ParseACL acl) {
        put("ACL", acl);
    }

    /** Saves unsaved objects and files that this one points to first, as Parse does. */
    public final void save() throws ParseException {
        save(this, Collections.newSetFromMap(new IdentityHashMap<>()));
    }

    private static void save(ParseObject o, Set<ParseObject> seen) throws ParseException {
        seen.add(o);
        List<Object> values;
        synchronized (o) {
            values = new ArrayList<>(o.data.values());
        }
        for (Object v : values) saveChildren(v, seen);
        Map<String, Object> changes = o.changes();
        Map<String, Object> rec = Server.get().save(o.className, o.getObjectId(), changes, ParseUser.token());
        o.clean(changes.keySet());
        o.savedAs(rec);
    }

    private static void saveChildren(Object v, Set<ParseObject> seen) throws ParseException {
        if (v instanceof ParseObject) {
            if (((ParseObject) v).getObjectId() == null && !seen.contains(v)) save((ParseObject) v, seen);
        } else if (v instanceof ParseFile) {
            ((ParseFile) v).save();
        } else if (v instanceof Map) {
            for (Object e : ((Map<?, ?>) v).values()) saveChildren(e, seen);
        } else if (v instanceof Collection) {
            for (Object e : (Collection<?>) v) saveChildren(e, seen);
        }
    }

    /**
     * Returns nothing in this stub; Parse's saveInBackground returns a bolts Task.
     */
    public final void saveInBackground() {
        saveInBackground(null);
    }

    public final void saveInBackground(SaveCallback callback) {
        background(() -> {
            save();
            return null;
        }, callback == null ? null : (r, e) -> callback.done(e));
    }

    @SuppressWarnings("unchecked")
    public <T extends ParseObject> T fetch() throws ParseException {
        merge(Server.get().fetch(className, getObjectId(), ParseUser.token()), false);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public <T extends ParseObject> T fetchIfNeeded() throws ParseException {
        return isDataAvailable() ? (T) this : fetch();
    }

    public <T extends ParseObject> void fetchInBackground() {
        background(this::fetch, null);
    }

    public <T extends ParseObject> void fetchInBackground(GetCallback<T> callback) {
        background(this::<T>fetch, callback::done);
    }

    public final void delete() throws ParseException {
        Server.get().delete(className, getObjectId(), ParseUser.token());
    }

    public void pin() {
        pin(DEFAULT_PIN);
    }

    /**
     * Pins only this object and throws nothing in this stub; Parse also pins the objects it points
     * to, declares ParseException and needs the local datastore enabled.
     */
    public void pin(String name) {
        synchronized (pins) {
            pins.computeIfAbsent(name, k -> new LinkedHashSet<>()).add(this);
        }
    }

    public void unpin() {
        unpin(DEFAULT_PIN);
    }

    public void unpin(String name) {
        synchronized (pins) {
            Set<ParseObject> pinned = pins.get(name);
            if (pinned != null) pinned.remove(this);
        }
    }

    public void pinInBackground() {
        pinInBackground(null);
    }

    public void pinInBackground(SaveCallback callback) {
        background(() -> {
            pin();
            return null;
        }, callback == null ? null : (r, e) -> callback.done(e));
    }

    public void unpinInBackground() {
        background(() -> {
            unpin();
            return null;
        }, null);
    }

    /** The objects of one pin, or of all pins when name is null. */
    static List<ParseObject> pinned(String name) {
        synchronized (pins) {
            Set<ParseObject> all = new LinkedHashSet<>();
            for (Map.Entry<String, Set<ParseObject>> e : pins.entrySet()) {
                if (name == null || name.equals(e.getKey())) all.addAll(e.getValue());
            }
            return new ArrayList<>(all);
        }
    }

    /** Runs op on a background thread and hands its result or error to done on the main thread. */
    static <T> void background(Callable<T> op, BiConsumer<T, ParseException> done) {
        background.execute(() -> {
            T result = null;
            ParseException error = null;
            try {
                result = op.call();
            } catch (ParseException e) {
                error = e;
            } catch (Exception e) {
                error = new ParseException(ParseException.OTHER_CAUSE, e.toString());
            }
            if (done == null) return;
            T r = result;
            ParseException x = error;
            new Handler(Looper.getMainLooper()).post(() -> done.accept(r, x));
        });
    }
}
