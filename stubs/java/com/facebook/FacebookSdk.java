// Stand-in for the Facebook SDK, a sign-in service that is not rebuilt: it is never initialized, so callers skip it.
package com.facebook;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static boolean isInitialized() {
        return false;
    }
}
