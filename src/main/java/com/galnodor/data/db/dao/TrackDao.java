/*
 * Declares the Room queries for the track table: insert a row, list the rows of one race and track
 * in id order, and delete either all rows or those of one race.
 */
package com.galnodor.data.db.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.galnodor.data.db.models.Track;

import java.util.List;

@Dao
public interface TrackDao {

    /**
     * Returns the row id that SQLite assigned to the inserted row.
     */
    @Insert
    long insert(@NonNull Track track);

    /**
     * A null raceId compares idRace=NULL, which matches nothing, so the list comes back empty.
     */
    @NonNull
    @Query("SELECT * FROM track WHERE idRace=:raceId AND track_id = :trackId ORDER BY id ASC")
    List<Track> findByRaceAndTrackId(@Nullable String raceId, @NonNull String trackId);

    @Query("DELETE FROM track WHERE 1=1")
    void clear();

    @Query("DELETE FROM track WHERE idRace = :raceId")
    void clearRace(@NonNull String raceId);

}
