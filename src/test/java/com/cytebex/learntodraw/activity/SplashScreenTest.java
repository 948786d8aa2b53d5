/*
 * Runs the splash startup against TestBackend and checks each way it can end. Before each test,
 * the agreement flag and the stored resource version are removed and the storage, phone state and
 * location permissions are granted, so each launch starts like a fresh install that needs no
 * permission prompt. Background work is awaited with waitFor, which also advances the looper clock
 * so posted delays elapse. The update decision is tested apart from the activity by calling the
 * presenter's private handleUpdateInfo through reflection with a recording view. The update dialog
 * is tested by calling showUpdateDialog on live splashes.
 */
package com.cytebex.learntodraw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.TestBackend;
import com.cytebex.learntodraw.bean.AppUpdataInfo;
import com.cytebex.learntodraw.database.DatabaseHelper;
import com.cytebex.learntodraw.database.DatabaseHelperFactory;
import com.cytebex.learntodraw.database.SharedPrefHelper;
import com.cytebex.learntodraw.database.SharedPrefHelperFactory;
import com.cytebex.learntodraw.database.table.SvgEntity;
import com.cytebex.learntodraw.ui.contract.UpdateView;
import com.cytebex.learntodraw.ui.presenter.UpdatePresenter;
import com.tw.ixtero.exception.ExceptionHandle;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** The start path: splash (version step, permissions, ad delay, update check, agreement) to home. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /**
     * This is the same preference store that the splash writes the agreement flag and resource
     * version into, as the assertions on it show.
     */
    private SharedPrefHelper prefs;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void freshInstall() {
        prefs = new SharedPrefHelperFactory().getInstance();
        prefs.remove("sp_key_user_agreement");
        prefs.remove("sp_svg_res_version");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Runs the main looper (and its clock) until the condition holds, giving the io threads real time. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Runs up to 200 rounds of 100 ms of looper time plus 25 ms of real sleep, which is about
        // 20 s of looper time and 5 s of wall time before the test fails.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }

    private static Dialog shownDialog() {
        // Only the most recent dialog is inspected, and null is returned when none was created or
        // it has been dismissed.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private ActivityController<SplashActivity> launch(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    @Test
    public void firstRunShowsAgreementAndAgreeOpensHome() throws Exception {
        final SplashActivity splash = launch(null).get();
        // Requiring tv_tips tells the agreement dialog apart from any other dialog that could be
        // the latest one.
        waitFor(() -> shownDialog() != null && shownDialog().findViewById(R.id.tv_tips) != null);
        Dialog agreement = shownDialog();
        String tips = ((TextView) agreement.findViewById(R.id.tv_tips)).getText().toString();
        assertTrue(tips, tips.contains(splash.getString(R.string.app_name)));
        // Nothing may be started while the agreement is still pending.
        assertNull("no screen yet before agreeing", shadowOf(splash).getNextStartedActivity());

        agreement.findViewById(R.id.tv_right_btn).performClick();

        // The click alone stores the flag, starts HomeActivity and finishes the splash, with no
        // looper idling in between.
        assertTrue(prefs.getBoolean("sp_key_user_agreement"));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void agreedBeforeGoesHomeWithoutDialog() throws Exception {
        prefs.put("sp_key_user_agreement", true);
        final SplashActivity splash = launch(null).get();
        // With the flag already set, the splash finishes by itself after its background steps and
        // never shows a dialog.
        waitFor(() -> splash.isFinishing());
        assertNull(shownDialog());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disagreeEndsTheApp() throws Exception {
        launch(null);
        waitFor(() -> shownDialog() != null && shownDialog().findViewById(R.id.tv_left_btn) != null);
        // The previous manager is kept so the finally block can restore it even if the click
        // throws something else.
        SecurityManager before = System.getSecurityManager();
        final int[] status = {-1};
        // A temporary manager makes System.exit observable without ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            // Allowing every other permission check keeps the test, and the later reset of the
            // manager, working; only exit is intercepted.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                // Records the exit status and then throws, so exit never completes; the catch
                // below swallows that exception.
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        try {
            shownDialog().findViewById(R.id.tv_left_btn).performClick();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(before);
        }
        // A value of -1 would mean exit was never called.
        assertEquals(0, status[0]);
        // Declining leaves the agreement flag unset.
        assertFalse(prefs.getBoolean("sp_key_user_agreement"));
    }

    @Test
    public void linkInLaunchIntentGoesStraightHome() {
        Uri link = Uri.parse("qqjbh://app.example/main/paint?svg_id=cat");
        SplashActivity splash = launch(new Intent(Intent.ACTION_VIEW, link)).get();
        // No waiting is needed, because with a link the splash starts HomeActivity, passes the
        // link on as data and finishes during setup().
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getData());
        assertTrue(splash.isFinishing());
    }

    /** Room refuses the main thread. */
    private static <T> T onIo(Callable<T> work) throws Exception {
        // Uses a fresh single-thread executor per call. get() blocks until the work is done and
        // rethrows any failure wrapped in ExecutionException.
        ExecutorService io = Executors.newSingleThreadExecutor();
        try {
            return io.submit(work).get();
        } finally {
            io.shutdown();
        }
    }

    @Test
    public void svgDataVersionStepRebuildsWorkListsOnce() throws Exception {
        // Starts from one "cat" row that has a work name but no work list set.
        final DatabaseHelper db = new DatabaseHelperFactory().create();
        onIo(() -> {
            db.deleteAllSvg();
            SvgEntity entity = new SvgEntity();
            entity.setName("cat");
            entity.setWorkName("w1");
            db.insertSvg(Collections.singletonList(entity));
            return null;
        });

        launch(null);
        // The step is done once the stored version reaches 20, and the rebuilt list then holds the
        // single work name.
        waitFor(() -> prefs.getInt("sp_svg_res_version", 0) == 20);
        assertEquals(Collections.singletonList("w1"), onIo(() -> db.getSvgByName("cat").getWorklist()));

        // at the expected version the table is left alone
        onIo(() -> {
            // Gives the row a two-entry list, which a second rebuild would cut back to one.
            SvgEntity stored = db.getSvgByName("cat");
            stored.setWorklist(new ArrayList<>(Arrays.asList("w1", "w2")));
            db.updateSvg(stored);
            return null;
        });
        launch(null);
        // Lets the second launch run for one second of looper time plus 300 ms of real time. There
        // is no end state to poll for, because nothing should change.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The list still has two entries, so the step did not run again.
        assertEquals(2, (int) onIo(() -> db.getSvgByName("cat").getWorklist().size()));
    }

    /** Records what the update check told the splash. */
    private static class UpdateRecorder implements UpdateView {
        /**
         * Each call is recorded as one string, so the whole sequence can be compared with a single
         * assertEquals.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void hideProgress() {
            calls.add("hide");
        }

        @Override
        public void showUpdateDialog(String title, String link, int storeMode, int updateMode) {
            // Nulls and empty strings appear verbatim. For example, a null title with an empty
            // link reads "dialog null  1 1".
            calls.add("dialog " + title + " " + link + " " + storeMode + " " + updateMode);
        }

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

    /**
     * Builds an AppUpdataInfo only when version is non-null, always with forceUpdate set to 1. It
     * then calls the private handler directly, so no network is involved, and returns the recorded
     * calls.
     */
    private static List<String> decide(String version, int forceType, String link) throws Exception {
        UpdatePresenter presenter = new UpdatePresenter();
        UpdateRecorder view = new UpdateRecorder();
        presenter.attachView(view);
        AppUpdataInfo info = null;
        if (version != null) {
            info = new AppUpdataInfo();
            info.forceUpdateVersion = version;
            info.forceType = forceType;
            info.forceUpdateLink = link;
            info.forceUpdate = 1;
        }
        Method handle = UpdatePresenter.class.getDeclaredMethod("handleUpdateInfo", AppUpdataInfo.class);
        handle.setAccessible(true);
        handle.invoke(presenter, info);
        return view.calls;
    }

    @Test
    public void updateDecisionComparesWithTheInstalledVersion() throws Exception {
        String installed = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;
        assertNotNull("manifest versionName", installed);
        // The cases, in order, are: no info, the installed version, a newer version with a link
        // and forceType 0, the same without a link, and "999" with forceType 1 and no link. A
        // dialog appears only for a newer version, and with forceType 0 it also needs a link.
        assertEquals(Collections.singletonList("hide"), decide(null, 0, ""));
        assertEquals(Collections.singletonList("hide"), decide(installed, 1, ""));
        assertEquals(Collections.singletonList("dialog null http://x/a.apk 0 1"), decide(installed + ".1", 0, "http://x/a.apk"));
        assertEquals("no link to open", Collections.singletonList("hide"), decide(installed + ".1", 0, ""));
        assertEquals(Collections.singletonList("dialog null  1 1"), decide("999", 1, ""));
    }

    @Test
    public void updateDialogCancelContinuesAndForcedHasNoCancel() throws Exception {
        prefs.put("sp_key_user_agreement", true);
        final SplashActivity splash = launch(null).get();
        // the served version equals the installed one: no update dialog, the splash goes home by itself
        waitFor(() -> splash.isFinishing());

        SplashActivity second = launch(null).get();
        // With update mode 1 the cancel button is hidden. With store mode 1 and an empty link, OK
        // opens the market page for the app's package and finishes the splash.
        second.showUpdateDialog("New pictures", "", 1, 1);
        Dialog forced = shownDialog();
        assertEquals("New pictures", ((TextView) forced.findViewById(R.id.update_center_msg)).getText().toString());
        assertEquals(View.GONE, forced.findViewById(R.id.update_btn_cancel).getVisibility());
        forced.findViewById(R.id.update_btn_ok).performClick();
        Intent market = shadowOf(second).getNextStartedActivity();
        assertEquals("market://details?id=com.cytebex.learntodraw", market.getData().toString());
        assertTrue(second.isFinishing());

        SplashActivity third = launch(null).get();
        // A null title falls back to the upgrade_page_message string. With update mode 0 the
        // cancel button is shown, and it only dismisses the dialog.
        third.showUpdateDialog(null, "http://x/a.apk", 0, 0);
        Dialog optional = shownDialog();
        assertEquals(third.getString(R.string.upgrade_page_message),
                ((TextView) optional.findViewById(R.id.update_center_msg)).getText().toString());
        optional.findViewById(R.id.update_btn_cancel).performClick();
        assertFalse(optional.isShowing());
    }
}
