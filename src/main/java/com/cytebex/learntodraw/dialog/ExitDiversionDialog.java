/*
 * Shows a centred dialog with an icon and two text buttons, and turns each click into an action, a
 * tracking event and a dismissal. showWithRouter first builds the icon's click handler from a
 * RouterBean and then displays the dialog. Clicks on the icon or left button go to that handler or
 * to the ExitListener. Each handled click is logged to the optional Tracker and closes the dialog.
 * release() drops the dialog, after which show and dismiss do nothing.
 */
package com.cytebex.learntodraw.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.bean.RouterBean;
import com.cytebex.learntodraw.track.Tracker;
import com.cytebex.learntodraw.utils.AdClickHelper;
import com.tw.belrovio.util.ScreenUtils;

public class ExitDiversionDialog implements View.OnClickListener {
    private AlertDialog dialog;
    private final Window window;
    private final WindowManager.LayoutParams layoutParams;
    private final int dialogWidth;
    private final ImageView iconView;
    /**
     * Set only by showWithRouter, so an icon click before that only logs and dismisses.
     */
    private View.OnClickListener contentClickListener;
    private Context context;
    private ExitListener exitListener;
    private Tracker tracker;

    public ExitDiversionDialog(Context context) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_exit_diversion_layout, null);

        // The dialog is built once per instance, and the window and layout params taken from it
        // here are reused by every later show.
        this.dialog = new AlertDialog.Builder(context, R.style.BDAlertDialog).setView(contentView).create();
        window = dialog.getWindow();
        layoutParams = window.getAttributes();

        iconView = (ImageView) contentView.findViewById(R.id.iv_icon);
        iconView.setOnClickListener(this);
        contentView.findViewById(R.id.tv_left_btn).setOnClickListener(this);
        contentView.findViewById(R.id.tv_right_btn).setOnClickListener(this);

        // The width is the screen width less ScreenUtils.dipToPx(100). It is computed once in the
        // constructor and stays fixed for this instance.
        dialogWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dipToPx(100);
    }

    /**
     * Private, so callers must use showWithRouter, which installs the icon handler before
     * displaying.
     */
    private void show() {
        if (dialog != null) {
            dialog.show();
            // Gravity, width and background are applied after dialog.show(), once the dialog has
            // its window in place, so these settings are the ones in effect.
            window.setGravity(Gravity.CENTER);
            layoutParams.width = dialogWidth;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void showWithRouter(RouterBean routerBean) {
        // Each call builds a new handler that replaces the previous one.
        contentClickListener = AdClickHelper.createAdClickListener(context, routerBean, iconView);
        show();
    }

    public void setExitListener(ExitListener exitListener) {
        this.exitListener = exitListener;
    }

    public void setTracker(Tracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Once dialog is null, show, dismiss and further release calls do nothing, so this instance
     * cannot be shown again.
     */
    public void release() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        String actionLabel;
        // Every handled case sets actionLabel; an unknown view id returns without tracking or
        // dismissing.
        switch (v.getId()) {
            case R.id.iv_icon:
                if (contentClickListener != null) {
                    contentClickListener.onClick(v);
                }
                actionLabel = "content.click";
                break;
            case R.id.tv_left_btn:
                if (exitListener != null) {
                    // The exit callback runs before the event is logged and before the dialog
                    // closes.
                    exitListener.onExit();
                }
                actionLabel = "exit.click";
                break;
            case R.id.tv_right_btn:
                // The right button takes no action of its own; it only gets logged and closes the
                // dialog.
                actionLabel = "noexit.click";
                break;
            default:
                return;
        }
        if (tracker != null) {
            // The same label is passed in both label positions under the "exitdialog" category.
            tracker.eventWithLabel("exitdialog", actionLabel, actionLabel);
        }
        // Runs after every handled click, whether or not any listener or tracker is set.
        dismiss();
    }

    public interface ExitListener {
        void onExit();
    }
}
