// Stand-in for com.parse.ParseUser: sign-up, log-in (password checked) and sessions against the in-memory Parse backend.
package com.parse;

import backend.Server;
import java.util.Collection;
import java.util.Map;

@ParseClassName("_User")
public class ParseUser extends ParseObject {
    /**
     * The signed-in user is kept only in this static field, so it is gone when the process ends,
     * unlike Parse, which stores the current user on the device and restores it.
     */
    static ParseUser current;
    private String password;
    private String sessionToken;

    public static synchronized ParseUser getCurrentUser() {
        return current;
    }

    static String token() {
        ParseUser user = getCurrentUser();
        return user == null ? null : user.getSessionToken();
    }

    public synchronized String getSessionToken() {
        return sessionToken;
    }

    public String getUsername() {
        return getString("username");
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public synchronized String getPassword() {
        return password;
    }

    public synchronized void setPassword(String password) {
        this.password = password;
    }

    @Override
    synchronized Map<String, Object> changes() {
        Map<String, Object> changes = super.changes();
        if (password != null) changes.put("password", password);
        return changes;
    }

    @Override
    synchronized void clean(Collection<String> keys) {
        super.clean(keys);
        if (keys.contains("password")) password = null;
    }

    /** Creates the user on the backend and signs it in. */
    public void signUp() throws ParseException {
        Map<String, Object> changes = changes();
        Map<String, Object> rec = Server.get().signUp(changes);
        clean(changes.keySet());
        savedAs(rec);
        synchronized (this) {
            sessionToken = (String) rec.get("sessionToken");
        }
        synchronized (ParseUser.class) {
            current = this;
        }
    }

    public static ParseUser logIn(String username, String password) throws ParseException {
        Map<String, Object> rec = Server.get().logIn(username, password);
        ParseUser user = (ParseUser) ParseDecoder.get().decode(rec);
        synchronized (user) {
            user.sessionToken = (String) rec.get("sessionToken");
        }
        synchronized (ParseUser.class) {
            current = user;
        }
        return user;
    }

    /** Signs out and ends the session on the backend. */
    public static void logOut() {
        String token = token();
        synchronized (ParseUser.class) {
            current = null;
        }
        if (token != null) Server.get().revoke(token);
    }

    public static void logOutInBackground() {
        background(() -> {
            logOut();
            return null;
        }, null);
    }
}
