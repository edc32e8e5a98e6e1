package com.galnodor.data.db.dao;

import T1.l_2;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.galnodor.data.db.models.ScheduledRideEntity;

import java.util.List;

@Dao
public interface ScheduledRideDao {

    @Insert
    void insert(@l_2 ScheduledRideEntity service);

    @Delete
    void delete(@l_2 ScheduledRideEntity service);

    /**
     * The trailing space in the SQL is harmless; no LIMIT is used, so with duplicate ids only the
     * first row is returned.
     */
    @l_2
    @Query("SELECT * FROM scheduled_rides WHERE id=:rideId ")
    ScheduledRideEntity findById(@l_2 String rideId);

    /**
     * Order is whatever SQLite returns, since the query has no ORDER BY.
     */
    @l_2
    @Query("SELECT * FROM scheduled_rides")
    List<ScheduledRideEntity> getAll();
}
