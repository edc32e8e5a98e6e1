/*
 * Strips mask separator characters, leaving only the typed content.
 */
package com.galnodor.utils

fun String.stripSeparators(): String {
    return this.replace("[.\\s-()]".toRegex(), "")
}
