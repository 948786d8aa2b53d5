/*
 * Moves through the app by polling rather than by a fixed script. Each round advances the main
 * looper, shoots and answers any new dialog, grants pending permission requests, and turns every
 * intent that an activity or the application started into a new controller on a stack. Once
 * HomeActivity is on top, tour covers painting, saving, the works tab and search. The fields keep
 * state between rounds so that each dialog and each permission request is handled once.
 */
package com.cytebex.learntodraw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cytebex.learntodraw.activity.HomeActivity;
import com.cytebex.learntodraw.activity.SearchActivity;
import com.cytebex.learntodraw.activity.SplashActivity;
import com.cytebex.learntodraw.ui.paint.paint.PaintActivity;
import com.cytebex.learntodraw.view.PaintingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The README's start: runs the app from its launcher activity under Robolectric, with the backend stand-in of stubs/
 * on 127.0.0.1 (started by the test application), answering each screen as a first-time user would (allow the
 * permissions, agree to the terms), and writes each screen and dialog shown as target/screens/NN-name.png plus its
 * visible texts in NN-name.txt. Not part of the test run (surefire picks *Test classes only).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private final File out = new File("target/screens");
    /**
     * Counter behind the NN prefix; shot increments it before formatting, so the first file is
     * numbered 01.
     */
    private int shots;
    /**
     * getLatestDialog keeps returning the last dialog until another one opens, so this reference
     * stops the same dialog from being shot twice.
     */
    private Dialog lastDialog;
    /**
     * The shadow keeps reporting the last permission request, so when add returns false the
     * request is not granted again in a later round.
     */
    private final Set<Object> answered = new HashSet<>();

    @Test
    public void start() throws Exception {
        out.mkdirs();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
        // setup takes the splash activity through create, start and resume; the head of the deque
        // is the screen on top.
        screens.push(Robolectric.buildActivity(SplashActivity.class, launcher).setup());
        run(500);
        shot(top(screens).getWindow().getDecorView(), "SplashActivity");
        // At most 600 rounds of 100 ms of looper time, about 60 seconds of app time, are spent
        // trying to reach HomeActivity.
        for (int step = 0; step < 600 && !(top(screens) instanceof HomeActivity); step++) {
            run(100);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
                lastDialog = dialog;
                run(300);
                shot(dialog.getWindow().getDecorView(), top(screens).getClass().getSimpleName() + "-dialog");
                answer(dialog);
            }
            // getNextStartedActivity removes the intent it returns, so each start is seen only
            // once; the application's shadow is asked too, for starts made through the application
            // context.
            List<Intent> started = new ArrayList<>();
            for (ActivityController<? extends Activity> screen : screens) {
                grantAskedPermissions(screen.get());
                started.add(shadowOf(screen.get()).getNextStartedActivity());
            }
            started.add(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            for (Intent next : started) {
                if (next != null && next.getComponent() != null) {
                    // The current top is paused and stopped before the new screen is built, so the
                    // stack follows the lifecycle a device would run.
                    screens.peek().pause().stop();
                    screens.push(Robolectric.buildActivity(
                            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup());
                    run(500);
                    shot(top(screens).getWindow().getDecorView(), top(screens).getClass().getSimpleName());
                }
            }
            // Pops finished screens but never the last one, so top always has a screen. A screen
            // that becomes the top is resumed only if it is not also finishing; otherwise the loop
            // pops it next.
            while (screens.size() > 1 && top(screens).isFinishing()) {
                screens.pop().pause().stop().destroy();
                if (!top(screens).isFinishing()) {
                    screens.peek().restart().resume();
                }
            }
        }
        // Three seconds of looper time let the home screen load its data before its shot.
        run(3000);
        shot(top(screens).getWindow().getDecorView(), top(screens).getClass().getSimpleName());
        tour(screens.peek());
        System.out.println("screens written to " + out.getAbsolutePath());
    }

    /** What a user does next on the home screen: colour and save a picture, look at the works, search. */
    private void tour(ActivityController<? extends Activity> homeController) throws Exception {
        Activity home = homeController.get();
        RecyclerView grid = null;
        // Walks up from each touchable view to the first shown RecyclerView with id recyclerView;
        // isShown picks the visible page's grid when several pages hold one. The grid must have at
        // least one child.
        for (View v : home.getWindow().getDecorView().findViewById(R.id.fl_container).getTouchables()) {
            for (View p = v; p != null && grid == null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p instanceof RecyclerView && p.getId() == R.id.recyclerView && p.isShown()) {
                    grid = (RecyclerView) p;
                }
            }
        }
        grid.getChildAt(0).findViewById(R.id.image_view).performClick();
        System.out.println("tapped the first picture");
        // Home is stopped first, and then PaintActivity is built from the intent the tap started.
        homeController.pause().stop();
        ActivityController<PaintActivity> paint =
                Robolectric.buildActivity(PaintActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        PaintingView view = paint.get().findViewById(R.id.painting_view);
        // Waits up to 300 rounds, or 30 seconds of looper time, until the view has loaded, has
        // fill active and has a track bitmap.
        for (int i = 0; i < 300 && (view.loading || !view.fillActive || view.getTrackBitmap() == null); i++) {
            run(100);
        }
        shot(paint.get().getWindow().getDecorView(), "PaintActivity");
        // Two taps at the horizontal centre, three quarters and one fifth of the way down: on a
        // 720 by 1000 view they land at (360, 750) and (360, 200).
        tap(view, view.getWidth() / 2, view.getHeight() * 3 / 4);
        tap(view, view.getWidth() / 2, view.getHeight() / 5);
        run(300);
        shot(paint.get().getWindow().getDecorView(), "PaintActivity-coloured");
        paint.get().findViewById(R.id.toolbar_ok).performClick();
        run(2000);
        System.out.println("saved: " + ShadowToast.getTextOfLatestToast());
        paint.get().findViewById(R.id.toolbar_back).performClick();
        run(500);
        paint.pause().stop().destroy();
        homeController.restart().resume();
        home.findViewById(R.id.rb_mine).performClick();
        run(1000);
        shot(home.getWindow().getDecorView(), "HomeActivity-works");
        // The home tab is selected again before the search box is tapped, and home is stopped
        // before SearchActivity is built from the intent that tap started.
        home.findViewById(R.id.rb_home).performClick();
        home.findViewById(R.id.search_container).performClick();
        homeController.pause().stop();
        Activity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        run(1000);
        EditText key = search.findViewById(R.id.search_key_txt);
        key.setText("sun");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        run(1500);
        shot(search.getWindow().getDecorView(), "SearchActivity");
    }

    /**
     * Down and up events at the same point, 50 ms apart and with the same down time, so the view
     * receives a single tap at (x, y).
     */
    private static void tap(View view, int x, int y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static Activity top(Deque<ActivityController<? extends Activity>> screens) {
        return screens.peek().get();
    }

    /** A user allows the permissions the system asks for. */
    private void grantAskedPermissions(Activity activity) {
        // Grants the permissions in the shadow application first so later permission checks pass,
        // then reports them all as granted to the activity's callback with the request's own code.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null && answered.add(request)) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            System.out.println("allowed " + Arrays.toString(request.requestedPermissions));
        }
    }

    /** A first-time user takes the positive answer: allow, agree, or later for an optional update. */
    private void answer(Dialog dialog) {
        // The first shown button in this order gets the click, so an update dialog that shows both
        // update buttons gets update_btn_cancel. button1 is an AlertDialog's positive button.
        int[] ids = {R.id.tv_right_btn, R.id.update_btn_cancel, R.id.update_btn_ok, android.R.id.button1};
        for (int id : ids) {
            View button = dialog.findViewById(id);
            if (button != null && button.isShown()) {
                System.out.println("tapped " + (button instanceof TextView ? ((TextView) button).getText() : id));
                button.performClick();
                return;
            }
        }
    }

    /** Lets the app's main thread and its background threads run for the given time. */
    private static void run(long millis) throws InterruptedException {
        // Advances the looper in 100 ms steps, rounding up, so run(250) covers 300 ms; the 20 ms
        // sleep in each step gives background threads real time to run.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private void shot(View root, String name) throws Exception {
        String base = String.format("%02d-%s", ++shots, name);
        // A root that has not been laid out, such as a new dialog's decor view, is measured at 720
        // px wide and up to 1280 px tall, the xhdpi pixel size of the configured 360 by 640 dp
        // screen.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        try (FileOutputStream png = new FileOutputStream(new File(out, base + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter txt = new PrintWriter(new File(out, base + ".txt"), "UTF-8")) {
            texts(root, txt);
        }
        System.out.println("screen " + base);
    }

    /**
     * Depth-first in child order. isShown is false under a hidden ancestor, so hidden subtrees are
     * skipped. Buttons print in brackets.
     */
    private static void texts(View view, PrintWriter txt) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            txt.println((view instanceof Button ? "[" + ((TextView) view).getText() + "]" : ((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), txt);
            }
        }
    }
}
