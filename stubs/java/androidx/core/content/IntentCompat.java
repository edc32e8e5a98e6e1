// Stand-in for androidx.core: a typed Parcelable extra, null when absent or of another type.
package androidx.core.content;

import android.content.Intent;
import android.os.Parcelable;

public final class IntentCompat {
    private IntentCompat() {
    }

    @SuppressWarnings("deprecation")
    public static <T> T getParcelableExtra(Intent in, String name, Class<T> clazz) {
        Parcelable extra = in.getParcelableExtra(name);
        return clazz.isInstance(extra) ? clazz.cast(extra) : null;
    }
}
