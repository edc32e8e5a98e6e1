// Stand-in for the Parse server: an in-memory store of objects, users, sessions and files that the Parse SDK stand-in talks to in REST-shaped Java values.
package backend;

import com.parse.ParseException;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Server {
    public interface Listener { void onEvent(String event, Map<String, Object> object); }

    public final class Live {
        final String className, userId;
        final Map<String, Object> where;
        final Collection<String> keys;
        final Listener listener;

        Live(String className, Map<String, Object> where, Collection<String> keys, String userId, Listener listener) {
            this.className = className; this.where = where; this.keys = keys; this.userId = userId; this.listener = listener;
        }

        public void close() { live.remove(this); }
    }

    private static volatile Server current;
    private static final ThreadLocal<Boolean> master = new ThreadLocal<>();
    private static final SecureRandom random = new SecureRandom();

    private final Map<String, LinkedHashMap<String, Map<String, Object>>> classes = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Live> live = new CopyOnWriteArrayList<>();
    private ParseException outage;

    public static Server get() {
        if (current == null) throw new IllegalStateException("Parse.initialize was not called");
        return current;
    }

    /** Starts a fresh server holding the rows of the seed: {"ClassName": [{"objectId": ..., field: value}, ...]}. */
    public static void start(InputStream seed) {
        Server s = new Server();
        if (seed != null) {
            try (InputStream in = seed) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                @SuppressWarnings("unchecked")
                Map<String, Object> rows = (Map<String, Object>) fromJson(new JSONObject(out.toString("UTF-8")));
                for (Map.Entry<String, Object> e : rows.entrySet())
                    for (Object row : (List<?>) e.getValue()) s.seed(e.getKey(), asMap(row));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("bad Parse seed", e);
            }
        }
        current = s;
    }

    private void seed(String className, Map<String, Object> row) {
        String id = (String) row.get("objectId");
        if (id == null) row.put("objectId", id = newId(10));
        row.putIfAbsent("createdAt", now());
        row.putIfAbsent("updatedAt", row.get("createdAt"));
        table(className).put(id, row);
    }

    /** Cloud code runs with the master key: no session check, no ACL. */
    public static void setMaster(boolean on) { master.set(on ? Boolean.TRUE : null); }

    public static boolean isMaster() { return master.get() != null; }

    /** While set, every request fails with it: CONNECTION_FAILED as when the device is offline, another code as when the server fails. */
    public synchronized void setOutage(ParseException outage) { this.outage = outage; }

    /** The id of the user whose session this is; null without a token; INVALID_SESSION_TOKEN for an unknown or revoked one. */
    public synchronized String userOf(String token) throws ParseException {
        if (outage != null) throw outage;
        if (token == null) return null;
        for (Map<String, Object> s : table("_Session").values())
            if (token.equals(s.get("sessionToken"))) return idOf(s.get("user"));
        if (isMaster()) return null;
        throw new ParseException(ParseException.INVALID_SESSION_TOKEN, "Invalid session token");
    }

    public synchronized Map<String, Object> fetch(String className, String id, String token) throws ParseException {
        Map<String, Object> rec = table(className).get(id);
        if (rec == null || !allowed(rec, userOf(token), "read"))
            throw new ParseException(ParseException.OBJECT_NOT_FOUND, "Object not found.");
        return out(className, rec, null);
    }

    public synchronized List<Map<String, Object>> find(String className, Map<String, Object> where, Collection<String> include,
            Collection<String> keys, int limit, int skip, String token) throws ParseException {
        String user = userOf(token);
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> rec : table(className).values()) {
            if (!allowed(rec, user, "read") || !matches(rec, where)) continue;
            if (skip-- > 0) continue;
            if (limit >= 0 && result.size() >= limit) break;
            Map<String, Object> o = out(className, rec, keys);
            // Each include key is treated as one top-level field, so a dotted path such as "a.b"
            // resolves nothing here. Parse Server follows such paths through nested pointers.
            if (include != null) for (String key : include) o.computeIfPresent(key, (k, v) -> resolve(v, user));
            result.add(o);
        }
        return result;
    }

    /** Creates (id null, or an id not yet stored) or updates an object; a value {"__op":"Delete"} removes its key. */
    public synchronized Map<String, Object> save(String className, String id, Map<String, Object> changes, String token) throws ParseException {
        String user = userOf(token);
        Map<String, Object> before = id == null ? null : table(className).get(id);
        if (before != null && !allowed(before, user, "write"))
            throw new ParseException(ParseException.OBJECT_NOT_FOUND, "Object not found.");
        Map<String, Object> rec = before == null ? new HashMap<>() : copyMap(before);
        if (before == null) {
            rec.put("objectId", id == null ? newId(10) : id);
            rec.put("createdAt", now());
        }
        // No schema is kept here, so a field may change type between saves. Parse Server rejects a
        // value whose type differs from the field's schema (INCORRECT_TYPE).
        for (Map.Entry<String, Object> c : changes.entrySet()) {
            String k = c.getKey();
            if (k.equals("objectId") || k.equals("createdAt") || k.equals("updatedAt")) continue;
            if (k.equals("password") && className.equals("_User")) {
                // Parse Server stores only a bcrypt hash of a user's password. This stub keeps the
                // plain text in a map outside the row, so in both the password never comes back
                // with a fetched user.
                passwords.put((String) rec.get("objectId"), String.valueOf(c.getValue()));
                continue;
            }
            // Delete is the only field operation applied here. Parse Server also applies
            // Increment, Add, AddUnique and Remove, which this stub stores as a literal map value
            // instead.
            if (c.getValue() instanceof Map && "Delete".equals(((Map<?, ?>) c.getValue()).get("__op"))) rec.remove(k);
            else rec.put(k, copy(c.getValue()));
        }
        rec.put("updatedAt", now());
        table(className).put((String) rec.get("objectId"), rec);
        notify(className, before, rec);
        return out(className, rec, null);
    }

    public synchronized void delete(String className, String id, String token) throws ParseException {
        Map<String, Object> rec = table(className).get(id);
        if (rec == null || !allowed(rec, userOf(token), "write"))
            throw new ParseException(ParseException.OBJECT_NOT_FOUND, "Object not found.");
        table(className).remove(id);
        notify(className, rec, null);
    }

    /** Creates a user (fields hold its "password") and a session for it; the result carries "sessionToken". */
    public synchronized Map<String, Object> signUp(Map<String, Object> fields) throws ParseException {
        Object username = fields.get("username"), password = fields.get("password");
        if (username == null || username.toString().isEmpty())
            throw new ParseException(ParseException.USERNAME_MISSING, "Username is required.");
        if (password == null || password.toString().isEmpty())
            throw new ParseException(ParseException.PASSWORD_MISSING, "Password is required.");
        // Only the username is checked for duplicates. Parse Server also refuses a sign-up whose
        // email another user already holds (EMAIL_TAKEN).
        if (userNamed(username.toString()) != null)
            throw new ParseException(ParseException.USERNAME_TAKEN, "Account already exists for this username.");
        String id = newId(10);
        Map<String, Object> acl = new HashMap<>();
        acl.put("*", access(false));
        acl.put(id, access(true));
        Map<String, Object> changes = new HashMap<>(fields);
        changes.put("ACL", acl);
        Map<String, Object> rec = save("_User", id, changes, null);
        rec.put("sessionToken", newSession(id));
        return rec;
    }

    public synchronized Map<String, Object> logIn(String username, String password) throws ParseException {
        Map<String, Object> rec = username == null ? null : userNamed(username);
        if (rec == null || password == null || !password.equals(passwords.get(rec.get("objectId"))))
            throw new ParseException(ParseException.OBJECT_NOT_FOUND, "Invalid username/password.");
        Map<String, Object> o = out("_User", rec, null);
        o.put("sessionToken", newSession((String) rec.get("objectId")));
        return o;
    }

    /** Ends a session, as logOut does. */
    public synchronized void revoke(String token) {
        table("_Session").values().removeIf(s -> token.equals(s.get("sessionToken")));
    }

    public synchronized String saveFile(String name, byte[] data) {
        String stored = newId(32).toLowerCase(Locale.ROOT) + "_" + name;
        files.put(stored, data.clone());
        return stored;
    }

    public synchronized byte[] file(String name) {
        byte[] data = files.get(name);
        return data == null ? null : data.clone();
    }

    /** Registers a LiveQuery subscription; an unknown session subscribes as nobody. */
    public synchronized Live subscribe(String className, Map<String, Object> where, Collection<String> keys, String token, Listener listener) {
        String user;
        try { user = userOf(token); } catch (ParseException e) { user = null; }
        Live l = new Live(className, copyMap(where), keys, user, listener);
        live.add(l);
        return l;
    }

    private void notify(String className, Map<String, Object> before, Map<String, Object> after) {
        for (Live l : live) {
            if (!l.className.equals(className)) continue;
            boolean was = before != null && allowed(before, l.userId, "read") && matches(before, l.where);
            boolean is = after != null && allowed(after, l.userId, "read") && matches(after, l.where);
            String event = before == null ? (is ? "CREATE" : null) : after == null ? (was ? "DELETE" : null)
                    : was && is ? "UPDATE" : is ? "ENTER" : was ? "LEAVE" : null;
            if (event != null) l.listener.onEvent(event, out(className, after != null ? after : before, l.keys));
        }
    }

    private String newSession(String userId) {
        String token = "r:" + newId(32);
        Map<String, Object> acl = new HashMap<>();
        acl.put(userId, access(true));
        Map<String, Object> s = new HashMap<>();
        s.put("sessionToken", token);
        s.put("user", pointer("_User", userId));
        s.put("ACL", acl);
        seed("_Session", s);
        return token;
    }

    private Map<String, Object> userNamed(String username) {
        for (Map<String, Object> u : table("_User").values()) if (username.equals(u.get("username"))) return u;
        return null;
    }

    private LinkedHashMap<String, Map<String, Object>> table(String className) {
        return classes.computeIfAbsent(className, k -> new LinkedHashMap<>());
    }

    /**
     * Rights come only from each row's ACL. Parse Server also applies class-level permissions from
     * the class schema, which this stub does not have.
     */
    private boolean allowed(Map<String, Object> rec, String user, String right) {
        if (isMaster() || !(rec.get("ACL") instanceof Map)) return true;
        Map<?, ?> acl = (Map<?, ?>) rec.get("ACL");
        return granted(acl.get("*"), right) || user != null && granted(acl.get(user), right);
    }

    private static boolean granted(Object entry, String right) {
        return entry instanceof Map && Boolean.TRUE.equals(((Map<?, ?>) entry).get(right));
    }

    private static Map<String, Object> access(boolean write) {
        Map<String, Object> m = new HashMap<>();
        m.put("read", true);
        if (write) m.put("write", true);
        return m;
    }

    /** A copy of a stored object as the server sends it: typed as "Object", cut to the selected keys. */
    private static Map<String, Object> out(String className, Map<String, Object> rec, Collection<String> keys) {
        Map<String, Object> o = copyMap(rec);
        if (keys != null) {
            o.keySet().removeIf(k -> !k.equals("objectId") && !k.equals("createdAt") && !k.equals("updatedAt")
                    && !k.equals("ACL") && !keys.contains(k));
        }
        o.put("__type", "Object");
        o.put("className", className);
        return o;
    }

    /** The object that an included pointer names, where the user may read it. */
    private Object resolve(Object v, String user) {
        if (!(v instanceof Map) || !"Pointer".equals(((Map<?, ?>) v).get("__type"))) return v;
        String className = (String) ((Map<?, ?>) v).get("className");
        Map<String, Object> rec = table(className).get(idOf(v));
        return rec == null || !allowed(rec, user, "read") ? v : out(className, rec, null);
    }

    /** Whether a stored object (or a pinned one, in the same form) meets a REST-style where clause. */
    public static boolean matches(Map<String, Object> rec, Map<String, Object> where) {
        for (Map.Entry<String, Object> c : where.entrySet()) {
            Object actual = rec.get(c.getKey()), cond = c.getValue();
            if (cond instanceof Map && isOps((Map<?, ?>) cond)) {
                for (Map.Entry<?, ?> op : ((Map<?, ?>) cond).entrySet()) {
                    if (!matchOp((String) op.getKey(), op.getValue(), actual)) return false;
                }
            } else if (!has(actual, cond)) {
                return false;
            }
        }
        return true;
    }

    private static boolean matchOp(String op, Object arg, Object actual) {
        switch (op) {
            case "$in":
                for (Object a : (List<?>) arg) if (has(actual, a)) return true;
                return false;
            case "$regex":
                if (actual instanceof List) {
                    for (Object e : (List<?>) actual) if (matchOp(op, arg, e)) return true;
                    return false;
                }
                return actual instanceof String && Pattern.compile((String) arg).matcher((String) actual).find();
            case "$geoIntersects":
                return actual instanceof Map && "Polygon".equals(((Map<?, ?>) actual).get("__type"))
                        && inPolygon((List<?>) ((Map<?, ?>) actual).get("coordinates"), (Map<?, ?>) ((Map<?, ?>) arg).get("$point"));
            // Only $in, $regex and $geoIntersects are supported here, and any other key starting
            // with "$" throws IllegalArgumentException. Parse Server also answers operators such
            // as $gt, $lt, $ne, $nin, $exists and the $options of a regex, so a query using them
            // fails only in this stub.
            default:
                throw new IllegalArgumentException("unsupported query operator " + op);
        }
    }

    private static boolean isOps(Map<?, ?> m) {
        for (Object k : m.keySet()) if (!k.toString().startsWith("$")) return false;
        return !m.isEmpty();
    }

    /** Equality, or membership when the stored value is an array. */
    private static boolean has(Object actual, Object expected) {
        if (actual instanceof List && !(expected instanceof List)) {
            for (Object e : (List<?>) actual) if (same(e, expected)) return true;
            return false;
        }
        return same(actual, expected);
    }

    private static boolean same(Object a, Object b) {
        if (a == null || b == null) return a == b;
        if (a instanceof Number && b instanceof Number) return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        if (a instanceof Map && b instanceof Map && ((Map<?, ?>) a).get("objectId") != null) {
            return ((Map<?, ?>) a).get("className").equals(((Map<?, ?>) b).get("className")) && idOf(a).equals(idOf(b));
        }
        return a.equals(b);
    }

    private static boolean inPolygon(List<?> coordinates, Map<?, ?> point) {
        double lat = ((Number) point.get("latitude")).doubleValue(), lng = ((Number) point.get("longitude")).doubleValue();
        boolean inside = false;
        for (int i = 0, j = coordinates.size() - 1; i < coordinates.size(); j = i++) {
            List<?> a = (List<?>) coordinates.get(i), b = (List<?>) coordinates.get(j);
            double ay = ((Number) a.get(0)).doubleValue(), ax = ((Number) a.get(1)).doubleValue();
            double by = ((Number) b.get(0)).doubleValue(), bx = ((Number) b.get(1)).doubleValue();
            if ((ay > lat) != (by > lat) && lng < (bx - ax) * (lat - ay) / (by - ay) + ax) inside = !inside;
        }
        return inside;
    }

    public static Map<String, Object> pointer(String className, String id) {
        Map<String, Object> p = new HashMap<>();
        p.put("__type", "Pointer");
        p.put("className", className);
        p.put("objectId", id);
        return p;
    }

    private static String idOf(Object pointer) {
        return pointer instanceof Map ? (String) ((Map<?, ?>) pointer).get("objectId") : null;
    }

    public static String iso(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }

    private static String now() { return iso(new Date()); }

    private static String newId(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) b.append(chars.charAt(random.nextInt(chars.length())));
        return b.toString();
    }

    /** org.json values to the Java maps and lists the server keeps. */
    public static Object fromJson(Object json) {
        if (json instanceof JSONObject) {
            Map<String, Object> m = new HashMap<>();
            for (Iterator<String> it = ((JSONObject) json).keys(); it.hasNext(); ) {
                String k = it.next();
                m.put(k, fromJson(((JSONObject) json).opt(k)));
            }
            return m;
        }
        if (json instanceof JSONArray) {
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) l.add(fromJson(((JSONArray) json).opt(i)));
            return l;
        }
        return json == JSONObject.NULL ? null : json;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object o) { return (Map<String, Object>) o; }

    private static Map<String, Object> copyMap(Map<String, Object> m) { return asMap(copy(m)); }

    private static Object copy(Object v) {
        if (v instanceof Map) {
            Map<String, Object> m = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) m.put((String) e.getKey(), copy(e.getValue()));
            return m;
        }
        if (v instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object e : (List<?>) v) l.add(copy(e));
            return l;
        }
        return v;
    }
}
