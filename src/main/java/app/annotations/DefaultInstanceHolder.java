package app.annotations;

import nullability.NonNull2;

/**
 * Singleton with a private constructor, so instance is the only object ever created.
 */
public final class DefaultInstanceHolder {
    @NonNull2
    public static final DefaultInstanceHolder instance;

    static {
        instance = new DefaultInstanceHolder();
    }

    private DefaultInstanceHolder() {
    }
}
