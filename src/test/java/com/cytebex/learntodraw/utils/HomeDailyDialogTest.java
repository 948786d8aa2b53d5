/*
 * Checks DailyDialogManager's newest-pictures dialog. showIfNeeded shows the dialog and stores the
 * next midnight under a preference key, and it does not show a new dialog until that time has
 * passed. A second test checks that a picture's scale string reaches the image view correctly in a
 * locale that writes decimals with a comma. ShadowDialog.getLatestDialog tells whether a call
 * created a new dialog.
 */
package com.cytebex.learntodraw.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.bean.SvgItemBean;
import com.cytebex.learntodraw.database.SharedPrefHelper;
import com.cytebex.learntodraw.database.SharedPrefHelperFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeDailyDialogTest {

    @Test
    public void newestDialogShowsAtMostOncePerDay() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the activity before setup runs its lifecycle, so the AppCompat views
        // the dialog inflates have a matching theme.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        SharedPrefHelper prefs = new SharedPrefHelperFactory().getInstance();
        // Clears any stored midnight, so the first call below is not suppressed by an earlier run.
        prefs.remove("key_today_newest_key");
        SvgItemBean fish = new SvgItemBean();
        fish.id = "fish";
        List<SvgItemBean> newest = Collections.singletonList(fish);
        DailyDialogManager manager = DailyDialogManager.getInstance();

        manager.showIfNeeded(activity, newest);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // the key holds the next midnight
        assertEquals(manager.getTodayStartMillis() + 24L * 60 * 60 * 1000, prefs.getLong("key_today_newest_key"));

        // After the dialog is dismissed, a second call on the same day creates no new dialog, so
        // the latest dialog is still the first one.
        manager.dismissDialog();
        manager.showIfNeeded(activity, newest);
        assertSame(first, ShadowDialog.getLatestDialog());

        // once that midnight has passed, it shows again
        prefs.put("key_today_newest_key", System.currentTimeMillis() - 1);
        manager.showIfNeeded(activity, newest);
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        manager.dismissDialog();
    }

    @Test
    @Config(qualifiers = "de")
    public void newestPictureKeepsItsScaleWhereTheDecimalSeparatorIsAComma() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        // Cleared here as well, since the preferences helper outlives each test.
        new SharedPrefHelperFactory().getInstance().remove("key_today_newest_key");
        SvgItemBean tree = new SvgItemBean();
        tree.id = "tree";
        // The "de" qualifier selects a locale whose decimal separator is a comma; the scale string
        // "20" must still come out as 1.2 on the iv_res view, within 0.001.
        tree.scale = "20";
        DailyDialogManager manager = DailyDialogManager.getInstance();

        manager.showIfNeeded(activity, Collections.singletonList(tree));
        assertEquals(1.2f, ShadowDialog.getLatestDialog().findViewById(R.id.iv_res).getScaleX(), 0.001f);
        manager.dismissDialog();
    }
}
