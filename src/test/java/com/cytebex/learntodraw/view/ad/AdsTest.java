/*
 * Tests the ad rules. AdRewardHelper counts app opens and the time of the last reward, and the
 * tests check how that rule drives the home banner and its remove-ad button, a failed reward-ad
 * load in TTRewardAdLoader, and the splash ad timer. Before each test the preferences are cleared
 * and Robolectric's clock is moved a day forward. Open counts come from incrementOpenCount, and
 * recordRewardTime suppresses ads for twenty minutes. The tests drive the main looper themselves
 * with idle or idleFor, so posted work only runs at those points.
 */
package com.cytebex.learntodraw.view.ad;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.TestBackend;
import com.cytebex.learntodraw.activity.HomeActivity;
import com.cytebex.learntodraw.activity.SplashActivity;
import com.cytebex.learntodraw.database.SharedPrefHelperFactory;
import com.cytebex.learntodraw.interfaces.RewardAdConstants;
import com.cytebex.learntodraw.utils.AdRewardHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// The reward rule reads System.currentTimeMillis(): instrumenting it puts that call on Robolectric's clock.
@Config(instrumentedPackages = "com.cytebex.learntodraw.utils.AdRewardHelper")
public class AdsTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void freshStart() {
        // The prefs helper is a static singleton, so it outlives each test's application.
        new SharedPrefHelperFactory().getInstance().clearAll();
        // Robolectric's clock starts near 0; a real clock is far past the unset reward time (0).
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
    }

    /**
     * Raises the stored open count by count, as that many app launches would.
     */
    private static void opens(int count) {
        for (int i = 0; i < count; i++) {
            AdRewardHelper.incrementOpenCount();
        }
    }

    @Test
    public void rewardRule_moreThanThreeOpensAndMoreThanTwentyMinutesSinceReward() {
        // Three opens are not enough and the fourth turns the rule on, so it needs strictly more
        // than three.
        opens(3);
        assertFalse(AdRewardHelper.shouldShowReward());
        opens(1);
        assertTrue(AdRewardHelper.shouldShowReward());
        // At exactly twenty minutes after a reward the rule is still off, and one second later it
        // is on again: the gap must exceed twenty minutes.
        AdRewardHelper.recordRewardTime();
        assertFalse(AdRewardHelper.shouldShowReward());
        ShadowSystemClock.advanceBy(Duration.ofMinutes(20));
        assertFalse(AdRewardHelper.shouldShowReward());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertTrue(AdRewardHelper.shouldShowReward());
    }

    @Test
    public void homeBanner_showsAfterThreeOpens_goneAfterReward_backPastTwentyMinutes() {
        // Four opens pass the open-count rule, so the banner is allowed from the first screen.
        opens(4);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Runs the work posted during setup, such as filling the banner.
        shadowOf(getMainLooper()).idle();
        ViewGroup banner = home.get().findViewById(R.id.banner_view);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildCount() > 0);

        // The home tab's remove-ad button: confirm, the reward video plays and pays out.
        View removeAd = home.get().findViewById(R.id.home_ad_remove);
        removeAd.performClick();
        // Confirming the dialog starts the reward video; the idle that follows lets it pay out and
        // record the reward time.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, removeAd.getVisibility());
        // The banner is only checked against the rule again after a pause and resume, so the cycle
        // is needed before the GONE assertion.
        home.pause().resume();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());

        // Twenty-one minutes is past the twenty-minute window, so after the next resume the banner
        // must come back with an ad inside it.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(21));
        home.pause().resume();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildCount() > 0);
    }

    @Test
    public void rewardLoadError_reachesFailCallbackOnly() {
        opens(4);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // calls[0] counts successes and calls[1] counts failures; an array lets the anonymous
        // callback change them.
        final int[] calls = new int[2];
        // Built with an empty slot id.
        TTRewardAdLoader loader = new TTRewardAdLoader(activity, "", new RewardAdConstants.RewardAdCallback() {
            @Override
            public void onSuccess() {
                calls[0]++;
            }

            @Override
            public void onFail() {
                calls[1]++;
            }
        });
        loader.load();
        shadowOf(getMainLooper()).idle();
        // Exactly one failure callback and no success callback.
        assertEquals(RewardAdConstants.LoadedStatus.FAIL, loader.getLoadedStatus());
        assertEquals(0, calls[0]);
        assertEquals(1, calls[1]);
        // A failed load records no reward time, so ads are still due.
        assertTrue(AdRewardHelper.shouldShowReward());
    }

    @Test
    public void splashAd_showsAndItsTimerEndsTheSplash() throws InterruptedException {
        opens(3);
        // With the user agreement already accepted and the permissions granted, the splash goes
        // straight to its ad instead of asking first.
        new SharedPrefHelperFactory().getInstance().put("sp_key_user_agreement", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Let the update check (on the backend stand-in) come back, without moving the clock.
        for (int i = 0; i < 40; i++) {
            // Real sleeps give the backend thread time to answer, about two seconds over forty
            // rounds. Idling without a duration runs the replies without moving the clock, so the
            // splash timer does not start early.
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        ViewGroup container = splash.get().findViewById(R.id.rlayout_phone_splash_container);
        assertTrue(container.getChildCount() > 0);
        // No activity has been started yet: the splash is still showing its ad.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        // Moving the clock four seconds lets the splash timer fire, which opens HomeActivity and
        // finishes the splash.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }
}
