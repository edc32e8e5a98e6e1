package com.galnodor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.FacebookSdk;
import com.galnodor.core.CapabilityManager;
import com.galnodor.core.LogManager;
import com.galnodor.core.ParseClient;
import com.galnodor.data.AppPreferences;
import com.galnodor.data.db.AppRoomDatabase;
import com.galnodor.models.Achievement;
import com.galnodor.models.Advertisement;
import com.galnodor.models.City;
import com.galnodor.models.Client;
import com.galnodor.models.JustificationCancel;
import com.galnodor.models.Promotion;
import com.galnodor.models.PushNotificationLog;
import com.galnodor.models.Ride;
import com.galnodor.models.Wallet;
import com.galnodor.utils.ParseClassNames;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;

/**
 * The app's process: sets up the backend, the device-capability receiver and the local database,
 * keeps the preferences and the signed-in session, and tracks whether an activity is showing.
 */
public class MobAppsApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /** Whether one of the app's activities is started, under the names its readers use. */
    public static boolean isForeground, isAppInForeground, isInForeground, isRacing;
    /** When set, the driver-near notification stays quiet. */
    public static boolean notificationsMuted;

    private AppPreferences preferences;
    private ParseObject session;
    /**
     * Activities started and not yet stopped; the app counts as in the foreground while this is
     * above zero.
     */
    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = new AppPreferences(this);
        // Subclasses are registered before Parse.initialize so that fetched rows come back as
        // these model types.
        for (Class<? extends ParseObject> subclass : java.util.List.of(Client.class, Ride.class, City.class, Wallet.class,
                Promotion.class, Achievement.class, Advertisement.class, JustificationCancel.class, PushNotificationLog.class)) {
            ParseObject.registerSubclass(subclass);
        }
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .enableLocalDataStore()
                .build());
        // One receiver for the whole process takes airplane-mode, connectivity and
        // location-provider changes and passes them to CapabilityManager's observers.
        IntentFilter capabilities = new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        capabilities.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        capabilities.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        registerReceiver(CapabilityManager.Companion.obtain(this), capabilities);
        // Called only for its side effect; the returned instance is not kept here.
        AppRoomDatabase.Companion.getInstance(this);
        registerActivityLifecycleCallbacks(this);
        com.galnodor.core.AppNotificationManager.INSTANCE.createNotificationChannels(this);
    }

    /**
     * All four getters return the same preferences object.
     */
    public AppPreferences getAppPreferences() {
        return preferences;
    }

    public AppPreferences getSessionManager() {
        return preferences;
    }

    public AppPreferences getPreferences() {
        return preferences;
    }

    public AppPreferences getAppData() {
        return preferences;
    }

    /**
     * getGraph and appConfig both return this application.
     */
    public MobAppsApplication getGraph() {
        return this;
    }

    /** The city whose push topics this passenger follows. */
    public String getTopicStore() {
        return preferences.getCityId();
    }

    public MobAppsApplication appConfig() {
        return this;
    }

    /** The ride category that this build of the app serves. */
    public int flavor() {
        return preferences.getCategoryId();
    }

    public void setSessionObject(ParseObject session) {
        this.session = session;
    }

    /** Fetches the session's data if only a pointer is held, then tells the app it is loaded. */
    public void loadSessionData() {
        // The session is copied so that a later setSessionObject or clearSession does not change
        // which object the thread fetches.
        ParseObject data = session;
        new Thread(() -> {
            // A failed fetch is printed and swallowed. The loaded broadcast is sent either way,
            // even when no session was set.
            try {
                if (data != null) data.fetchIfNeeded();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ParseClassNames.ACTION_SESSION_LOADED));
        }).start();
    }

    /** After a sign-in: the session becomes the signed-in client. */
    public void prepareSession() {
        session = ParseClient.INSTANCE.getClient();
    }

    /**
     * Logs out of Parse first, then wipes every preference and drops the session.
     */
    public void clearSession() {
        ParseUser.logOut();
        preferences.clearAll();
        session = null;
    }

    /** Starts the Facebook SDK with the app's keys from the config, and with it the event logger. */
    public void applyApiKeys(String apiKey, String clientToken) {
        // The id and token are set before sdkInitialize, which reads them.
        FacebookSdk.setApplicationId(apiKey);
        FacebookSdk.setClientToken(clientToken);
        FacebookSdk.sdkInitialize(this);
        LogManager.INSTANCE.init(this);
    }

    private void setForeground(boolean foreground) {
        // All four flags always hold the same value.
        isForeground = isAppInForeground = isInForeground = isRacing = foreground;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // A count is kept rather than one flag, so a hand-over between activities stays in the
        // foreground. The next activity starts before the last one stops: 1, then 2, then 1 stays
        // true.
        setForeground(++startedActivities > 0);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        setForeground(--startedActivities > 0);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
