/*
 * Exercises DatabaseHelper against one database file across simulated app restarts. restart()
 * clears DataBase's static INSTANCE by reflection, so the factory opens a fresh instance on the
 * same file. Each instance it opens is recorded, and tearDown closes them all and puts back the
 * instance that existed before the test. Every query goes through onWorker, which blocks on one
 * single-thread executor, so the jobs run one at a time in the order they are submitted.
 */
package com.cytebex.learntodraw.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.cytebex.learntodraw.database.table.SvgEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Saved works in the Room database: read back after a restart, the 1->2 migration, deleting a work.
 * Room refuses queries on the main thread, so the database work runs on a worker as in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This single thread is shared by every onWorker call, which keeps database jobs in submission
     * order. tearDown shuts it down.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * These are the instances opened by restart(); they stay open until tearDown closes them.
     */
    private final List<DataBase> opened = new ArrayList<>();
    private DataBase original;

    @Before
    public void setUp() throws Exception {
        // This keeps whatever instance earlier code created and clears the field, so the first
        // restart() builds a new one.
        original = instance(null);
    }

    @After
    public void tearDown() throws Exception {
        for (DataBase db : opened) {
            db.close();
        }
        // The pre-test instance is restored only after the test's own instances are closed, so
        // later code gets the singleton it had before.
        instance(original);
        worker.shutdown();
    }

    @Test
    public void savedWorksAreReadBackAfterRestart() throws Exception {
        DatabaseHelper first = restart();
        onWorker(() -> first.updateSvgWorkName("svg-1", null, "1000", false));
        onWorker(() -> first.updateSvgWorkName("svg-1", "1000", "2000", false));
        // Saving over a reopened work replaces its old name in the worklist.
        onWorker(() -> first.updateSvgWorkName("svg-1", "1000", "3000", true));

        DatabaseHelper second = restart();
        SvgEntity entity = onWorker(() -> second.getSvgById("svg-1"));
        assertEquals("3000", entity.getWorkName());
        // Names come back latest first. 1000 was replaced by 3000, so the list reads 3000 then
        // 2000.
        assertEquals(Arrays.asList("3000", "2000"), entity.getWorklist());
        // There is one svg-1 row, holding both work names, so getWorks has one entry.
        assertEquals(1, onWorker(second::getWorks).size());
    }

    @Test
    public void versionOneFileMigrates() throws Exception {
        // The file name must match the one the database opens, so the version-one file is found
        // and migrated.
        File file = context.getDatabasePath("leanrntodraw.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The svg table has no worklist column, and setVersion(1) below marks the file as version
        // one. Opening it at the current version therefore goes through the migration.
        v1.execSQL("CREATE TABLE `svg` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `type` TEXT, `workName` TEXT)");
        v1.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        v1.execSQL("INSERT INTO room_master_table (id,identity_hash) VALUES(42, 'version-one')");
        v1.execSQL("INSERT INTO svg (name, workName) VALUES ('svg-1', '1000')");
        v1.setVersion(1);
        v1.close();

        DatabaseHelper helper = restart();
        SvgEntity old = onWorker(() -> helper.getSvgByName("svg-1"));
        assertEquals("1000", old.getWorkName());
        // The migrated row keeps its workName, but its new worklist column is null.
        assertNull(old.getWorklist());

        onWorker(() -> helper.updateSvgWorkName("svg-1", "1000", "2000", false));
        SvgEntity saved = onWorker(() -> restart().getSvgByName("svg-1"));
        // Starting from a null worklist, the save to 2000 leaves only 2000; the old 1000 is not
        // carried over.
        assertEquals(Arrays.asList("2000"), saved.getWorklist());
    }

    @Test
    public void deletingAWorkUpdatesItsWorklist() throws Exception {
        DatabaseHelper helper = restart();
        onWorker(() -> helper.updateSvgWorkName("svg-1", null, "1000", false));
        onWorker(() -> helper.updateSvgWorkName("svg-1", "1000", "2000", false));

        // The works page's delete: drop the name from the row's worklist, the first left becomes current.
        onWorker(() -> {
            SvgEntity entity = helper.getSvgByName("svg-1");
            entity.getWorklist().remove("2000");
            // After 2000 is removed from [2000, 1000], get(0) is 1000, which becomes the current
            // work.
            entity.setWorkName(entity.getWorklist().get(0));
            helper.updateSvg(entity);
            return null;
        });

        SvgEntity entity = onWorker(() -> restart().getSvgByName("svg-1"));
        assertEquals("1000", entity.getWorkName());
        assertEquals(Arrays.asList("1000"), entity.getWorklist());
    }

    /** A new database instance on the same file, as after the app restarts. */
    private DatabaseHelper restart() throws Exception {
        // Clearing INSTANCE makes the factory build a new DataBase instead of returning the cached
        // one. The previous instance stays open until tearDown.
        instance(null);
        DatabaseHelper helper = new DatabaseHelperFactory().create(context);
        // getInstance is read after create has set the field, so the instance recorded is the one
        // this helper uses.
        opened.add(DataBase.getInstance());
        return helper;
    }

    private DataBase instance(DataBase value) throws Exception {
        // This reads and replaces the private static INSTANCE field by reflection. It returns the
        // old value so callers can restore it.
        Field field = DataBase.class.getDeclaredField("INSTANCE");
        field.setAccessible(true);
        DataBase old = (DataBase) field.get(null);
        field.set(null, value);
        return old;
    }

    private <T> T onWorker(Callable<T> job) throws Exception {
        // get() blocks the caller and rethrows any failure of the job wrapped in an
        // ExecutionException.
        return worker.submit(job).get();
    }
}
