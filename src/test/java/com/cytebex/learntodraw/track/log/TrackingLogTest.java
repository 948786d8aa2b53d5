/*
 * Checks that app events reach the backend's log endpoint and that page views reach the tracking
 * log. The backend is started once for the class. received() polls the lines BackendServer has
 * recorded, idling the main looper between polls so that work posted to it can run. One test
 * depends on the app's start-up log; the other depends on the paint screen closing.
 */
package com.cytebex.learntodraw.track.log;

import android.app.Activity;
import android.content.Intent;

import com.cytebex.learntodraw.TestBackend;
import com.cytebex.learntodraw.activity.HomeActivity;
import com.cytebex.learntodraw.bean.SvgItemBean;
import com.cytebex.learntodraw.stub.backend.BackendServer;
import com.cytebex.learntodraw.ui.paint.paint.PaintActivity;
import com.cytebex.learntodraw.ui.paint.paint.fragment.PaintFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrackingLogTest {
    private static String baseUrl;

    @BeforeClass
    public static void backend() {
        // The base URL is kept to build the picture's file address in the colouring test.
        baseUrl = TestBackend.start();
    }

    /** Waits (idling the main looper) until the backend stand-in has received a line containing all parts. */
    private static boolean received(String... parts) throws InterruptedException {
        // This polls up to 100 rounds of 50 ms, about 5 s. A line matches only if it contains
        // every part by itself; parts spread over several lines do not count.
        for (int i = 0; i < 100; i++) {
            for (String line : BackendServer.received()) {
                boolean all = true;
                for (String part : parts) {
                    all &= line.contains(part);
                }
                if (all) {
                    return true;
                }
            }
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        return false;
    }

    @Test
    public void appOpen_isLoggedToBackend_andPageTrackingIsRecorded() throws InterruptedException {
        // DrawApplication.onCreate has run for this test.
        assertTrue(received("v1/log", "t=u"));
        Robolectric.buildActivity(HomeActivity.class).setup();
        boolean tracked = false;
        // Robolectric's captured log for tag TCAgent is read; any message containing "home" counts
        // as the home page being tracked.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TCAgent")) {
            tracked |= item.msg.contains("home");
        }
        assertTrue(tracked);
    }

    @Test
    public void colouringTime_isLoggedToBackend_whenPaintScreenCloses() throws InterruptedException {
        SvgItemBean item = new SvgItemBean();
        item.id = "sun";
        // The "api/" part of the base URL is swapped for the file path, so the picture is loaded
        // from the same server.
        item.svgSrc = baseUrl.replace("api/", "files/sun.svg");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // start() only fires an intent from the plain host activity; the test takes that intent
        // and builds PaintActivity itself.
        PaintActivity.start(from, item, PaintFragment.DrawModelEnum.FILL_MODE, false, 0, 0, "chosen");
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<PaintActivity> paint = Robolectric.buildActivity(PaintActivity.class, intent).setup();
        shadowOf(getMainLooper()).idle();
        // Closing the screen through pause, stop and destroy is what sends the expected line,
        // which names the picture id sun.
        paint.pause().stop().destroy();
        assertTrue(received("v1/log", "t=r", "r=sun,pd=", ",ck=0"));
    }
}
