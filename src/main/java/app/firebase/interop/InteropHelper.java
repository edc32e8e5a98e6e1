/*
 * Declares nothing but a private constructor, so it cannot be instantiated.
 */
package app.firebase.interop;

public final class InteropHelper {
    private InteropHelper() {
    }
}
