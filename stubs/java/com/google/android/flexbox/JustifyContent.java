// Stand-in for com.google.android.flexbox.JustifyContent: how items align along a flex line.
package com.google.android.flexbox;

/**
 * Only FLEX_START is defined; the library has more alignments.
 */
public @interface JustifyContent {
    int FLEX_START = 0;
}
