/*
 * Compile-time constants describing the build; javac inlines them, so callers keep the old values
 * until they are recompiled.
 */
package app.resources;

public final class BuildInfo {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE = "com.google.firebase.installations.interop";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "17.2.0";

}
