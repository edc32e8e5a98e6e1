/*
 * Room entity for table "track", with one recorded position per row: coordinates, creation time, a
 * track id and a race id.
 */
package com.galnodor.data.db.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose

@Entity(tableName = "track")
data class Track(
    @PrimaryKey(autoGenerate = true) var id: Int = 0,

    @Expose @ColumnInfo(name = "lat") var lat: Double = 0.0,
    @Expose @ColumnInfo(name = "lon") var lon: Double = 0.0,
    @Expose @ColumnInfo(name = "created_at") var createdAt: Long = 0L,
    @ColumnInfo(name = "track_id") var trackId: String = "",
    @Expose @ColumnInfo(name = "idRace") var idRace: String = ""

)
