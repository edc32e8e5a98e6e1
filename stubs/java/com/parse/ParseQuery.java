// Stand-in for com.parse.ParseQuery: a where clause evaluated by the in-memory Parse backend, or over the pinned objects.
package com.parse;

import backend.Server;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class ParseQuery<T extends ParseObject> {
    private final String className;
    private final Map<String, Object> where = new HashMap<>();
    private final Set<String> include = new HashSet<>();
    private Set<String> keys;
    private int limit = -1;
    private int skip;
    private boolean local;
    private String pin;
    private String order;

    public ParseQuery(String className) {
        this.className = className;
    }

    public static <T extends ParseObject> ParseQuery<T> getQuery(String className) {
        return new ParseQuery<>(className);
    }

    public static <T extends ParseObject> ParseQuery<T> getQuery(Class<T> type) {
        return new ParseQuery<>(ParseObject.classNameOf(type));
    }

    public ParseQuery<T> whereEqualTo(String key, Object value) {
        where.put(key, ParseDecoder.encode(value, null));
        return this;
    }

    public ParseQuery<T> whereContainedIn(String key, Collection<?> values) {
        return op(key, "$in", ParseDecoder.encode(values, null));
    }

    public ParseQuery<T> whereContains(String key, String substring) {
        return op(key, "$regex", Pattern.quote(substring));
    }

    public ParseQuery<T> whereStartsWith(String key, String prefix) {
        return op(key, "$regex", "^" + Pattern.quote(prefix));
    }

    public ParseQuery<T> wherePolygonContains(String key, ParseGeoPoint point) {
        Map<String, Object> arg = new HashMap<>();
        arg.put("$point", ParseDecoder.encode(point, null));
        return op(key, "$geoIntersects", arg);
    }

    @SuppressWarnings("unchecked")
    private ParseQuery<T> op(String key, String op, Object arg) {
        Object ops = where.get(key);
        if (!(ops instanceof Map) || ((Map<?, ?>) ops).containsKey("__type") || ((Map<?, ?>) ops).containsKey("objectId")) {
            ops = new HashMap<String, Object>();
            where.put(key, ops);
        }
        ((Map<String, Object>) ops).put(op, arg);
        return this;
    }

    public ParseQuery<T> include(String key) {
        include.add(key);
        return this;
    }

    public ParseQuery<T> selectKeys(Collection<String> keys) {
        this.keys = new HashSet<>(keys);
        return this;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public ParseQuery<T> fromLocalDatastore() {
        local = true;
        pin = null;
        return this;
    }

    public ParseQuery<T> fromPin(String name) {
        local = true;
        pin = name;
        return this;
    }

    public List<T> find() throws ParseException {
        return run(where, limit);
    }

    public T getFirst() throws ParseException {
        return first(where);
    }

    public T get(String objectId) throws ParseException {
        Map<String, Object> w = new HashMap<>(where);
        w.put("objectId", objectId);
        return first(w);
    }

    /** Newest or largest first; skip and limit then apply to the sorted results. */
    public ParseQuery<T> orderByDescending(String key) {
        order = key;
        return this;
    }

    public void getFirstInBackground(GetCallback<T> callback) {
        Map<String, Object> w = new HashMap<>(where);
        ParseObject.background(() -> first(w), callback::done);
    }

    public void getInBackground(String objectId, GetCallback<T> callback) {
        Map<String, Object> w = new HashMap<>(where);
        w.put("objectId", objectId);
        ParseObject.background(() -> first(w), callback::done);
    }

    /** For the LiveQuery stand-in: has the backend report saves and deletes that this query matches. */
    public Server.Live live(Server.Listener listener) {
        return Server.get().subscribe(className, where, keys, ParseUser.token(), listener);
    }

    private T first(Map<String, Object> w) throws ParseException {
        List<T> found = run(w, 1);
        if (found.isEmpty()) throw new ParseException(ParseException.OBJECT_NOT_FOUND, "no results found for query");
        return found.get(0);
    }

    @SuppressWarnings("unchecked")
    private List<T> run(Map<String, Object> w, int limit) throws ParseException {
        List<T> found = new ArrayList<>();
        if (!local) {
            List<Map<String, Object>> recs;
            if (order == null) {
                recs = Server.get().find(className, w, include, keys, limit < 0 ? 100 : limit, skip, ParseUser.token());
            } else {
                recs = Server.get().find(className, w, include, keys, -1, 0, ParseUser.token());
                // Values are compared by their text form, so numbers and dates sort as strings (9
                // ranks above 10) and a missing key counts as the text null, unlike Parse, which
                // orders each value by its type.
                recs.sort((a, b) -> String.valueOf(b.get(order)).compareTo(String.valueOf(a.get(order))));
                recs = recs.subList(Math.min(skip, recs.size()), Math.min(skip + (limit < 0 ? 100 : limit), recs.size()));
            }
            for (Map<String, Object> rec : recs) {
                found.add((T) ParseDecoder.get().decode(rec));
            }
            return found;
        }
        int toSkip = skip;
        // Local queries ignore orderByDescending, unlike Parse's local datastore, which sorts its
        // results.
        for (ParseObject o : ParseObject.pinned(pin)) {
            if (limit >= 0 && found.size() >= limit) break;
            if (o.className.equals(className) && Server.matches(o.toRest(null), w) && toSkip-- <= 0) found.add((T) o);
        }
        return found;
    }
}
