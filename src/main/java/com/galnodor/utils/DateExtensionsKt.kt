/*
 * Returns true when the date lies later than now plus offset milliseconds.
 */
package com.galnodor.utils

import java.util.Date

fun Date.isAfterOffset(offset: Long) : Boolean {
    return this.after(Date(Date().time + offset))
}
