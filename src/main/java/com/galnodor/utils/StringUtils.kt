/*
 * Random strings from the 62 letters and digits; a non-positive length gives an empty string.
 */
package com.galnodor.utils

object StringUtils {
    private const val CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"

    fun randomString(length: Int) = (1..length).map { CHARS.random() }.joinToString("")
}
