/*
 * Declares the Room queries for the favoriteAddress table: add one or several rows, find a row by
 * exact origin and destination coordinates, search a box around origin coordinates, list all rows
 * by recurrence, update a row, or delete every row.
 */
package com.galnodor.data.db.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.galnodor.data.db.models.FavoriteAddress;

import java.util.List;

@Dao
public interface FavoriteAddressDao {
    @Insert
    void insert(@NonNull FavoriteAddress address);

    @Insert
    void insertAll(@NonNull FavoriteAddress... addresses);

    /**
     * Doubles are compared with exact equality, so all four coordinates must match bit for bit;
     * returns null when no row matches.
     */
    @Query("SELECT * FROM favoriteAddress WHERE originLat=:originLat AND originLng=:originLng AND destinationLat=:destinationLat AND destinationLng=:destinationLng limit 1")
    @Nullable
    FavoriteAddress findByCoordinates(double originLat, double originLng, double destinationLat, double destinationLng);

    /**
     * Bounds are strict, with originLat between x3 and x1 and originLng between y4 and y2; x3=10,
     * x1=11, y4=20, y2=21 keeps an origin at 10.5, 20.5 but not one at 10, 20.5.
     */
    @Query("SELECT * FROM favoriteAddress WHERE originLat>:x3 AND originLat<:x1 AND originLng<:y2 AND originLng>:y4")
    @NonNull
    List<FavoriteAddress> findInBounds(double x3, double x1, double y2, double y4);

    @Query("SELECT * FROM favoriteAddress order by recurrence")
    @NonNull
    List<FavoriteAddress> getAllOrderedByRecurrence();


    @Query("DELETE FROM favoriteAddress")
    void clear();

    @Update
    void update(@NonNull FavoriteAddress address);
}
