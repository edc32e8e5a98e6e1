/*
 * Holds one static method that takes nothing and does nothing.
 */
package com.galnodor.core;

public final class NoOpUtils {
    public static void noOp() {
    }
}
