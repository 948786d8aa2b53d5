/*
 * Checks where an incoming link or web address leads. Each test either builds the filter activity
 * with a view intent or calls UrlNavigator.open, then reads the next started activity from
 * Robolectric's shadows. Before each test, reflection points the router's static context at the
 * current test application, so routed starts are recorded where nextStarted() looks for them. The
 * two link tests differ only in the faked task list. With no HomeActivity task, the link is handed
 * to the splash. With a HomeActivity task as base, the link is routed to PaintActivity.
 */
package com.cytebex.learntodraw.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.ui.paint.paint.PaintActivity;
import com.cytebex.learntodraw.utils.UrlNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** Incoming links: the scheme filter and UrlNavigator open the ARouter routes and web pages. */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {

    /** ARouter keeps the first test's application; each test here runs in a new one. */
    @Before
    public void routerOnThisApp() throws Exception {
        // The field is read by name through reflection. Passing a null target to set() works only
        // because the field is static.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    /**
     * Advances the main looper clock by 200 ms so posted work runs. Then it pops the next start
     * recorded on the application rather than on an activity, and returns null if nothing was
     * started.
     */
    private static Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void linkWithoutHomeGoesThroughTheSplash() {
        Uri link = Uri.parse("qqjbh://app.example/main/paint?svg_id=house");
        SchameFilterActivity filter = Robolectric.buildActivity(SchameFilterActivity.class,
                new Intent(Intent.ACTION_VIEW, link)).setup().get();
        // No idling is needed here, because the start of the splash is already recorded on the
        // filter activity itself when setup() returns.
        Intent next = shadowOf(filter).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // The link is passed on unchanged as the intent data.
        assertEquals(link, next.getData());
    }

    @Test
    public void linkWhileHomeIsOpenGoesToItsRoute() {
        ActivityManager.RunningTaskInfo homeTask = new ActivityManager.RunningTaskInfo();
        homeTask.baseActivity = new ComponentName(RuntimeEnvironment.getApplication(), HomeActivity.class);
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // A running task with HomeActivity as its base activity is the only difference from the
        // previous test, and it switches the filter from the splash to the route.
        shadowOf(am).setTasks(Collections.singletonList(homeTask));
        Robolectric.buildActivity(SchameFilterActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("qqjbh://app.example/main/paint?svg_id=house"))).setup();
        Intent next = nextStarted();
        assertEquals(PaintActivity.class.getName(), next.getComponent().getClassName());
        // The svg_id query parameter arrives as a string extra of the same name.
        assertEquals("house", next.getStringExtra("svg_id"));
    }

    @Test
    public void webLinkOpensTheWebView() {
        UrlNavigator.open("https://www.drawapp.example/qq/user_agreement", "Terms", null);
        Intent next = nextStarted();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // Builds the web activity from the recorded intent itself, so the check also covers how
        // WebViewActivity reads the address from its intent.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        // The WebView shadow records the last loadUrl argument instead of loading a page.
        assertEquals("https://www.drawapp.example/qq/user_agreement", shadowOf(webView).getLastLoadedUrl());
    }
}
