package app.callback;

/**
 * A supplier that returns a value when requested.
 */
public interface Supplier<T> {
    /**
     * Returns a value.
     */
    T get();
}
