/*
 * Holds a ride id together with the millisecond time to call it.
 */
package com.galnodor.models

data class ScheduledRideReminderItem(
    val rideId: String,
    val whenToCallInMillis: Long
)
