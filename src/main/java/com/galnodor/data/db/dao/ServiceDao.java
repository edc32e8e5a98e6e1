/*
 * Declares the Room queries for the services table: fetch one row by id, list all rows or only
 * those of one type, insert a list in one call, and delete every row.
 */
package com.galnodor.data.db.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.galnodor.data.db.models.ServiceEntity;

import java.util.List;

/**
 * Service type dao
 */
@Dao
public interface ServiceDao {

    @Nullable
    @Query("SELECT * FROM services WHERE id=:id LIMIT 1")
    ServiceEntity findById(@NonNull String id);

    @NonNull
    @Query("SELECT * FROM services")
    List<ServiceEntity> getAll();

    /**
     * The type is matched exactly; if nothing matches, the result is an empty list.
     */
    @NonNull
    @Query("SELECT * FROM services WHERE type=:type")
    List<ServiceEntity> findByType(@NonNull String type);

    @Insert
    void insertAll(@NonNull List<ServiceEntity> serviceTypes);

    @Query("DELETE FROM services")
    void clear();


}
