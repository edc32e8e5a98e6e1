/*
 * Holds one eagerly created instance in a static field; the private constructor stops other code
 * from creating more.
 */
package app.annotations;

import androidx.annotation.NonNull;

public final class DefaultInstanceHolder {
    @NonNull
    public static final DefaultInstanceHolder instance;

    static {
        instance = new DefaultInstanceHolder();
    }

    private DefaultInstanceHolder() {
    }
}
