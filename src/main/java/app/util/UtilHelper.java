/*
 * Empty, non-instantiable final class that declares only a private constructor.
 */
package app.util;

public final class UtilHelper {
    private UtilHelper() {
    }
}
