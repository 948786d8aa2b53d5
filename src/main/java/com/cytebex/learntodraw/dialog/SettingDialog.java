/*
 * Shows a full-width, centred settings dialog with agreement, policy, feedback and close entries.
 * Each entry's click is forwarded to the matching SettingListener callback. The dialog never
 * closes itself, and touches outside it do not close it, so the listener decides when to call
 * dismiss(). release() drops the dialog, after which show and dismiss do nothing.
 */
package com.cytebex.learntodraw.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cytebex.learntodraw.R;
import com.tw.belrovio.util.ScreenUtils;

public class SettingDialog implements View.OnClickListener {
    private AlertDialog dialog;
    private final Window window;
    private final WindowManager.LayoutParams layoutParams;
    private final int dialogWidth;
    private Context context;
    private SettingListener listener;
    private View agreementView;
    private View policyView;
    private View feedbackView;
    private View closeView;

    public SettingDialog(Context context) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_setting_layout, null);

        // Built once; the window and params taken next are reused by every show().
        this.dialog = new AlertDialog.Builder(context, R.style.BDAlertDialog).setView(contentView).create();
        window = dialog.getWindow();
        layoutParams = window.getAttributes();

        // bind
        agreementView = contentView.findViewById(R.id.setting_agreement);
        agreementView.setOnClickListener(this);

        policyView = contentView.findViewById(R.id.setting_policy);
        policyView.setOnClickListener(this);

        feedbackView = contentView.findViewById(R.id.setting_feedback);
        feedbackView.setOnClickListener(this);

        closeView = contentView.findViewById(R.id.setting_close);
        closeView.setOnClickListener(this);

        // Full screen width, fixed at construction.
        dialogWidth = ScreenUtils.getScreenWidth();
    }

    public void show() {
        if (dialog != null) {
            // Window settings are applied after dialog.show(), once the dialog has its window in
            // place.
            dialog.show();
            window.setGravity(Gravity.CENTER);
            // Blocks only outside touches from closing the dialog; this call does not change
            // back-key cancelling.
            dialog.setCanceledOnTouchOutside(false);
            layoutParams.width = dialogWidth;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    public void setListener(SettingListener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Sets dialog to null, so this instance cannot be shown again.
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
    public void onClick(View view) {
        // Without a listener every entry is inert, and no branch dismisses the dialog.
        if (listener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.setting_agreement:
                listener.onAgreement();
                break;
            case R.id.setting_policy:
                listener.onPolicy();
                break;
            case R.id.setting_feedback:
                listener.onFeedback();
                break;
            case R.id.setting_close:
                // Close only notifies the listener; dismissal is left to it.
                listener.onClose();
                break;
        }
    }

    public interface SettingListener {
        void onAgreement();

        void onPolicy();

        void onFeedback();

        void onClose();
    }
}
