package com.cytebex.learntodraw.database;

import com.cytebex.learntodraw.database.table.SvgEntity;

import java.util.Arrays;
import java.util.List;

/**
 * 数据库帮助类
 */

public class DatabaseHelper {

    private DataBase dataBase;

    public DatabaseHelper(DataBase dataBase) {
        this.dataBase = dataBase;
    }

    public SvgEntity getSvgById(String id) {
        SvgEntity entity = dataBase.getSvgDao().getSvgById(id);
        return entity;
    }

    public List<SvgEntity> getSvgEntityList() {
        List<SvgEntity> list = dataBase.getSvgDao().getSvgEntityList();
        return list;
    }

    public List<SvgEntity> getWorks() {
        List<SvgEntity> list = dataBase.getSvgDao().getWorks();
        return list;
    }

    public List<SvgEntity> getSvgByType(String type) {
        List<SvgEntity> list = dataBase.getSvgDao().getSvgByType(type);
        return list;
    }

    public List<SvgEntity> getSvgList() {
        List<SvgEntity> list = dataBase.getSvgDao().getSvgList();
        return list;
    }

    public void insertSvg(List<SvgEntity> entities) {
        dataBase.getSvgDao().insert(entities);
    }

    public void updateSvg(SvgEntity entity) {
        dataBase.getSvgDao().update(entity);
    }

    public SvgEntity getSvgByName(String name) {
        SvgEntity entity = dataBase.getSvgDao().getSvgByName(name);
        return entity;
    }

    public void deleteAllSvg() {
        dataBase.getSvgDao().deleteAll();
    }

    /**
     * Update an svg's work name with its id
     * When no svg with this id exists, a new entity is created
     * with the work name and inserted into the db,
     * otherwise the existing entity's work list is updated
     *
     * @param id             The svg id
     * @param oldName        The old work name to be replaced
     * @param workName       The new work name
     * @param replaceOldName Whether replace the old name or not
     * @return The result of the insert or update call
     */
    public long updateSvgWorkName(String id, String oldName, String workName, boolean replaceOldName) {
        SvgEntity entity = dataBase.getSvgDao().getSvgById(id);
        if (entity == null) {
            /* entity not found */
            SvgEntity newEntity = new SvgEntity();
            newEntity.setName(id);
            newEntity.setWorkName(workName);
            newEntity.setWorklist(Arrays.asList(workName));
            long rowId = dataBase.getSvgDao().insert(newEntity);
            return rowId;
        } else {
            /* entity found */
            entity.setWorkName(workName);
            if (replaceOldName) {
                /* should replace old name */
                if (entity.getWorklist() != null) {
                    /* worklist found */
                    entity.getWorklist().remove(oldName);
                    entity.getWorklist().add(workName);
                } else
                    /* worklist not found */
                    entity.setWorklist(Arrays.asList(workName)); //create a list with workName
            } else {
                /* should not replace old name, just add a new work name */
                if (entity.getWorklist() != null) {
                    /* worklist found, add work name */
                    entity.getWorklist().add(workName);
                } else {
                    /* worklist not found, create only with work name */
                    entity.setWorklist(Arrays.asList(workName));
                }
            }

            long rowId = dataBase.getSvgDao().update(entity);
            return rowId;
        }
    }
}
