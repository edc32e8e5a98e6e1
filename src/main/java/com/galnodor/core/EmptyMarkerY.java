/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package com.galnodor.core;

public final class EmptyMarkerY {
}
