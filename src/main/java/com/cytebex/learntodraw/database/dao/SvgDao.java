/*
 * Declares the Room queries and writes for the svg table; SvgDao_Impl runs each one against the
 * database and maps rows to SvgEntity.
 */
package com.cytebex.learntodraw.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.cytebex.learntodraw.database.table.SvgEntity;

import java.util.List;

/**
 * svg表的访问接口；表中 name 列存的是图片id
 */
@Dao
public interface SvgDao {

    /**
     * Compares the argument with the name column, exactly as getSvgByName does; when several rows
     * match, only the first is returned.
     */
    @Query("SELECT * FROM svg WHERE name = :id")
    SvgEntity getSvgById(String id);

    @Query("SELECT * FROM svg WHERE name = :name")
    SvgEntity getSvgByName(String name);

    @Query("SELECT * FROM svg")
    List<SvgEntity> getSvgEntityList();

    @Query("SELECT * FROM svg")
    List<SvgEntity> getSvgList();

    /** Rows that hold a work, the latest saved first (work names are save times). */
    @Query("SELECT * FROM svg WHERE workName IS NOT NULL ORDER BY workName DESC")
    List<SvgEntity> getWorks();

    @Query("SELECT * FROM svg WHERE type = :type")
    List<SvgEntity> getSvgByType(String type);

    /**
     * REPLACE: a row whose id already exists is deleted and the new one is inserted in its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<SvgEntity> entities);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(SvgEntity entity);

    @Update
    int update(SvgEntity entity);

    @Query("DELETE FROM svg")
    void deleteAll();
}
