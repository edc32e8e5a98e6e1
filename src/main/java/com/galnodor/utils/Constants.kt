/*
 * Intent extra keys whose values equal their names.
 */
package com.galnodor.utils

object Constants {
    const val EXTRA_REFERENCE = "EXTRA_REFERENCE"
    const val EXTRA_SERVICE_ID = "EXTRA_SERVICE_ID"
}
