/*
 * Shows an update prompt with no title, a message, an OK button and an optional cancel button.
 */
package com.cytebex.learntodraw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cytebex.learntodraw.R;

public class UpdateDialog extends Dialog {
	TextView messageView;
	View cancelButton;
	View okButton;

	public UpdateDialog(Context context, String content, boolean cancelVisible,
						final View.OnClickListener okListener, final View.OnClickListener cancelListener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_update);
		// Neither a touch outside nor the back key closes the dialog, so the user must press a
		// button.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		ButterKnife.bind(this);

		messageView = findViewById(R.id.update_center_msg);
		cancelButton = findViewById(R.id.update_btn_cancel);
		okButton = findViewById(R.id.update_btn_ok);

		// A null or empty message falls back to the default upgrade text.
		if (TextUtils.isEmpty(content)) {
			content = context.getString(R.string.upgrade_page_message);
		}
		messageView.setText(content);
		// When set to GONE, the cancel button also takes no space.
		cancelButton.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each button dismisses the dialog before calling its listener; a null listener
				// just closes it.
				dismiss();
				if (okListener != null) {
					okListener.onClick(v);
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (cancelListener != null) {
					cancelListener.onClick(v);
				}
			}
		});
	}
}
