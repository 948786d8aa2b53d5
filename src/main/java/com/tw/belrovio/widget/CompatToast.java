/*
 * Builds toasts that reuse the platform's own toast layout. On SDK level 25 only, it swaps the
 * toast's internal message handler for a proxy that catches whatever that handler throws.
 * makeCustomToast creates the instance, and show() then runs the version check and installs the
 * proxy by reflection before handing off to the normal show. If the layout lookup fails, the
 * factory returns a plain Toast.makeText toast instead, and that toast does not go through this
 * class's show().
 */
package com.tw.belrovio.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * @Description Toast 兼容处理：在 API 25 上包装内部 Handler，捕获其处理消息时抛出的异常
 */
public class CompatToast extends Toast {

    public CompatToast(Context context) {
        super(context);
    }

    /**
     * Finds the framework layout and its message TextView by name at run time with getIdentifier.
     * Any exception along the way, such as a null view when the id is missing, sends the call to
     * the Toast.makeText fallback.
     */
    public static Toast makeCustomToast(Context context, CharSequence text, int duration) {
        Toast result = null;
        try {
            result = new CompatToast(context);
            LayoutInflater inflate = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Resources resources = context.getResources();
            View v = inflate.inflate(resources.getIdentifier(
                    "transient_notification", "layout", "android"), null);
            TextView tv = v.findViewById(resources.getIdentifier(
                    "message", "id", "android"));
            tv.setText(text);

            result.setView(v);
            result.setDuration(duration);
        } catch (Exception e) {
            e.printStackTrace();
            result = Toast.makeText(context, text, duration);
        }

        return result;
    }

    public static Toast makeCustomToast(Context context, int text, int duration) {
        return makeCustomToast(context, context.getResources().getText(text), duration);
    }

    /**
     * Reads the private mTN field on Toast, then that object's mHandler, and replaces the handler
     * with a HandlerProxy wrapping the old one. If either field is absent, the stack trace is
     * printed and the toast shows with its handler unchanged. Each show() on SDK 25 wraps the
     * current handler again, so a second show nests one proxy inside another.
     */
    private void hookHandler() {
        try {
            Field sField_TN = Toast.class.getDeclaredField("mTN");
            sField_TN.setAccessible(true);
            Object tn = sField_TN.get(this);
            Field sField_TN_Handler = tn.getClass().getDeclaredField("mHandler");
            sField_TN_Handler.setAccessible(true);

            Handler preHandler = (Handler) sField_TN_Handler.get(tn);
            sField_TN_Handler.set(tn, new HandlerProxy(preHandler));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 仅在 API 25 上需要在 show 时包装 Handler
     */
    protected boolean needsHandlerHook() {
        return Build.VERSION.SDK_INT == 25;
    }

    @Override
    public void show() {
        // The swap has to happen before super.show() so that the handler processing the toast's
        // later messages is already the proxy.
        if (needsHandlerHook()) {
            hookHandler();
        }
        super.show();
    }

    /**
     * Forwards each message to the wrapped handler's handleMessage and prints, rather than
     * rethrows, anything thrown, errors included. It uses Handler's no-argument constructor, so it
     * is bound to the looper of the thread that calls show().
     */
    private class HandlerProxy extends Handler {

        private final Handler target;

        public HandlerProxy(Handler target) {
            this.target = target;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                target.handleMessage(msg);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
