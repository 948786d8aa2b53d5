/*
 * Holds the single Room database, stored in the file leanrntodraw.db with the svg table, behind a
 * lazily built static instance. The instance is opened through a WCDB helper factory, and the 1 to
 * 2 migration adds the worklist column. The context overload of getInstance must run first; the
 * no-argument overload only returns what it built.
 */
package com.cytebex.learntodraw.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;

import com.cytebex.learntodraw.database.dao.SvgDao;
import com.tencent.wcdb.room.db.WCDBOpenHelperFactory;

/**
 * 数据库
 */
public abstract class DataBase extends RoomDatabase {

    private static final String DB_NAME = "leanrntodraw.db";

    /**
     * Volatile, so a thread that sees a non-null value also sees a fully built database under
     * double-checked locking.
     */
    private static volatile DataBase INSTANCE;

    public abstract SvgDao getSvgDao();

    /**
     * Room builds the generated DataBase_Impl subclass, with WCDB opening the file and write-ahead
     * logging turned on.
     */
    private static DataBase create(Context context) {
        final WCDBOpenHelperFactory factory = new WCDBOpenHelperFactory()
                .passphrase("YOUR_DB_PASSPHRASE".getBytes())
                .writeAheadLoggingEnabled(true)
                .asyncCheckpointEnabled(true);
        return Room.databaseBuilder(context, DataBase.class, DB_NAME)
                .openHelperFactory(factory)
                .addMigrations(MIGRATION_1_2)
                .build();
    }

    /**
     * Brings a version 1 file up to version 2 by adding the worklist column that the schema check
     * expects.
     */
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                database.execSQL("ALTER TABLE svg ADD COLUMN worklist TEXT");
            } catch (Exception e) {
            }
        }
    };

    /**
     * Package-private; the first caller's context builds the instance, and later calls ignore
     * their context.
     */
    static DataBase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (DataBase.class) {
                if (INSTANCE == null) {
                    INSTANCE = create(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Throws while no context-taking getInstance call has yet built the database.
     */
    public static DataBase getInstance() {
        if (INSTANCE == null) {
            throw new RuntimeException("RoomDatabase not instantiated");
        }
        return INSTANCE;
    }
}
