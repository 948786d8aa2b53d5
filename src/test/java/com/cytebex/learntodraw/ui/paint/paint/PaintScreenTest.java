/*
 * Drives PaintActivity against the backend's pictures: opening a picture, filling regions, zoom
 * and pan, saving and reopening, the save dialogs on back and strip switching, and the loading
 * worker threads. open() goes through PaintActivity.start from a plain host activity. launch()
 * builds the screen from that intent and waits until the PaintingView shows line art and takes
 * fills. Coordinates are written in view-box units and turned into view pixels by px(). In one
 * test the class registers itself on EventBus to slow ItemDataEvent delivery.
 */
package com.cytebex.learntodraw.ui.paint.paint;

import static com.cytebex.learntodraw.activity.HomeScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.TestBackend;
import com.cytebex.learntodraw.api.ApiClients;
import com.cytebex.learntodraw.bean.GlobalBeanManager;
import com.cytebex.learntodraw.bean.SvgInfoEntity;
import com.cytebex.learntodraw.bean.SvgItemBean;
import com.cytebex.learntodraw.database.DatabaseHelperFactory;
import com.cytebex.learntodraw.database.table.SvgEntity;
import com.cytebex.learntodraw.model.ItemDataEvent;
import com.cytebex.learntodraw.ui.paint.paint.fragment.PaintFragment;
import com.cytebex.learntodraw.view.PaintingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The paint screen on the "shapes" picture of the backend stand-in: a circle at (110,110) r60, a
 * square 230..350 x 50..170 and a triangle (200,220)(320,370)(80,370) in a 400 x 400 view box.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintScreenTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    private ActivityController<PaintActivity> controller;
    private PaintActivity activity;
    private PaintingView view;

    private static SvgItemBean shapes() {
        // blockingFirst waits for the API's first emission, so the item is fetched synchronously.
        return ApiClients.api.getSvgItem("shapes").blockingFirst();
    }

    /** Starts the screen as the callers do, through PaintActivity.start, and waits for the line art. */
    private void open(SvgItemBean item, boolean isEdit) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start() only records the intent on the host; launch() builds PaintActivity from it.
        // Positions -1, -1 and an empty string are passed as they are.
        PaintActivity.start(host, item, PaintFragment.DrawModelEnum.FILL_MODE, isEdit, -1, -1, "");
        launch(shadowOf(host).getNextStartedActivity());
    }

    /** The picture's line art is drawn and the view takes fills. */
    private boolean lineArtShown() {
        // All three must hold: loading is over, fill mode is on, and a track bitmap exists.
        return !view.loading && view.fillActive && view.getTrackBitmap() != null;
    }

    private void launch(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(PaintActivity.class, intent).setup();
        activity = controller.get();
        view = (PaintingView) activity.findViewById(R.id.painting_view);
        waitFor("line art", () -> lineArtShown());
    }

    private int px(float svgUnit) {
        // This maps the 400-unit view box onto the view's width, truncating. For example, on an
        // 800 px view px(110) is 220.
        return (int) (svgUnit * view.getWidth() / 400f);
    }

    private void tap(int x, int y) {
        long t = SystemClock.uptimeMillis();
        // Down and up come at the same point 50 ms apart. Idling afterwards lets a fill posted to
        // the main looper run before the checks.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int colourAt(int x, int y) {
        // Fills are read from the colour bitmap, which is separate from the track bitmap that
        // holds the lines.
        return view.getColorBitmap().getPixel(x, y);
    }

    private int swatch(int index) {
        // Swatch colours are read in order from the color_tool_lump array, with 0 if an entry has
        // no colour.
        return activity.getResources().obtainTypedArray(R.array.color_tool_lump).getColor(index, 0);
    }

    @Test
    public void opensPictureAndShowsItsLineArt() throws Exception {
        open(shapes(), false);
        // a line where the square's left edge is, nothing inside it
        assertTrue(Color.alpha(view.getTrackBitmap().getPixel(px(230), px(110))) > 0x80);
        // An alpha above 0x80 counts as a line pixel; (290, 110) is inside the square and stays
        // empty.
        assertEquals(0, view.getTrackBitmap().getPixel(px(290), px(110)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void routeWithSvgIdAsksTheBackendForTheItem() throws Exception {
        // The intent carries only svg_id and no item, so the screen has to fetch the item itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaintActivity.class);
        intent.putExtra("svg_id", "house");
        launch(intent);
        assertFalse(activity.isFinishing());
        // the house's left wall
        assertTrue(Color.alpha(view.getTrackBitmap().getPixel(px(100), px(260))) > 0x80);
    }

    @Test
    public void fillsTwoRegionsWithTwoColoursAndNotTheLines() throws Exception {
        open(shapes(), false);
        LinearLayout row = (LinearLayout) activity.findViewById(R.id.color_tools_line_01);
        // first swatch is highlighted and is the fill colour
        assertEquals(View.VISIBLE, row.getChildAt(0).findViewById(R.id.lump_color_select).getVisibility());
        tap(px(290), px(110));
        assertEquals(swatch(0), colourAt(px(290), px(110)));

        row.getChildAt(3).performClick();
        assertEquals(View.VISIBLE, row.getChildAt(3).findViewById(R.id.lump_color_select).getVisibility());
        assertEquals(View.GONE, row.getChildAt(0).findViewById(R.id.lump_color_select).getVisibility());
        // (200, 320) lies inside the triangle. It takes swatch 3, while the square keeps swatch 0
        // and the circle at (110, 110) stays unfilled.
        tap(px(200), px(320));
        assertEquals(swatch(3), colourAt(px(200), px(320)));
        assertEquals(swatch(0), colourAt(px(290), px(110)));
        assertEquals(0, colourAt(px(110), px(110)));

        tap(px(230), px(110));
        // (230, 110) is on the square's left edge. A tap on a line fills nothing, so the click
        // count stays at 2.
        assertEquals(2, view.getCurrentPaintClicks());
    }

    @Test
    public void pinchZoomsAndDragPans() throws Exception {
        open(shapes(), false);
        View frame = activity.findViewById(R.id.fl_container);
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // The second finger gets pointer id 1; the first keeps the default id 0.
        props[1].id = 1;
        frame.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_DOWN, props, 100, 100));
        // the second finger hands the gesture to the frame: its first move cancels the picture's
        // touch, the next one is the pinch's start, the last one spreads the fingers three times
        frame.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), props, 100, 140));
        frame.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_MOVE, props, 100, 140));
        frame.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_MOVE, props, 100, 140));
        frame.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_MOVE, props, 60, 180));
        // Each finger sits at (a, a) or (b, b). The gap goes from 140 - 100 = 40 to 180 - 60 = 120
        // on each axis, three times wider, which gives a scale above 1.5.
        assertTrue(view.getScaleX() > 1.5f);
        frame.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_UP, props, 60, 180));

        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 120, 110, 0));
        // A drag from (100, 100) to (120, 110) on the view moves it instead of filling.
        assertNotEquals(0f, view.getTranslationX());
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 110, 0));
        // a drag fills nothing
        assertEquals(0, view.getCurrentPaintClicks());
    }

    /** A tap that the window hands down, as a finger's, at x, y of the frame around the picture. */
    private void tapInFrame(int x, int y) {
        int[] at = new int[2];
        activity.findViewById(R.id.fl_container).getLocationOnScreen(at);
        View window = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapBesideThePictureFillsNothing() throws Exception {
        open(shapes(), false);
        Bitmap before = view.getColorBitmap().copy(Bitmap.Config.ARGB_8888, false);
        // the square picture sits centred in the wider frame, with a strip to its left
        tapInFrame(view.getLeft() / 2, view.getTop() + px(110));
        assertEquals(0, view.getCurrentPaintClicks());
        // sameAs compares pixels with the copy taken before the tap.
        assertTrue(before.sameAs(view.getColorBitmap()));

        // The same kind of tap over the square's inside does fill, so the frame passes taps on the
        // picture through to the view.
        tapInFrame(view.getLeft() + px(290), view.getTop() + px(110));
        assertEquals(swatch(0), colourAt(px(290), px(110)));
        assertEquals(1, view.getCurrentPaintClicks());
    }

    private static MotionEvent pinch(long t, int action, MotionEvent.PointerProperties[] props, float a, float b) {
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = a;
        coords[0].y = a;
        coords[1].x = b;
        coords[1].y = b;
        // ACTION_DOWN carries only the first pointer, and every other action carries both. The
        // pointer index shift in POINTER_DOWN names pointer 1 as the finger going down.
        int count = action == MotionEvent.ACTION_DOWN ? 1 : 2;
        return MotionEvent.obtain(t, t, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void saveWritesFilesAndRowAndReopenShowsTheColours() throws Exception {
        open(shapes(), false);
        tap(px(290), px(110));
        // toolbar_ok saves the work, and success shows up as a custom toast with the success text.
        activity.findViewById(R.id.toolbar_ok).performClick();
        String success = activity.getString(R.string.paint_save_success_msg);
        waitFor("saved toast", () -> ShadowToast.showedCustomToast(success, android.R.id.message));

        // The row is read on a worker thread because Room refuses the main thread.
        SvgEntity row = java.util.concurrent.Executors.newSingleThreadExecutor()
                .submit(() -> new DatabaseHelperFactory().create().getSvgById("shapes")).get();
        assertNotNull(row.getWorkName());
        // Each work is stored in files/works/<workName> as image, color and track files, and each
        // must be non-empty.
        File dir = new File(activity.getFilesDir(), "works/" + row.getWorkName());
        for (String name : new String[] {"image", "color", "track"}) {
            assertTrue(name, new File(dir, name).length() > 0);
        }
        // Finishing the screen lets open() start a fresh one, which replaces controller and
        // activity.
        activity.finish();

        SvgItemBean item = shapes();
        item.obj = row;
        // Attaching the saved row and passing isEdit true reopens the work with its colours.
        open(item, true);
        assertEquals(swatch(0), colourAt(px(290), px(110)));
        assertEquals(0, colourAt(px(110), px(110)));
        // colouring goes on
        tap(px(110), px(110));
        assertEquals(swatch(0), colourAt(px(110), px(110)));
    }

    @Test
    public void backAsksToSaveOnlyAfterColouring() throws Exception {
        open(shapes(), false);
        // With nothing coloured, back finishes the screen at once.
        activity.findViewById(R.id.toolbar_back).performClick();
        assertTrue(activity.isFinishing());

        open(shapes(), false);
        tap(px(290), px(110));
        activity.findViewById(R.id.toolbar_back).performClick();
        assertFalse(activity.isFinishing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // After colouring, back shows the dialog instead; its negative button lets the screen
        // finish.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** Stands for the home screen's subscribers, which take longer than EventBus's main-thread budget. */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onMessageEvent(ItemDataEvent event) {
        SystemClock.sleep(20);
    }

    private void pickInStrip(String id) {
        RecyclerView strip = (RecyclerView) activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Only children attached on screen are searched. Each one's layout position indexes
            // the paint list, and an id not on screen clicks nothing.
            int position = strip.getChildViewHolder(strip.getChildAt(i)).getLayoutPosition();
            if (id.equals(GlobalBeanManager.getInstance().getPaintList().get(position).id)) {
                strip.getChildAt(i).performClick();
                return;
            }
        }
    }

    /** Puts these items of the backend in the strip, as the home list does. */
    private static void strip(String... ids) throws Exception {
        SvgInfoEntity tab = new SvgInfoEntity();
        tab.list = new ArrayList<>();
        for (String id : ids) {
            tab.list.add(ApiClients.api.getSvgItem(id).blockingFirst());
        }
        List<SvgItemBean> before = GlobalBeanManager.getInstance().getPaintList();
        GlobalBeanManager.getInstance().initHomeListData(Collections.singletonList(tab));
        // This is an identity check that waits until initHomeListData replaces the paint list
        // object.
        waitFor("strip list", () -> GlobalBeanManager.getInstance().getPaintList() != before);
    }

    @Test
    public void switchingInTheStripAsksToSaveFirst() throws Exception {
        strip("shapes", "house");
        open(shapes(), false);
        tap(px(290), px(110));
        // Registering only after the tap means just the save's event passes through the slow
        // subscriber.
        EventBus.getDefault().register(this);

        pickInStrip("house");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button saves the shapes work and then switches to the house.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the house's line art (its left wall) with nothing coloured
        waitFor("house line art", () -> lineArtShown()
                && Color.alpha(view.getTrackBitmap().getPixel(px(100), px(260))) > 0x80);
        EventBus.getDefault().unregister(this);
        assertEquals(0, colourAt(px(290), px(110)));
        // the strip holds the saved work and marks the house as the picture being coloured
        for (SvgItemBean item : GlobalBeanManager.getInstance().getPaintList()) {
            // Only the house is marked as being learned, and only shapes now carries a saved
            // entity.
            assertEquals(item.id, "house".equals(item.id), item.learning);
            assertEquals(item.id, "shapes".equals(item.id), item.obj != null);
        }
        // after colouring the house, going back to the saved picture asks again
        tap(px(200), px(150));
        pickInStrip("shapes");
        // Colouring the house makes going back show a new dialog, not the earlier one.
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** The tree is drawn at its scale of 20 (1.2 times); the house brings its own colours. */
    @Test
    public void switchingInTheStripTakesTheNewItemsScaleAndColours() throws Exception {
        strip("shapes", "tree", "house");
        open(shapes(), false);
        pickInStrip("tree");
        waitFor("tree line art", () -> lineArtShown());
        // The tree is expected at 1.2 times, within 0.001.
        assertEquals(1.2f, view.getScaleX(), 0.001f);

        // the second swatch, then the house, whose second colour is #FDD835
        ((LinearLayout) activity.findViewById(R.id.color_tools_line_01)).getChildAt(1).performClick();
        pickInStrip("house");
        waitFor("house line art", () -> lineArtShown());
        // The house is drawn back at scale 1.
        assertEquals(1f, view.getScaleX(), 0.001f);
        tap(px(200), px(150));
        assertEquals(Color.parseColor("#FDD835"), colourAt(px(200), px(150)));
    }

    private static List<Thread> loadWorkers() {
        List<Thread> workers = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Load workers are taken to be HandlerThreads with an empty name.
            if (thread instanceof HandlerThread && thread.getName().isEmpty()) {
                workers.add(thread);
            }
        }
        return workers;
    }

    @Test
    public void eachLoadsWorkerEndsWithTheLoadOrTheScreen() throws Exception {
        List<Thread> before = loadWorkers();
        strip("shapes", "house");
        open(shapes(), false);
        pickInStrip("house");
        waitFor("house line art", () -> lineArtShown());
        List<Thread> workers = loadWorkers();
        // Only threads started during this test are kept.
        workers.removeAll(before);
        assertFalse(workers.isEmpty());

        controller.pause().stop().destroy();
        for (Thread worker : workers) {
            // After the screen is destroyed, each worker gets up to 5 s to end.
            worker.join(5000);
            assertFalse(worker.isAlive());
        }
    }

    @Test
    public void aPictureThatCannotStartLoadingClosesWithItsDialog() throws Exception {
        SvgItemBean item = shapes();
        // With no svgSrc, a saved work named "1" and isEdit true, loading cannot start, so the
        // screen has to close itself.
        item.svgSrc = null;
        SvgEntity row = new SvgEntity();
        row.setWorkName("1");
        item.obj = row;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PaintActivity.start(host, item, PaintFragment.DrawModelEnum.FILL_MODE, true, -1, -1, "");
        // No controller is kept here; the screen is expected to finish on its own with its
        // progress dialog closed.
        activity = Robolectric.buildActivity(PaintActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        view = (PaintingView) activity.findViewById(R.id.painting_view);
        waitFor("the page closing", () -> activity.isFinishing());
        assertFalse(view.progressDialog.isShowing());
    }
}
