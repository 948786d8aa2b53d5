/*
 * Checks that GlobalBeanManager builds its home gallery and its works list from the works saved in
 * the database. The test saves two works for one picture through the manager's DatabaseHelper on a
 * worker thread, then hands the manager a one-tab home list. It polls until the manager holds a
 * new works list object, checks the gallery and works order, and then checks how an ItemDataEvent
 * changes the works list.
 */
package com.cytebex.learntodraw.bean;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.cytebex.learntodraw.database.DatabaseHelper;
import com.cytebex.learntodraw.database.DatabaseHelperFactory;
import com.cytebex.learntodraw.database.table.SvgEntity;
import com.cytebex.learntodraw.model.ItemDataEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GlobalBeanManagerTest {

    @Test
    public void homeListGivesTheGalleryAndTheWorksList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The factory's return value is not kept; the test reads the helper back from
        // GlobalBeanManager instead.
        new DatabaseHelperFactory().create(context);
        GlobalBeanManager manager = GlobalBeanManager.getInstance();
        DatabaseHelper db = manager.getDatabaseHelper();
        // Room refuses queries on the main thread, so the saves run on a worker, and get() blocks
        // until they finish. The first call saves 1000 with no earlier name, and the second saves
        // 2000, so svg-1 ends with works 2000 and 1000.
        Executors.newSingleThreadExecutor().submit(() -> {
            db.deleteAllSvg();
            db.updateSvgWorkName("svg-1", null, "1000", false);
            return db.updateSvgWorkName("svg-1", "1000", "2000", false);
        }).get();

        SvgInfoEntity tab = new SvgInfoEntity();
        tab.list = Arrays.asList(item("svg-1"), item("svg-2"));
        List<SvgItemBean> before = manager.getWorksList();
        manager.initHomeListData(Collections.singletonList(tab));
        // This polls for up to 250 rounds of 20 ms, about 5 s, idling the main looper each round.
        // It compares by identity, so it waits for the manager to replace the list object, not for
        // changes inside the old one.
        for (int i = 0; i < 250 && manager.getWorksList() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotSame(before, manager.getWorksList());

        // One gallery entry per saved work of a picture, then the picture without works.
        assertEquals(Arrays.asList("svg-1:2000", "svg-1:1000", "svg-2:-"), describe(manager.getPaintList()));
        assertEquals(Arrays.asList("svg-1:2000", "svg-1:1000"), describe(manager.getWorksList()));
        // svg-2 has no saved row, so its gallery entry carries no entity.
        assertNull(manager.getPaintList().get(2).obj);

        // An event whose item has no entity leaves the picture with no works.
        manager.updateHomeAndMineList(new ItemDataEvent(0, 0, item("svg-1")));
        assertEquals(Collections.emptyList(), describe(manager.getWorksList()));
    }

    private static SvgItemBean item(String id) {
        SvgItemBean bean = new SvgItemBean();
        bean.id = id;
        return bean;
    }

    private static List<String> describe(List<SvgItemBean> beans) {
        List<String> out = new ArrayList<>();
        for (SvgItemBean bean : beans) {
            // Each bean becomes id:workName, or id:- when it has no entity. For example, svg-2
            // gives "svg-2:-".
            out.add(bean.id + ":" + (bean.obj == null ? "-" : ((SvgEntity) bean.obj).getWorkName()));
        }
        return out;
    }
}
