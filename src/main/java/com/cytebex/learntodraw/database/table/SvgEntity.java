/*
 * Maps one row of the svg table: Room stores each field in the column of the same name, with the
 * worklist list flattened to a single string.
 */
package com.cytebex.learntodraw.database.table;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;

import com.cytebex.learntodraw.database.WorkListConverter;

import java.io.Serializable;
import java.util.List;

/**
 * svg表：name 存图片id，workName 为当前作品，worklist 为该图片的全部作品
 */
@Entity(tableName = "svg")
public class SvgEntity implements Serializable {

    @PrimaryKey(autoGenerate = true)
    private int id;

    private String name;

    private String type;

    private String workName;

    /**
     * WorkListConverter turns this list into one text column and back when rows are written and
     * read.
     */
    @TypeConverters(WorkListConverter.class)
    private List<String> worklist;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWorkName() {
        return workName;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public List<String> getWorklist() {
        return worklist;
    }

    public void setWorklist(List<String> worklist) {
        this.worklist = worklist;
    }
}
