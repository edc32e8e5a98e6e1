// Stand-in for com.google.android.flexbox.FlexWrap: whether flex items wrap onto new lines.
package com.google.android.flexbox;

/**
 * Only NOWRAP and WRAP are defined; the library also has WRAP_REVERSE.
 */
public @interface FlexWrap {
    int NOWRAP = 0;
    int WRAP = 1;
}
