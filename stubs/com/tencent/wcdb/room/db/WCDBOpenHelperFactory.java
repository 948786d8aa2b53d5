/*
 * Stand-in for WCDB's Room open-helper factory (com.tencent.wcdb.room.db.WCDBOpenHelperFactory).
 * WCDB's native library is built for Android devices and cannot load in this host, so this factory
 * hands on to the served android.arch.persistence.db.framework.FrameworkSQLiteOpenHelperFactory.
 * It does NOT encrypt: the passphrase is accepted and not used; the database file is plain SQLite.
 */
package com.tencent.wcdb.room.db;

import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.db.framework.FrameworkSQLiteOpenHelperFactory;

public class WCDBOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {

    private boolean writeAheadLogging;

    /** Accepted for the caller's sake; no encryption is done. */
    public WCDBOpenHelperFactory passphrase(byte[] passphrase) {
        return this;
    }

    public WCDBOpenHelperFactory writeAheadLoggingEnabled(boolean enabled) {
        writeAheadLogging = enabled;
        return this;
    }

    /** The framework SQLite checkpoints the log itself; nothing to set. */
    public WCDBOpenHelperFactory asyncCheckpointEnabled(boolean enabled) {
        return this;
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        SupportSQLiteOpenHelper helper = new FrameworkSQLiteOpenHelperFactory().create(configuration);
        helper.setWriteAheadLoggingEnabled(writeAheadLogging);
        return helper;
    }
}
