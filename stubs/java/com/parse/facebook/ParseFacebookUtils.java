// Stand-in for com.parse.facebook.ParseFacebookUtils: Facebook sign-in is not rebuilt; every sign-in ends as cancelled (no user, no error), signing nobody in.
package com.parse.facebook;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import com.parse.LogInCallback;
import java.util.Collection;

public final class ParseFacebookUtils {
    public static void logInWithReadPermissionsInBackground(Fragment fragment, Collection<String> permissions, LogInCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.done(null, null));
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false here, while Parse returns whether Facebook's handler took the result.
        return false;
    }
}
