/*
 * Drives the search screen against TestBackend's catalogue. Before each test, the stored history
 * and hot-keyword preferences are blanked, the in-memory map of saved works is cleared, and a
 * fresh SearchActivity is set up. After each test, that activity is torn down. Searches are fired
 * through the text field's editor action, and results arrive from background work, so checks poll
 * with waitFor while idling the main looper. Lists are measured and laid out by hand before view
 * holders are looked up, because nothing else lays them out in the test.
 */
package com.cytebex.learntodraw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.TestBackend;
import com.cytebex.learntodraw.bean.GlobalBeanManager;
import com.cytebex.learntodraw.bean.SvgItemBean;
import com.cytebex.learntodraw.database.SharedPrefHelper;
import com.cytebex.learntodraw.database.SharedPrefHelperFactory;
import com.cytebex.learntodraw.database.table.SvgEntity;
import com.cytebex.learntodraw.ui.adapter.SearchAdapter;
import com.cytebex.learntodraw.ui.paint.paint.PaintActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** SearchActivity against the backend stand-in's catalogue (house, sun, shapes, tree, fish). */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {
    /**
     * Kept so close() can pause, stop and destroy the same instance that open() created.
     */
    private ActivityController<SearchActivity> controller;
    private SearchActivity activity;
    private SharedPrefHelper prefs;

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Before
    public void open() {
        prefs = new SharedPrefHelperFactory().getInstance();
        // Both keys are blanked before the activity is built, so history and hot keywords start
        // empty in every test.
        prefs.put("SP_HISTORY_SEARCH_KEY", "");
        prefs.put("sp_search_hot_key", "");
        // The map holds saved works by picture name; the first test puts one entry in to see it
        // expanded into result cells.
        GlobalBeanManager.getInstance().getLocalMap().clear();
        controller = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /**
     * Polls up to 250 times, idling the main looper and then sleeping 20 ms, which gives
     * background work about five seconds of real time. On timeout, the final assertTrue reports
     * the unmet condition.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("condition not met in time", condition.call());
    }

    private void type(String key) {
        EditText input = activity.findViewById(R.id.search_key_txt);
        input.setText(key);
        // Fires the search action directly, as a keyboard's search key would, without a real input
        // method.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Measures the list at exactly 1080 by 1920 and lays it out at the origin, so RecyclerView
     * binds the holders that findViewHolderForAdapterPosition returns. It is called again before
     * each lookup so that newly arrived data is laid out too.
     */
    private RecyclerView laidOut(int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Flattens the adapter data into strings: the item id, plus a colon and the work name when the
     * item carries an SvgEntity. For example, a saved work of sun gives "sun:sun_a", while a plain
     * catalogue hit gives "shapes".
     */
    private List<String> resultWorks() {
        List<String> cells = new ArrayList<>();
        RecyclerView results = activity.findViewById(R.id.search_recyclerView);
        for (SvgItemBean item : ((SearchAdapter) results.getAdapter()).getData()) {
            cells.add(item.id + (item.obj == null ? "" : ":" + ((SvgEntity) item.obj).getWorkName()));
        }
        return cells;
    }

    private List<String> history() {
        // Parses the stored JSON array of keywords, which the history test shows is kept newest
        // first.
        return Arrays.asList(new Gson().fromJson(prefs.getString("SP_HISTORY_SEARCH_KEY"), String[].class));
    }

    @Test
    public void keywordShowsOneCellPerPictureAndPerSavedWork() throws Exception {
        SvgEntity sun = new SvgEntity();
        sun.setName("sun");
        sun.setWorkName("sun_a");
        // The search for "circle" returns sun, then shapes. Sun has two saved works here, so it
        // becomes the two cells sun_a and sun_b, while shapes stays one plain cell.
        sun.setWorklist(new ArrayList<>(Arrays.asList("sun_a", "sun_b")));
        GlobalBeanManager.getInstance().getLocalMap().put("sun", sun);
        type("circle");
        waitFor(() -> activity.findViewById(R.id.search_recyclerView).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("sun:sun_a", "sun:sun_b", "shapes"), resultWorks());
        assertEquals(View.GONE, activity.findViewById(R.id.search_no_data).getVisibility());
    }

    @Test
    public void keywordWithoutMatchShowsTheEmptyView() throws Exception {
        type("zebra");
        waitFor(() -> activity.findViewById(R.id.search_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.search_recyclerView).getVisibility());
    }

    @Test
    public void historyKeepsFourNewestWithoutRepeatsAndSearchesAgain() throws Exception {
        // Searching with an empty keyword leaves the history section hidden.
        type("");
        assertEquals(View.GONE, activity.findViewById(R.id.item_search_history).getVisibility());
        for (String key : new String[]{"house", "sun", "tree", "fish", "sun", "circle"}) {
            type(key);
        }
        // A repeated key moves to the front instead of being added twice, and only four keys are
        // kept. After house, sun, tree and fish the list is fish, tree, sun, house. The second sun
        // gives sun, fish, tree, house. Circle then pushes house out, leaving circle, sun, fish,
        // tree.
        assertEquals(Arrays.asList("circle", "sun", "fish", "tree"), history());
        waitFor(() -> activity.findViewById(R.id.item_search_history).getVisibility() == View.VISIBLE
                && laidOut(R.id.search_history_recyclerView).getAdapter().getItemCount() == 4);
        // Position 3 holds "tree". Tapping it fills the field, moves tree to the front of the
        // history and searches it again.
        laidOut(R.id.search_history_recyclerView).findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("tree", ((EditText) activity.findViewById(R.id.search_key_txt)).getText().toString());
        assertEquals(Arrays.asList("tree", "circle", "sun", "fish"), history());
        waitFor(() -> resultWorks().equals(Arrays.asList("tree")));
    }

    @Test
    public void hotKeywordsAreShownCachedAndSearchAgain() throws Exception {
        waitFor(() -> activity.findViewById(R.id.item_search_hot).getVisibility() == View.VISIBLE
                && laidOut(R.id.search_hot_recyclerView).getAdapter().getItemCount() == 5);
        // The fetched hot keywords are also cached in preferences as a JSON array in the order
        // they were served.
        assertEquals("[\"house\",\"sun\",\"fish\",\"tree\",\"circle\"]", prefs.getString("sp_search_hot_key"));
        laidOut(R.id.search_hot_recyclerView).findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> resultWorks().equals(Arrays.asList("house")));
    }

    @Test
    public void tapOnAResultOpensPaint() throws Exception {
        type("circle");
        // "circle" matches sun and shapes. No works are saved in this test, so there are two plain
        // cells, and position 1 is shapes.
        waitFor(() -> resultWorks().size() == 2);
        // The click goes to the image inside the cell, not to the cell itself.
        laidOut(R.id.search_recyclerView).findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.image_view).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaintActivity.class.getName(), started.getComponent().getClassName());
        // The whole SvgItemBean travels as a serializable extra.
        assertEquals("shapes", ((SvgItemBean) started.getSerializableExtra("intent_svg_item")).id);
    }
}
