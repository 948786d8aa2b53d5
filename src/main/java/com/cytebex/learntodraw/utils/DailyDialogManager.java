/*
 * Shows a NewestDialog at most once per local calendar day. showIfNeeded reads a stored "next
 * allowed" time from shared preferences. If the current time is past it, showIfNeeded stores the
 * next midnight and shows the dialog. A lazily created singleton keeps the dialog so that
 * dismissDialog can release it later. The static prefHelper is assigned only in the constructor,
 * so getInstance must run before any instance method touches preferences.
 */
package com.cytebex.learntodraw.utils;

import android.app.Activity;

import com.cytebex.learntodraw.bean.SvgItemBean;
import com.cytebex.learntodraw.database.SharedPrefHelper;
import com.cytebex.learntodraw.database.SharedPrefHelperFactory;
import com.cytebex.learntodraw.dialog.NewestDialog;
import com.tw.belrovio.util.CollectionUtils;

import java.util.Calendar;
import java.util.List;

public class DailyDialogManager {

    private static DailyDialogManager instance;

    private NewestDialog dialog;

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, added to today's midnight to get tomorrow's midnight.
     */
    private static int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    private static SharedPrefHelper prefHelper;

    /**
     * prefHelper is static but only assigned here, so it is usable only after getInstance has run
     * once.
     */
    private DailyDialogManager() {
        prefHelper = new SharedPrefHelperFactory().getInstance();
    }

    public synchronized static DailyDialogManager getInstance() {

        if (instance == null) {
            instance = new DailyDialogManager();
        }

        return instance;
    }

    private void showDialog(Activity activity, List<SvgItemBean> data) {
        dialog = new NewestDialog(activity, data);
        dialog.show();
    }

    public void showIfNeeded(Activity activity, List<SvgItemBean> data) {

        if (CollectionUtils.isEmpty(data)) {
            return;
        }

        // The key holds the earliest time the dialog may appear again, not the time it was last
        // shown.
        long nDialogShowedTime = prefHelper.getLong("key_today_newest_key");

        boolean isAfterShowDialogTime = System.currentTimeMillis() > nDialogShowedTime;

        // Example: a first show at 15:00 stores the next 00:00, so later calls that day are
        // skipped and the first call after midnight shows it again.
        if (isAfterShowDialogTime) {
            //设置本次弹框时间
            long nXDayStartTime = getTodayStartMillis();
            long nNextTime = nXDayStartTime + ONE_DAY_MILLIS;
            prefHelper.put("key_today_newest_key", nNextTime);

            showDialog(activity, data);
        }
    }

    /**
     * Releasing and clearing the reference makes repeated calls harmless.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.release();
            dialog = null;
        }
    }

    /**
     * 得到当天 0点 所对应的毫秒数
     */
    public long getTodayStartMillis() {

        // Calendar.getInstance uses the default time zone, so "today" is the device's local day;
        // all four time fields are zeroed to reach midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }
}
