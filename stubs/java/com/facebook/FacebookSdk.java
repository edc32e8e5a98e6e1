// Stand-in for the Facebook SDK, a sign-in service that is not rebuilt: it is never initialized, so callers skip it.
package com.facebook;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static boolean isInitialized() {
        return false;
    }

    /** The app's keys are taken and dropped: this stand-in's SDK stays uninitialized. */
    public static void setApplicationId(String applicationId) {
    }

    public static void setClientToken(String clientToken) {
    }

    public static void sdkInitialize(android.content.Context context) {
    }
}
