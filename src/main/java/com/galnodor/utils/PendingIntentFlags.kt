package com.galnodor.utils

import android.app.PendingIntent

/**
 * From Android 12, a PendingIntent without a mutability flag is rejected.
 */
object PendingIntentFlags {
    /** Pending intents must state their mutability; these are immutable. */
    @JvmStatic
    fun withFlags(flags: Int) = flags or PendingIntent.FLAG_IMMUTABLE
}
