/*
 * Checks that TabListPresenter and HomePresenter each deliver a list seeded into shared
 * preferences, and then a second list from the test backend that is also written back under the
 * same key. Each recording view turns every delivered list into a list of strings, in the order
 * the lists arrive. The first assertion runs right after the load call with no wait, so the cached
 * list must reach the view before loadTabList or loadHomeList returns. The network list arrives
 * later and is polled for with HomeScreenTest.waitFor.
 */
package com.cytebex.learntodraw.ui.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cytebex.learntodraw.TestBackend;
import com.cytebex.learntodraw.activity.HomeScreenTest;
import com.cytebex.learntodraw.bean.HomeItemBean;
import com.cytebex.learntodraw.bean.SvgItemBean;
import com.cytebex.learntodraw.database.SharedPrefHelper;
import com.cytebex.learntodraw.database.SharedPrefHelperFactory;
import com.cytebex.learntodraw.ui.contract.HomeView;
import com.cytebex.learntodraw.ui.contract.SvgListView;
import com.google.gson.Gson;
import com.tw.belrovio.base.mvp.BaseView;
import com.tw.ixtero.exception.ExceptionHandle;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The home page and each category show their cached copy at once, then the network's, which replaces the cache. */
@RunWith(RobolectricTestRunner.class)
public class HomeListCacheTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Sets id and tabType to the same string, so ids() maps a seeded item back to that string
     * whichever field it reads.
     */
    private static SvgItemBean item(String id) {
        SvgItemBean bean = new SvgItemBean();
        bean.id = id;
        bean.tabType = id;
        return bean;
    }

    private static List<String> ids(List<SvgItemBean> beans) {
        List<String> ids = new ArrayList<>();
        for (SvgItemBean bean : beans) {
            // Prefers tabType and falls back to id, so an item with only an id still gives a
            // string rather than null.
            ids.add(bean.tabType != null ? bean.tabType : bean.id);
        }
        return ids;
    }

    /**
     * Ignores the request start, finish and error callbacks; shown.size() counts deliveries, which
     * is what both tests wait on.
     */
    abstract static class Recorder implements BaseView {
        final List<List<String>> shown = new ArrayList<>();

        @Override
        public void onRequestError(ExceptionHandle.ResponseThrowable e) {
        }

        @Override
        public void onRequestStart() {
        }

        @Override
        public void onRequestFinish() {
        }
    }

    static class ListRecorder extends Recorder implements SvgListView {
        @Override
        public void showSvgItems(List<SvgItemBean> itemBeans) {
            shown.add(ids(itemBeans));
        }

        @Override
        public void clearItems() {
        }
    }

    static class HomeRecorder extends Recorder implements HomeView {
        @Override
        public void refresh() {
        }

        @Override
        public void updateHomeItem(HomeItemBean bean, boolean complete) {
            // Records only tabList and ignores the complete flag, so the cached delivery and the
            // network delivery each add one entry.
            shown.add(ids(bean.tabList));
        }
    }

    @Test
    public void categoryShowsTheCacheThenTheNetwork() throws Exception {
        SharedPrefHelper prefs = new SharedPrefHelperFactory().getInstance();
        // The category cache is a JSON list of items, stored under a key that ends in the category
        // name passed to loadTabList below.
        prefs.put("key_home_tab_listshapes", new Gson().toJson(Collections.singletonList(item("old"))));
        ListRecorder view = new ListRecorder();
        TabListPresenter presenter = new TabListPresenter();
        presenter.attachView(view);
        presenter.loadTabList("shapes");
        // Exactly one entry before any wait means the cache was shown and the network reply has
        // not arrived yet.
        assertEquals(Collections.singletonList(Arrays.asList("old")), view.shown);
        HomeScreenTest.waitFor("category list", () -> view.shown.size() == 2);
        assertEquals(Arrays.asList("house", "shapes"), view.shown.get(1));
        // The network reply replaced the seeded "old" list in the preferences.
        assertTrue(prefs.getString("key_home_tab_listshapes").contains("\"house\""));
    }

    @Test
    public void homeShowsTheCacheThenTheNetwork() throws Exception {
        SharedPrefHelper prefs = new SharedPrefHelperFactory().getInstance();
        HomeItemBean cached = new HomeItemBean();
        cached.tabList = Collections.singletonList(item("old"));
        // Unlike the category cache, the home cache holds a whole HomeItemBean serialized as JSON.
        prefs.put("key_home_list_data", new Gson().toJson(cached));
        HomeRecorder view = new HomeRecorder();
        HomePresenter presenter = new HomePresenter();
        presenter.attachView(view);
        presenter.loadHomeList();
        assertEquals(Collections.singletonList(Arrays.asList("old")), view.shown);
        HomeScreenTest.waitFor("home data", () -> view.shown.size() == 2);
        // The second entry is the backend's home list, in the order the server sends it.
        assertEquals(Arrays.asList("chosen", "shapes", "nature"), view.shown.get(1));
        assertTrue(prefs.getString("key_home_list_data").contains("\"nature\""));
    }
}
