/*
 * Robolectric tests of HomeActivity's home tab against the local backend, which is started once
 * per class. Each test clears the cached preference keys, builds the activity fresh and waits for
 * its data with waitFor. The tests then check the banner, the category tabs and grids, picture
 * taps, saved-work events, banner dispatch and back presses. The helpers reach views through the
 * fragment tagged home_fragment_tag and its ViewPager, and they lay out a grid by hand so its
 * cells get bound.
 */
package com.cytebex.learntodraw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.TestBackend;
import com.cytebex.learntodraw.bean.GlobalBeanManager;
import com.cytebex.learntodraw.bean.HomeItemBean;
import com.cytebex.learntodraw.bean.RouterBean;
import com.cytebex.learntodraw.bean.SvgItemBean;
import com.cytebex.learntodraw.database.SharedPrefHelper;
import com.cytebex.learntodraw.database.SharedPrefHelperFactory;
import com.cytebex.learntodraw.database.table.SvgEntity;
import com.cytebex.learntodraw.model.ItemDataEvent;
import com.cytebex.learntodraw.ui.adapter.HomeTabAdapter;
import com.cytebex.learntodraw.ui.fragment.HomeFragment;
import com.cytebex.learntodraw.ui.fragment.HomeTabFragment;
import com.cytebex.learntodraw.ui.paint.paint.PaintActivity;
import com.cytebex.learntodraw.utils.WorksFileHelper;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * setup runs create, start and resume, so loading may already be under way when a test begins;
     * tests wait for the data instead of assuming it.
     */
    @Before
    public void launch() {
        // the preference helper is process-wide: start each test with no cached data
        SharedPrefHelper prefs = new SharedPrefHelperFactory().getInstance();
        for (String key : new String[] {"sp_diversion_info_key", "key_home_list_data", "key_home_tab_listchosen",
                "key_home_tab_listshapes", "key_home_tab_listnature"}) {
            prefs.remove(key);
        }
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        // Destroys the activity after every test so that the next test starts with a new instance.
        controller.pause().stop().destroy();
    }

    /**
     * Polls for up to 15 seconds of wall-clock time. Each round runs the main-looper tasks that
     * are due, tests the condition and sleeps 20 ms for background threads. An exception from the
     * condition ends the wait at once, and a timeout fails the test.
     */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    private HomeFragment home() {
        // Null until the activity has added the fragment under this tag.
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("home_fragment_tag");
    }

    private ViewPager pager() {
        return home().getView().findViewById(R.id.v_pager);
    }

    private RecyclerView grid(int tab) {
        // Takes the fragment that the pager's adapter returns for the tab; that fragment's view
        // must already exist, so call this only after a wait such as waitForHome.
        HomeTabFragment fragment = (HomeTabFragment) ((android.support.v4.app.FragmentPagerAdapter) pager().getAdapter()).getItem(tab);
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    private List<String> gridIds(int tab) {
        List<String> ids = new ArrayList<>();
        for (SvgItemBean bean : ((HomeTabAdapter) grid(tab).getAdapter()).getData()) {
            ids.add(bean.id);
        }
        return ids;
    }

    private void waitForHome() throws Exception {
        // Ready means the pager has three category pages and the first grid is not empty.
        waitFor("categories", () -> pager().getAdapter() != null && pager().getAdapter().getCount() == 3
                && grid(0).getAdapter().getItemCount() > 0);
    }

    private View cell(RecyclerView list, int position) {
        // A RecyclerView binds no cells until it is laid out, so the list is laid out at 1080 by
        // 1920 px. A position that does not fit in that area has no holder and fails the assert.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("cell " + position + " laid out", holder);
        return holder.itemView;
    }

    @Test
    public void homeTabShowsBannerCategoriesAndPictures() throws Exception {
        waitForHome();
        Banner banner = home().getView().findViewById(R.id.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        ViewPager bannerPages = (ViewPager) banner.getChildAt(0);
        // one random picture of each of the stand-in's two banner groups
        assertEquals(2, bannerPages.getAdapter().getCount());
        TabLayout tabs = home().getView().findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        // The first category grid must list the backend's pictures in this order, which is why
        // later tests treat position 1 as sun.
        assertEquals(Arrays.asList("house", "sun", "fish"), gridIds(0));
        ImageView picture = cell(grid(0), 0).findViewById(R.id.image_view);
        // cell lays out and binds the grid first, so a non-null drawable shows that binding set an
        // image.
        assertNotNull(picture.getDrawable());
    }

    @Test
    public void tappingAPictureOpensPaintForIt() throws Exception {
        waitForHome();
        cell(grid(0), 1).findViewById(R.id.image_view).performClick();
        // getNextStartedActivity also removes the intent, so later calls in the same test see only
        // newer starts.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PaintActivity.class.getName(), started.getComponent().getClassName());
        // The picture arrives as a Serializable extra, and findItem does not depend on its key.
        SvgItemBean item = findItem(started);
        assertEquals("sun", item.id);
    }

    @Test
    public void savedWorkArrivingShowsItsImageAndATapOpensTheEditDialog() throws Exception {
        waitForHome();
        // A saved work for sun whose name matches the grid item. Its image is written as a 4 by 4
        // PNG at the works path so the file exists when the cell loads it.
        SvgEntity entity = new SvgEntity();
        entity.setName("sun");
        entity.setWorkName("sun_1");
        entity.setWorklist(new ArrayList<>(Arrays.asList("sun_1")));
        File image = WorksFileHelper.getImageDir(activity, "sun_1");
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SvgItemBean saved = new SvgItemBean();
        saved.id = "sun";
        saved.obj = entity;
        // Idling the main looper runs the work that the posted event causes before the asserts.
        EventBus.getDefault().post(new ItemDataEvent(0, 0, saved));
        shadowOf(Looper.getMainLooper()).idle();
        // The saved work replaces the object at grid position 1 and is recorded in
        // GlobalBeanManager's local map under the same id.
        assertSame(entity, ((HomeTabAdapter) grid(0).getAdapter()).getData().get(1).obj);
        assertSame(entity, GlobalBeanManager.getInstance().getLocalMap().get("sun"));

        cell(grid(0), 1).findViewById(R.id.image_view).performClick();
        // With a saved work, the tap opens a dialog that holds a redraw option and starts no
        // activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.redraw));
    }

    /**
     * Returns the first SvgItemBean among the extras in key-set order; fail throws, so the null
     * return is never reached.
     */
    private static SvgItemBean findItem(Intent intent) {
        for (String key : intent.getExtras().keySet()) {
            Serializable value = intent.getSerializableExtra(key);
            if (value instanceof SvgItemBean) {
                return (SvgItemBean) value;
            }
        }
        fail("no picture in the paint intent");
        return null;
    }

    @Test
    public void categorySwitchShowsThatCategory() throws Exception {
        waitForHome();
        TabLayout tabs = home().getView().findViewById(R.id.tab_layout);
        // Clicking the tab's custom view moves the pager to page 2, and that grid then fills from
        // the backend in the order asserted below.
        tabs.getTabAt(2).getCustomView().performClick();
        waitFor("nature grid", () -> grid(2).getAdapter().getItemCount() > 0);
        assertEquals(2, pager().getCurrentItem());
        assertEquals(Arrays.asList("sun", "tree", "fish"), gridIds(2));
    }

    @Test
    public void bannerClickDispatchesByType() throws Exception {
        waitForHome();
        // Banner data built by hand: type 1 with an svg source, type 3 naming category nature, and
        // tabs in the order chosen, shapes, nature.
        HomeItemBean data = new HomeItemBean();
        SvgItemBean newest = bean("house", 1, null);
        newest.svgSrc = "house.svg";
        SvgItemBean series = bean("s", 3, "nature");
        data.banner = Arrays.asList(newest, series);
        data.tabList = Arrays.asList(tab("chosen"), tab("shapes"), tab("nature"));
        home().updateHomeItem(data, false);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager bannerPages = (ViewPager) ((ViewGroup) home().getView().findViewById(R.id.banner)).getChildAt(0);

        // Type 1 starts PaintActivity with its item. Type 3 starts nothing and switches the pager
        // to index 2, the position of nature in tabList.
        bannerPages.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaintActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("house", findItem(started).id);

        bannerPages.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager().getCurrentItem());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    private static SvgItemBean bean(String id, int bannerType, String type) {
        SvgItemBean bean = new SvgItemBean();
        bean.id = id;
        bean.bannerType = bannerType;
        bean.type = type;
        return bean;
    }

    private static SvgItemBean tab(String tabType) {
        SvgItemBean bean = new SvgItemBean();
        bean.tabType = tabType;
        return bean;
    }

    /**
     * launch removed this key, so a non-empty value means the app fetched the diversion info from
     * the backend again.
     */
    private void waitForDiversionInfo() throws Exception {
        SharedPrefHelper prefs = new SharedPrefHelperFactory().getInstance();
        waitFor("diversion info", () -> !TextUtils.isEmpty(prefs.getString("sp_diversion_info_key")));
    }

    @Test
    public void backShowsTheDiversionDialogWhenTheStandInSaysSo() throws Exception {
        // Once the backend's diversion info is loaded, the first back press shows a dialog that
        // carries tv_left_btn.
        waitForDiversionInfo();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.tv_left_btn));
    }

    private static String latestToastText() {
        // ShadowToast gives no text for a toast built with a custom view, so the first TextView
        // found depth-first in that view is used instead.
        String text = ShadowToast.getTextOfLatestToast();
        Toast toast = ShadowToast.getLatestToast();
        if (text == null && toast != null && toast.getView() != null) {
            TextView message = findTextView(toast.getView());
            text = message == null ? null : message.getText().toString();
        }
        return text;
    }

    /**
     * Pre-order depth-first search that returns the first TextView it finds, which may be the view
     * itself.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findTextView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        waitForDiversionInfo();
        // With a router whose show is "0", the first back press shows the exit_hint toast, as
        // asserted below, and no dialog.
        RouterBean none = new RouterBean();
        none.show = "0";
        activity.showRouter(none);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.exit_hint), latestToastText());
        // System.exit would end the test JVM, so checkExit records the code and throws instead.
        // checkPermission allows everything else, including restoring the previous manager in
        // finally.
        SecurityManager previous = System.getSecurityManager();
        // Starts at -1 so the assertion can tell a missing exit apart from exit(0).
        final int[] status = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        try {
            // The second back press calls System.exit, which reaches this point as the
            // SecurityException.
            activity.onBackPressed();
        } catch (SecurityException expected) {
            // System.exit was called
        } finally {
            System.setSecurityManager(previous);
        }
        assertEquals(0, status[0]);
    }
}
