/*
 * Asks the user to accept the user agreement and privacy agreement in a dialog that the back key
 * cannot cancel. The constructor builds a styled, tappable description naming the app and both
 * agreements. show() then centers the window at the screen width less 90dp. A tap on the right
 * button stores acceptance in shared preferences and calls onAgree, and a tap on the left calls
 * onDisagree. Each tap can also be reported to the tracker given by setTracker before the dialog
 * closes.
 */
package com.cytebex.learntodraw.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.app.DrawApplication;
import com.cytebex.learntodraw.database.SharedPrefHelper;
import com.cytebex.learntodraw.database.SharedPrefHelperFactory;
import com.cytebex.learntodraw.track.Tracker;
import com.cytebex.learntodraw.utils.AppUtils;
import com.cytebex.learntodraw.utils.SpanHelper;
import com.tw.belrovio.util.ScreenUtils;

public class UserAgreementDialog implements View.OnClickListener {
	private AlertDialog dialog;
	private final Window window;
	private final WindowManager.LayoutParams layoutParams;
	private final TextView tipsView;
	private Context context;
	private final int dialogWidth;
	/**
	 * Optional; when it is null the buttons still close the dialog, and the right one still stores
	 * acceptance.
	 */
	private OnAgreementListener listener;
	private final SharedPrefHelper prefHelper;
	/**
	 * Null until setTracker is called, and while null no events are sent.
	 */
	private Tracker tracker;

	public interface OnAgreementListener {
		void onAgree();

		void onDisagree();
	}

	public UserAgreementDialog(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_user_agreement_layout, null);
		dialog = new AlertDialog.Builder(context, R.style.BDAlertDialog).setView(view).create();
		window = dialog.getWindow();
		layoutParams = window.getAttributes();
		tipsView =  view.findViewById(R.id.tv_tips);
		view.findViewById(R.id.tv_left_btn).setOnClickListener(this);
		view.findViewById(R.id.tv_right_btn).setOnClickListener(this);
		dialogWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dipToPx(90);
		String appName = AppUtils.getAppName(context);
		String userAgreementText = DrawApplication.getAppContext().getString(R.string.user_agreement);
		String privacyAgreementText = DrawApplication.getAppContext().getString(R.string.privacy_agreement);
		// The format string receives the app name and both agreement labels, and the same three
		// strings are passed to SpanHelper along with the agreement address.
		String agreementDesc = context.getString(R.string.user_agreement_des, appName,
				userAgreementText, privacyAgreementText);
		// A transparent highlight hides the colored background that a tapped link would otherwise
		// get.
		tipsView.setHighlightColor(context.getResources().getColor(R.color.transparent));
		tipsView.setText(SpanHelper.buildStyledText(context,
				agreementDesc,
				"http://www.drawapp.example/qq/user_agreement",
				appName, userAgreementText, privacyAgreementText));
		// Without LinkMovementMethod, clickable spans in the text would not respond to taps.
		tipsView.setMovementMethod(LinkMovementMethod.getInstance());
		dialog.setCancelable(false);
		prefHelper = new SharedPrefHelperFactory().getInstance();
	}

	public void show() {
		// Exceptions from showing or resizing the window are printed and otherwise ignored.
		try {
			if (dialog != null) {
				dialog.show();
				window.setGravity(Gravity.CENTER);
				// The width is set after show(), on the window that is now displayed.
				layoutParams.width = dialogWidth;
				window.setAttributes(layoutParams);
				window.setBackgroundDrawableResource(android.R.color.transparent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setListener(OnAgreementListener listener) {
		this.listener = listener;
	}

	public void setTracker(Tracker tracker) {
		this.tracker = tracker;
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void release() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// Later show() and dismiss() calls become no-ops.
			dialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		// Label sent with the tracker event: "agree" for the right button, "no.agree" for the
		// left.
		String event = "agree";
		switch (v.getId()) {
			case R.id.tv_right_btn:
				// Acceptance is saved before the listener runs, so onAgree can already read it;
				// declining stores nothing.
				prefHelper.put("sp_key_user_agreement", true);
				if (listener != null) {
					listener.onAgree();
				}
				if (tracker != null) {
					tracker.eventWithLabel("useragreement", "noexit.click", event);
				}
				break;
			case R.id.tv_left_btn:
				event = "no.agree";
				if (listener != null) {
					listener.onDisagree();
				}
				if (tracker != null) {
					tracker.eventWithLabel("useragreement", "exit.click", event);
				}
				break;
			default:
				// Other views return without closing the dialog.
				return;
		}
		dismiss();
	}
}
