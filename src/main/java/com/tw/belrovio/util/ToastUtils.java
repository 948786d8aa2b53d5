/*
 * Shows toasts built by CompatToast from a string resource or from plain text, using the
 * application context when given null. Resource toasts are posted to the main looper and cancel
 * the previously shown resource toast, so only the newest stays up. Text toasts are shown at once
 * on the calling thread and are not tracked.
 */
package com.tw.belrovio.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tw.belrovio.app.BaseApplication;
import com.tw.belrovio.widget.CompatToast;

/**
 * 吐司 工具类
 */

public class ToastUtils {

    private static Handler mainHandler;
    /**
     * Serves only as the monitor that guards reads and writes of currentToast.
     */
    private static final short[] toastLock = new short[1];
    private static Toast currentToast;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }


    public static void showResToast(Context context, int msgRes) {
        showResToastDuration(context, msgRes, Toast.LENGTH_SHORT);
    }

    public static void showResToastDuration(Context context, final int msgRes, final int duration) {
        // Resolved before posting because the runnable runs later on the main thread.
        final Context ctx = (context == null ? BaseApplication.getAppContext() : context);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (toastLock) {
                    Toast toast;
                    // Both branches build the same toast; the only difference is that an existing
                    // one is cancelled first.
                    if (currentToast != null) {
                        currentToast.cancel();
                        toast = CompatToast.makeCustomToast(ctx, msgRes, duration);
                    } else {
                        toast = CompatToast.makeCustomToast(ctx, msgRes, duration);
                    }
                    currentToast = toast;
                    currentToast.show();
                }
            }
        });
    }

    public static void showTextToast(Context context, String text) {
        showTextToastDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void showTextToastDuration(Context context, String text, int duration) {
        try {
            // Any exception from building or showing is printed and swallowed, so no toast
            // appears.
            CompatToast.makeCustomToast(context == null ? BaseApplication.getAppContext() : context, text, duration).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
