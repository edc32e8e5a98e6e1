/*
 * Stores a scheduled ride in the Room table "scheduled_rides" as only its id and epoch-millisecond
 * time.
 */
package com.galnodor.data.db.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.galnodor.models.Ride2
import java.util.Date

@Entity(tableName = "scheduled_rides")
data class ScheduledRideEntity(
    @PrimaryKey var id: String,
    var dateInMillis: Long
)
{
    fun toModel(): Ride2 {
        // The entity keeps no other ride data, so the Ride2 gets empty strings and 0.0 for its
        // remaining fields.
        return Ride2(id, Date(dateInMillis), "", "", 0.0)
    }

    companion object {
        fun from(ride: Ride2) = ScheduledRideEntity(ride.id, ride.whenCall.time)
        fun fromRide(ride: Ride2) = from(ride)
        fun fromModel(ride: Ride2) = from(ride)
    }
}
