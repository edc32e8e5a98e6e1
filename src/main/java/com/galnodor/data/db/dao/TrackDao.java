package com.galnodor.data.db.dao;

import T1.l_2;
import T1.m_2;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.galnodor.data.db.models.Track;

import java.util.List;

@Dao
public interface TrackDao {

    /**
     * Returns the rowid of the new row.
     */
    @Insert
    long insert(@l_2 Track track);

    /**
     * Rows come back in insertion order by ascending id; a null raceId matches nothing, since
     * idRace=NULL is never true.
     */
    @l_2
    @Query("SELECT * FROM track WHERE idRace=:raceId AND track_id = :trackId ORDER BY id ASC")
    List<Track> findByRaceAndTrackId(@m_2 String raceId, @l_2 String trackId);

    /**
     * The WHERE 1=1 still removes every row.
     */
    @Query("DELETE FROM track WHERE 1=1")
    void clear();

}
