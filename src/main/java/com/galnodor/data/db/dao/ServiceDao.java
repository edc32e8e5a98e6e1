package com.galnodor.data.db.dao;

import T1.l_2;
import T1.m_2;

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

    /**
     * Returns null when no service has this id.
     */
    @m_2
    @Query("SELECT * FROM services WHERE id=:id LIMIT 1")
    ServiceEntity findById(@l_2 String id);

    @l_2
    @Query("SELECT * FROM services")
    List<ServiceEntity> getAll();

    /**
     * Exact, case-sensitive match on type; an unknown type gives an empty list.
     */
    @l_2
    @Query("SELECT * FROM services WHERE type=:type")
    List<ServiceEntity> findByType(@l_2 String type);

    /**
     * A duplicate primary key fails the insert.
     */
    @Insert
    void insertAll(@l_2 List<ServiceEntity> serviceTypes);

    /**
     * Removes every service row.
     */
    @Query("DELETE FROM services")
    void clear();


}
