/*
 * Reads the missing permissions and dialog options from the launching Intent, can explain them in
 * a dialog built in code, then asks the system for them. Results go one by one to the static
 * callback, and denied ones are asked again while the re-request budget lasts. The callback is
 * static state shared with PermissionRequester: it is set before launch and cleared in end, so
 * each launch delivers at most one onFinish or onClose. A second request started before this one
 * ends replaces the first caller's callback.
 */
package com.tw.belrovio.permission;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tw.belrovio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the permissions PermissionRequester found missing, each with its icon and name, then asks
 * the system for them. All granted ends with onFinish; a denial (after the allowed re-requests)
 * or closing the dialog ends with onClose.
 */
public class PermissionActivity extends AppCompatActivity {

    /**
     * It is only forwarded to the system request; results are not filtered by it.
     */
    private static final int REQUEST_CODE = 0x11;

    private static PermissionCallback callback;

    private List<PermissionItem> items;
    private int dialogStyle;
    /**
     * How many more times denied permissions may be asked again; each retry decrements it.
     */
    private int reRequestCount;

    static void setCallBack(PermissionCallback permissionCallback) {
        callback = permissionCallback;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = (List<PermissionItem>) getIntent().getSerializableExtra(ConstantValue.Data.DATA_PERMISSIONRES);
        dialogStyle = getIntent().getIntExtra(ConstantValue.Data.DATA_DIALOGSTYLE, ConstantValue.DialogStyle.DIALOG_STYLE_ONE);
        reRequestCount = getIntent().getIntExtra(ConstantValue.Data.DATA_REREQUEST_COUNT, 0);
        // Nothing to ask counts as success, so onFinish runs and the activity closes without
        // showing anything.
        if (items == null || items.isEmpty()) {
            end(true);
        } else if (dialogStyle == ConstantValue.DialogStyle.NO_EXPLAIN_DIALOG) {
            request(items);
        } else {
            showExplainDialog();
        }
    }

    private void showExplainDialog() {
        int titleColor = color(ConstantValue.Data.DATA_TITLECOLOR);
        int desColor = color(ConstantValue.Data.DATA_DESCOLOR);
        int iconColor = color(ConstantValue.Data.DATA_ICONCOLOR);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.permission_dialog_title);
        if (titleColor != 0) {
            title.setTextColor(titleColor);
        }
        list.addView(title);
        for (PermissionItem item : items) {
            LinearLayout row = new LinearLayout(this);
            ImageView icon = new ImageView(this);
            icon.setImageResource(item.permissionIconRes);
            if (iconColor != 0) {
                icon.setColorFilter(iconColor);
            }
            TextView name = new TextView(this);
            name.setText(item.permissionName);
            if (desColor != 0) {
                name.setTextColor(desColor);
            }
            row.addView(icon);
            row.addView(name);
            list.addView(row);
        }
        String buttonText = getIntent().getStringExtra(ConstantValue.Data.DATA_BUTTONTEXT);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(list)
                .setCancelable(getIntent().getBooleanExtra(ConstantValue.Data.DATA_CANCELABLE, true))
                .setPositiveButton(TextUtils.isEmpty(buttonText) ? getString(R.string.permission_dialog_button) : buttonText, null)
                .create();
        // Only cancelling, by back press or an outside touch when cancelable, ends with onClose;
        // the button's dismiss does not fire this listener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                end(false);
            }
        });
        dialog.show();
        track(TrackBean.TRACK_DIALOG_SHOW);
        // Button colour and click handling are applied after show, since the dialog's buttons are
        // only available once it is shown.
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        int buttonColor = color(ConstantValue.Data.DATA_BUTTONCOLOR);
        if (buttonColor != 0) {
            button.setTextColor(buttonColor);
        }
        // This listener replaces the dialog's own button handling, so the dialog is dismissed here
        // before the request starts.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                track(TrackBean.TRACK_DIALOG_BUTTON_CLICK);
                dialog.dismiss();
                request(items);
            }
        });
    }

    /** The builder passes colour resources; 0 means none was set. */
    private int color(String key) {
        int res = getIntent().getIntExtra(key, 0);
        return res == 0 ? 0 : ContextCompat.getColor(this, res);
    }

    private void track(int action) {
        // Nothing is built when no global callback was registered through
        // PermissionRequester.init.
        if (PermissionRequester.mPermissionGlobalCallback != null) {
            TrackBean bean = new TrackBean();
            bean.dialogStyle = dialogStyle;
            bean.action = action;
            bean.checkPermissions = items;
            PermissionRequester.mPermissionGlobalCallback.track(bean);
        }
    }

    private void request(List<PermissionItem> permissionItems) {
        // items is narrowed to the batch being asked, so result indexes line up with it in the
        // next callback.
        items = permissionItems;
        String[] permissions = new String[permissionItems.size()];
        for (int i = 0; i < permissions.length; i++) {
            permissions[i] = permissionItems.get(i).permission;
        }
        PermissionRequester.requestPermissions(this, permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<PermissionItem> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A missing grant entry counts as denied.
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (callback != null) {
                if (granted) {
                    // The index passed is within the current batch, not the original list, so
                    // after a re-request index 0 may be a different permission.
                    callback.onGranted(permissions[i], i);
                } else {
                    callback.onDeny(permissions[i], i);
                }
            }
            if (!granted) {
                // This relies on the system returning permissions in the order they were
                // requested, so that they match items.
                denied.add(items.get(i));
            }
        }
        if (denied.isEmpty()) {
            end(true);
        } else if (reRequestCount > 0) {
            reRequestCount--;
            request(denied);
        } else {
            end(false);
        }
    }

    private void end(boolean allGranted) {
        // The callback is cleared before it is invoked, so a callback that starts a new request
        // can register its own callback without it being wiped.
        PermissionCallback cb = callback;
        callback = null;
        if (cb != null) {
            if (allGranted) {
                cb.onFinish();
            } else {
                cb.onClose();
            }
        }
        // The activity closes here whatever the outcome.
        finish();
    }
}
