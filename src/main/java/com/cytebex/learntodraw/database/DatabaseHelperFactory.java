/*
 * Builds DatabaseHelper objects over the shared DataBase singleton.
 */
package com.cytebex.learntodraw.database;

import android.content.Context;

/**
 * 数据库帮助类工厂
 */

public class DatabaseHelperFactory {

    /**
     * Builds the database singleton on first use with this context.
     */
    public DatabaseHelper create(Context context) {
        return new DatabaseHelper(DataBase.getInstance(context));
    }

    /**
     * Needs a prior create(Context), or DataBase.getInstance throws.
     */
    public DatabaseHelper create() {
        return new DatabaseHelper(DataBase.getInstance());
    }

}
