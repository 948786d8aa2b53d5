/*
 * Shows a dialog featuring one drawing picked at random from the list passed in. The constructor
 * inflates the layout, sizes the preview from screen metrics and picks the item. show() widens the
 * window to the screen width, and a tap on the preview opens the painting screen in fill mode. The
 * chosen item in svgItem is shared by openEditor, the click handler and the dismiss listener,
 * which each report it to the tracker by its id.
 */
package com.cytebex.learntodraw.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.bean.SvgItemBean;
import com.cytebex.learntodraw.track.Tracker;
import com.cytebex.learntodraw.track.TrackManager;
import com.cytebex.learntodraw.track.log.StatisLogger;
import com.cytebex.learntodraw.ui.paint.paint.PaintActivity;
import com.cytebex.learntodraw.ui.paint.paint.fragment.PaintFragment;
import com.cytebex.learntodraw.utils.SafeSvgLoader;
import com.tw.belrovio.util.CollectionUtils;
import com.tw.belrovio.util.ScreenUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class NewestDialog implements DialogInterface.OnDismissListener, View.OnClickListener {
	private AlertDialog dialog;
	private final Window window;
	private final WindowManager.LayoutParams layoutParams;
	private final ImageView resImageView;
	private final ImageView imageView;
	private final View closeView;
	private Context context;
	private final FrameLayout container;
	private final int imageWidth;
	private final int imageHeight;
	private List<SvgItemBean> svgItems;
	private SvgItemBean svgItem;
	private final int screenWidth;
	private Tracker tracker = new TrackManager().getTracker();
	/**
	 * Screen height divided by 1920, never below 1; it scales the dp spacings around the artwork.
	 */
	private float scale;

	public NewestDialog(Context context, List<SvgItemBean> items) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_today_new_layout, null);
		dialog = new AlertDialog.Builder(context, R.style.BDAlertDialog).setView(view).create();
		window = dialog.getWindow();
		layoutParams = window.getAttributes();
		imageView =  view.findViewById(R.id.iv_image);
		resImageView =  view.findViewById(R.id.iv_res);
		closeView = view.findViewById(R.id.view_close);
		container = view.findViewById(R.id.iv_container);
		imageView.setOnClickListener(this);
		closeView.setOnClickListener(this);
		screenWidth = ScreenUtils.getScreenWidth();
		// computeScale yields 0 when formatting or parsing fails, so this clamp also turns a
		// failure into a scale of 1.
		scale = computeScale();
		if (scale < 1) {
			scale = 1;
		}
		// Example: on a screen 2340 pixels tall, scale is 1.22. The preview then gets 85 × 1.22 =
		// 103.7dp of bottom spacing and 160 × 1.22 = 195.2dp more height, on top of the screen
		// width less 188dp.
		int resImageHeight = screenWidth - ScreenUtils.dipToPx(188);
		int bottomSpacing = ScreenUtils.dpToPx(scale * 85);
		imageHeight = resImageHeight + bottomSpacing + ScreenUtils.dpToPx(scale * 160);
		// The preview spans the screen width less 21dp.
		imageWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dipToPx(21);
		this.svgItems = items;
		// Runs after imageHeight, imageWidth and scale are set, because it reads all three.
		loadRandomItem();
		dialog.setOnDismissListener(this);
	}

	/**
	 * 打开涂色页面
	 */
	private void openEditor(PaintFragment.DrawModelEnum modelEnum) {
		// After the screen is started, the edit click and a page view are recorded under the
		// item's id.
		PaintActivity.start(context, svgItem, modelEnum, false, -1, -1, "");
		tracker.eventWithLabel("newest_dialog", "edit.click", svgItem.id);
		StatisLogger.logPageView(svgItem.id);
	}

	private void loadRandomItem() {
		// With a null or empty list nothing is chosen, svgItem stays null and both views keep
		// their layout sizes.
		if (CollectionUtils.isEmpty(svgItems)) {
			return;
		}
		int size = svgItems.size();
		if (size <= 0) {
			return;
		}
		// Uniform pick in [0, size), so a one-item list always shows that item.
		int index = new Random().nextInt(size);
		svgItem = svgItems.get(index);
		SafeSvgLoader.loadImage(context, svgItem.svgSrc, resImageView);
		// Any exception thrown while starting the Glide request is swallowed; a failed load shows
		// img_load_failed instead.
		try {
			Glide.with(context)
					.load(svgItem.newestUrl)
					.placeholder(R.drawable.img_loading)
					.error(R.drawable.img_load_failed)
					.centerCrop()
					.into(imageView);
		} catch (Exception e) {
		}
		SvgItemBean.scaleImage(svgItem, resImageView);
		// The preview takes the precomputed size, and the container's bottom margin uses the same
		// 85dp × scale as bottomSpacing.
		ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.imageView.getLayoutParams();
		layoutParams.height = imageHeight;
		layoutParams.width = imageWidth;
		this.imageView.setLayoutParams(layoutParams);

		ConstraintLayout.LayoutParams containerLayoutParams = (ConstraintLayout.LayoutParams) this.container.getLayoutParams();
		containerLayoutParams.bottomMargin = ScreenUtils.dpToPx(scale * 85);
		this.container.setLayoutParams(containerLayoutParams);
	}

	/**
	 * 屏幕高度相对 1920 的比例，保留两位小数
	 */
	private float computeScale() {
		float ratio = 0;
		try {
			DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
			int height = ScreenUtils.getScreenHeight();
			// Rounded to two decimals with a dot separator, which Float.valueOf reads in every
			// locale.
			String format = decimalFormat.format(height / 1920f);
			// Example: a height of 2340 gives 1.21875, which is formatted as "1.22" and parsed to
			// 1.22f.
			ratio = Float.valueOf(format);
		} catch (Exception e) {
		}
		return ratio;
	}

	public void show() {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
			// Gravity, width and background are applied after show(), to the window of the dialog
			// now on screen.
			window.setGravity(Gravity.CENTER);
			layoutParams.width = screenWidth;
			window.setAttributes(layoutParams);
			window.setBackgroundDrawableResource(android.R.color.transparent);
		}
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
			// Dropping the reference turns later show(), dismiss() and release() calls into
			// no-ops.
			dialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.iv_image:
				openEditor(PaintFragment.DrawModelEnum.FILL_MODE);
				break;
			case R.id.view_close:
				tracker.eventWithLabel("newest_dialog", "close.click", svgItem.id);
				break;
			// Taps on other views return before dismiss().
			default:
				return;
		}
		// Dismissing fires onDismiss, which reports close.click for the item.
		dismiss();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Runs on every dismissal, whether it comes from either click, dismiss(), release() or the
		// system.
		tracker.eventWithLabel("newest_dialog", "close.click", svgItem.id);
	}
}
