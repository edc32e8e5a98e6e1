package com.galnodor.models

import android.content.Context
import com.galnodor.R
import com.galnodor.utils.DateFormatter
import java.util.Date
import java.util.concurrent.TimeUnit

/** A booked ride: when it is called and where it goes. */
data class ScheduledRide(
    @get:JvmName("idValue") val id: String,
    val whenCall: Date,
    val originPlace: String,
    val destinyPlace: String,
    val estimatedCost: Double,
) {
    fun getId() = id

    val dateTime get() = whenCall
    val date: String get() = DateFormatter.formatMillis(whenCall.time, "dd/MM/yyyy")
    val time: String get() = DateFormatter.formatMillis(whenCall.time, "HH:mm")

    /** Reminders 30 minutes before the ride and at its time. */
    fun getReminderIds() = listOf(30L, 0L).map {
        ScheduledRideReminderItem(id, whenCall.time - TimeUnit.MINUTES.toMillis(it))
    }

    val reminderId get() = getReminderIds()

    fun getRideId() = getReminderIds()

    fun scheduledDate() = "$date $time"

    fun describe(context: Context): String =
        context.getString(R.string.scheduled_ride_description, date, time, originPlace, destinyPlace)

    fun getDescription(context: Context) = describe(context)
}

typealias Ride2 = ScheduledRide
