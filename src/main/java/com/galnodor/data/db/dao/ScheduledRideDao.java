/*
 * Declares the Room operations for the scheduled_rides table: insert, delete or update a ride
 * entity, fetch one by id, or list all; ScheduledRideDaoImpl carries them out.
 */
package com.galnodor.data.db.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.galnodor.data.db.models.ScheduledRideEntity;

import java.util.List;

@Dao
public interface ScheduledRideDao {

    @Insert
    void insert(@NonNull ScheduledRideEntity service);

    @Delete
    void delete(@NonNull ScheduledRideEntity service);

    @Update
    void update(@NonNull ScheduledRideEntity service);

    /**
     * Returns null when no row has that id.
     */
    @Nullable
    @Query("SELECT * FROM scheduled_rides WHERE id=:rideId ")
    ScheduledRideEntity findById(@NonNull String rideId);

    @NonNull
    @Query("SELECT * FROM scheduled_rides")
    List<ScheduledRideEntity> getAll();
}
