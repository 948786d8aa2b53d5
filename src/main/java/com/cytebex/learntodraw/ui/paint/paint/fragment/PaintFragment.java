/*
 * Runs the painting screen: one picture in a PaintingView, a strip of pictures in a MyView, and
 * two rows of colour swatches. Arguments from newInstance are read in initView and initData, which
 * either set the painting up at once or ask the presenter for the picture by id and continue in
 * showSvgItem. Each edit reported through onPaintingChanged clears readyToSwitch, so leaving or
 * picking another picture first offers a save. saveWork writes the bitmaps and the database row on
 * a worker thread, then hands back to messageHandler, whose message id decides what happens next.
 * A reward ad and its remove-ads button are loaded, shown and torn down with the fragment's
 * lifecycle.
 */
package com.cytebex.learntodraw.ui.paint.paint.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.app.DrawApplication;
import com.cytebex.learntodraw.base.DrawBaseFragment;
import com.cytebex.learntodraw.bean.GlobalBeanManager;
import com.cytebex.learntodraw.bean.SvgItemBean;
import com.cytebex.learntodraw.database.DatabaseHelper;
import com.cytebex.learntodraw.database.DatabaseHelperFactory;
import com.cytebex.learntodraw.database.table.SvgEntity;
import com.cytebex.learntodraw.model.ItemDataEvent;
import com.cytebex.learntodraw.event.SvgSwitchEvent;
import com.cytebex.learntodraw.interfaces.RewardAdConstants;
import com.cytebex.learntodraw.track.log.StatisLogger;
import com.cytebex.learntodraw.ui.contract.SvgDetailView;
import com.cytebex.learntodraw.ui.presenter.SvgDetailPresenter;
import com.cytebex.learntodraw.ui.paint.paint.PaintActivity;
import com.cytebex.learntodraw.utils.AdRewardHelper;
import com.cytebex.learntodraw.utils.WorksFileHelper;
import com.cytebex.learntodraw.view.MyView;
import com.cytebex.learntodraw.view.PaintingView;
import com.cytebex.learntodraw.view.LoadFailListener;
import com.cytebex.learntodraw.view.ViewStateListener;
import com.cytebex.learntodraw.view.ad.InterstitialAdView;
import com.cytebex.learntodraw.view.ad.TTRewardAdLoader;
import com.cytebex.learntodraw.widget.DetachSafeClickListener;
import com.tw.belrovio.app.BaseApplication;
import com.tw.belrovio.base.mvp.BasePresenter;
import com.tw.belrovio.util.CollectionUtils;
import com.tw.belrovio.util.ScreenUtils;
import com.tw.belrovio.util.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives the presenter's load results as SvgDetailView, and paintingView's load failure and edit
 * callbacks as LoadFailListener and ViewStateListener once initView and setupPainting register
 * this fragment.
 */
public class PaintFragment extends DrawBaseFragment<SvgDetailPresenter> implements SvgDetailView, LoadFailListener, ViewStateListener {

    /**
     * NOMAL_MODE paints white with bucket mode off; any other value turns bucket mode on with the
     * selected palette colour (see applyMode). Values travel through the fragment arguments as
     * Serializable.
     */
    public enum DrawModelEnum {
        NOMAL_MODE, DRAW_MODE, FILL_MODE
    }

    private final String pageName = "paint";
    /**
     * paintMode is the mode requested by the arguments or chosen by loadSvgItem; currentMode is
     * the one applyMode last put into effect, and it decides back handling, save tracking and
     * which file each bitmap goes to.
     */
    public DrawModelEnum paintMode;
    private DrawModelEnum currentMode;
    private MyView autoView;
    private ImageView backButton, undoButton, redoButton, okButton, adRemoveImage;
    private RelativeLayout interstitialContainer;
    public PaintingView paintingView;
    public ProgressDialog progressDialog;
    public String workName;
    private SvgItemBean currentSvgItem;
    /**
     * readyToSwitch true means there are no unsaved edits; the three can* flags mirror the toolbar
     * buttons and reach them only through updateButtonStates.
     */
    private boolean readyToSwitch = true, canUndo = false, canRedo = false, canSave = false;
    /**
     * Stays -1 until fillColorTools takes the swatch at selectedColorIndex.
     */
    private int currentColor = -1;
    private DatabaseHelper databaseHelper = new DatabaseHelperFactory().create();
    /**
     * A non-empty svgId means the picture is fetched by id through the presenter; currentSvgId and
     * currentSvgSrc always describe the picture on screen now.
     */
    private String svgId, currentSvgId, currentSvgSrc, tabKeyValue;
    /**
     * True when currentSvgId already has a stored work named workName; saveWork passes it to the
     * database update and deletes the old files only when it is set.
     */
    public boolean hasSavedWork;
    private AlertDialog saveDialog, navigateDialog;
    private long startTime;
    public boolean paintingEdited = false;
    /**
     * positionIndex and editIndex start from the arguments, setPositionIndex resets editIndex to
     * -1 on every switch, and both go into the ItemDataEvent after a save.
     */
    private int editIndex;
    private int positionIndex;
    /**
     * Set on each strip click: true when the strip's edit position differs from its selected one,
     * and then the last saved bitmaps are recycled before the next load.
     */
    private boolean positionChanged;
    private LinearLayout colorToolsLine01, colorToolsLine02;
    /**
     * Default palette from R.array.color_tool_lump; colorCount is its length and is the number of
     * swatches every palette build makes. The array is recycled in onDestroy.
     */
    private TypedArray colorLumpArray;
    private int colorCount = -1;
    private FrameLayout toolsLayout, container;
    /**
     * Filled by the last saveWork and kept so recycleBitmaps can free them when moving to another
     * picture.
     */
    private Bitmap paintBitmap, colorBitmap, trackBitmap, blankBitmap;
    private SvgDetailPresenter drawPresenter = new SvgDetailPresenter();
    private RewardAdConstants.RewardAdController rewardAd;
    private Animation feedbackAnimation;

    /**
     * Argument keys shared by newInstance, initView and initData; the layout position uses
     * PaintActivity.layoutPositionKey and the id uses the literal "svg_id".
     */
    private static String svgItemKey = "intent_svg_item";
    private static String colorModelKey = "intent_color_model";
    private static String colorNewEditKey = "intent_color_new_edit";
    private static String editPositionKey = "intent_edit_position";
    private static String tabKey = "intent_tab_key";

    private void prepareAds() {
        AdRewardHelper.shouldShowReward();
    }

    InterstitialAdView interstitialAd;
    /**
     * Created while the fragment is constructed, so it runs on that thread's looper; the save
     * thread posts here so all view work after a save runs there.
     */
    public Handler messageHandler = new MessageHandler(this);

    /**
     * Holds the fragment only weakly, so a queued message does not keep it reachable. Id 3
     * restarts the painting, 4 ends a toolbar save, 6 closes, 7 ends a save started from leaving,
     * and 8 ends a save started from a strip click.
     */
    static class MessageHandler extends Handler {

        PaintFragment fragment;
        private WeakReference<PaintFragment> fragmentRef;

        MessageHandler(PaintFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            // The fragment may have been collected while the message waited in the queue.
            if (fragmentRef.get() == null) return;
            fragment = fragmentRef.get();

            switch (msg.what) {
                case 3:
                    fragment.paintingView.restartPainting();
                    break;
                case 4:
                    if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                        fragment.progressDialog.dismiss();
                    }
                    // The edits are stored now, so the next back press or strip click goes ahead
                    // without a dialog.
                    fragment.readyToSwitch = true;
                    fragment.showSaveSuccess();

                    break;
                case 6:
                    if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                        fragment.progressDialog.dismiss();
                    }
                    fragment.finishPainting();
                    break;
                case 7:
                    if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                        fragment.progressDialog.dismiss();
                    }
                    fragment.readyToSwitch = true;
                    // readyToSwitch is already true here, so handleBackPress finishes: a save
                    // chosen from the leave dialog closes the page once it succeeds.
                    fragment.handleBackPress();
                    break;
                case 8:
                    if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                        fragment.progressDialog.dismiss();
                    }

                    // positionChanged still holds the value from the strip click that opened the
                    // navigate dialog.
                    if (fragment.positionChanged) {
                        fragment.recycleBitmaps();
                    }
                    fragment.readyToSwitch = true;
                    // Loads whatever the strip has selected at this moment, which is the item
                    // clicked before the dialog.
                    fragment.loadSvgItem(fragment.autoView.getCurrentSelectSvgItemBean(), fragment.autoView.getCurrentSelectPosition());
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * The only place the flags reach the buttons; any change to canUndo, canRedo or canSave shows
     * only after this runs.
     */
    private void updateButtonStates() {
        undoButton.setEnabled(canUndo);
        redoButton.setEnabled(canRedo);
        okButton.setEnabled(canSave);
    }

    /**
     * 返回处理：如果图片已编辑，弹出保存对话框；否则直接结束
     */
    private void handleBackPress() {
        // readyToSwitch is false only after an edit (see onPaintingChanged) and until the next save or load.
        // Otherwise the page closes without asking.
        if (currentMode == DrawModelEnum.NOMAL_MODE || readyToSwitch) {
            finishPainting();
        } else {
            showSaveDialog();
        }
    }

    /**
     * 弹出保存确认对话框
     */
    private void showSaveDialog() {
        // Saving here uses id 7, so the page closes after the save succeeds; the negative button
        // closes at once and drops the edits.
        DetachSafeClickListener listener = DetachSafeClickListener.wrap(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                saveWithProgress(7);
            }
        });
        DetachSafeClickListener cancelListener = DetachSafeClickListener.wrap(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finishPainting();
            }
        });
        // Kept in a field so onDestroyView can dismiss it if the view goes away while it is open.
        saveDialog = new AlertDialog.Builder(activity, R.style.BDAlertDialog)
                .setTitle(R.string.paint_save_dialog_title)
                .setMessage(R.string.paint_save_dialog_msg)
                .setPositiveButton(R.string.paint_save_dialog_positive_btn, listener)
                .setNegativeButton(R.string.paint_save_dialog_negative_btn, cancelListener)
                .create();
        saveDialog.show();
        listener.bindToDialog(saveDialog);
        cancelListener.bindToDialog(saveDialog);
    }

    /**
     * Maps paintingView.undo()'s result onto the flags: 1 turns undo off, 2 turns undo off and
     * falls into case 3, which turns redo on.
     */
    private void undo() {
        switch (paintingView.undo()) {
            case 1: {
                canUndo = false;
                break;
            }
            case 2: {
                canUndo = false;
            }
            case 3: {
                canRedo = true;
                break;
            }
            // Any other result leaves the flags and the buttons untouched.
            default:
                return;
        }
        updateButtonStates();
    }

    /**
     * Maps paintingView.redo()'s result: 2 turns undo on and falls into case 1, which turns redo
     * off; 1 only turns redo off; 3 only turns undo on.
     */
    private void redo() {
        switch (paintingView.redo()) {
            case 2: {
                canUndo = true;
            }
            case 1: {
                canRedo = false;
                break;
            }
            case 3: {
                canUndo = true;
                break;
            }
            default:
                return;
        }
        updateButtonStates();
    }

    /**
     * Id 4 keeps the page open and shows a toast. saveWithProgress returns at once because the
     * work runs on a thread, so the tracking event is sent before the save ends; NOMAL_MODE sends
     * none.
     */
    private void onSaveClick() {
        saveWithProgress(4);

        if (currentMode == DrawModelEnum.DRAW_MODE) {
            tracker.eventWithLabel(pageName, "save.draw.click", currentSvgSrc);
        } else if (currentMode == DrawModelEnum.FILL_MODE) {
            tracker.eventWithLabel(pageName, "save.fill.click", currentSvgSrc);
        }
    }


    private void showSaveSuccess() {

        showToast(R.string.paint_save_success_msg);
    }

    /**
     * activity may already be null when a queued message or callback arrives.
     */
    private void finishPainting() {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * editPosition becomes positionIndex and layoutPosition becomes editIndex in initData; a
     * non-empty svgId makes initData fetch the item by id instead of using item.
     */
    public static PaintFragment newInstance(Serializable item, DrawModelEnum mode, boolean isNewEdit, int editPosition, int layoutPosition, String tabName, String svgId) {
        PaintFragment fragment = new PaintFragment();
        Bundle args = new Bundle();
        args.putSerializable(svgItemKey, item);
        args.putSerializable(colorModelKey, mode);
        args.putBoolean(colorNewEditKey, isNewEdit);
        args.putInt(editPositionKey, editPosition);
        args.putInt(PaintActivity.layoutPositionKey, layoutPosition);
        args.putString(tabKey, tabName);
        args.putString("svg_id", svgId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Switches the screen to another picture. A null bean is ignored. Both branches end in
     * FILL_MODE: a stored work enters it directly, and any other picture enters NOMAL_MODE before
     * onLearnFillClick moves it on. Each FILL_MODE entry queues message 3 to restart the painting.
     */
    private void loadSvgItem(SvgItemBean svgItemBean, int position) {
        if (svgItemBean == null) return;

        // Posted before any state changes, so subscribers learn of the switch while the old
        // picture is still set.
        EventBus.getDefault().post(new SvgSwitchEvent());

        setPositionIndex(position);

        this.currentSvgItem = svgItemBean;
        // A stored work exists only when obj is present and, cast to SvgEntity, has a non-empty
        // work name; obj must be an SvgEntity here or the cast throws.
        if (this.currentSvgItem.obj != null && !TextUtils.isEmpty(((SvgEntity) this.currentSvgItem.obj).getWorkName())) {
            currentSvgId = svgItemBean.id;
            currentSvgSrc = svgItemBean.svgSrc;

            workName = ((SvgEntity) svgItemBean.obj).getWorkName();
            this.paintMode = PaintFragment.DrawModelEnum.FILL_MODE;
            hasSavedWork = true;

            // The uri and painting name are set before resetState; workName is the stored work, to
            // be shown over the picture.
            paintingView.setSvgUri(currentSvgSrc);
            paintingView.setPainting(workName);
            paintingView.resetState();
            // After resetState, which sets the scale back to 1.
            paintingView.setPaintScale(svgItemBean.scale);
            paintingView.setColorMode(true);

            canUndo = false;
            canRedo = false;
            canSave = false;

            enterMode(paintMode);
            // Marks the saved work in the strip, where the other branch only selects the picture.
            autoView.markLearningByName(currentSvgId, workName);

        } else {
            currentSvgId = svgItemBean.id;
            currentSvgSrc = svgItemBean.svgSrc;
            workName = null;
            this.paintMode = PaintFragment.DrawModelEnum.NOMAL_MODE;
            hasSavedWork = false;

            paintingView.setSvgUri(currentSvgSrc);
            // workName is null here, so no stored work is loaded over the blank picture.
            paintingView.setPainting(workName);
            paintingView.resetState();
            paintingView.setPaintScale(svgItemBean.scale);
            paintingView.setColorMode(false);

            canUndo = false;
            canRedo = false;
            canSave = false;

            enterMode(paintMode);
            autoView.selectByName(currentSvgId, workName);

            // Moves at once into fill mode and logs learn.fill.click, so this branch also ends in
            // FILL_MODE.
            onLearnFillClick();
        }

        // Rebuilds the palette from the new item's colour list while keeping selectedColorIndex,
        // which also resets currentColor.
        fillColorTools();
        // The new palette's highlighted swatch is the fill colour.
        paintingView.setColor(currentColor);
    }

    /**
     * The only writer of currentMode. NOMAL_MODE clears the brush, turns bucket mode off and
     * paints white; any other mode fills with currentColor.
     */
    private void applyMode(DrawModelEnum mode) {

        currentMode = mode;

        if (mode == DrawModelEnum.NOMAL_MODE) {
            paintingView.setBrushName(null);
            paintingView.setBucketMode(false);
            paintingView.setColor(Color.WHITE);
        } else {
            paintingView.setBucketMode(true);
            paintingView.setColor(currentColor);
        }
    }

    /**
     * Clears undo and redo for the new mode; canSave is left as it was.
     */
    private void enterMode(DrawModelEnum mode) {

        canUndo = false;
        canRedo = false;
        updateButtonStates();

        applyMode(mode);
        // Queued rather than called, so restartPainting runs after the current call chain finishes
        // on the looper.
        if (mode == DrawModelEnum.FILL_MODE) {
            messageHandler.sendEmptyMessage(3);
        }
    }

    /**
     * -1 shows that the picture no longer comes from the layout position the screen was opened
     * with.
     */
    private void setPositionIndex(int index) {
        positionIndex = index;
        editIndex = -1;
    }

    /**
     * A new dialog is made for every save; touches outside do not close it, so only the message
     * handler, the save failure path or onDestroyView dismiss it.
     */
    private void saveWithProgress(int messageId) {

        progressDialog = new ProgressDialog(activity, R.style.BDAlertDialog);
        progressDialog.setMessage(getResources().getString(R.string.saving));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        saveWork(messageId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_painting;
    }

    /**
     * Relies on initView having read svgId from the arguments before this runs.
     */
    @Override
    protected void initData() {
        loadRewardAd();
        prepareAds();
        EventBus.getDefault().register(this);

        if (!TextUtils.isEmpty(svgId)) {
            // Fill mode and no stored work are forced; setup waits until showSvgItem receives the
            // item.
            paintMode = PaintFragment.DrawModelEnum.FILL_MODE;
            hasSavedWork = false;
            drawPresenter.loadSvgByName(svgId);
        } else {
            // Without these arguments positionIndex defaults to 0 and editIndex to -1.
            positionIndex = getArguments().getInt(editPositionKey, 0);
            tabKeyValue = getArguments().getString(tabKey);
            editIndex = getArguments().getInt(PaintActivity.layoutPositionKey, -1);

            paintMode = (PaintFragment.DrawModelEnum) getArguments().getSerializable(colorModelKey);
            hasSavedWork = getArguments().getBoolean(colorNewEditKey, false);

            setupPainting();
        }
    }

    public SvgDetailPresenter getDrawPresenter() {
        return drawPresenter;
    }

    @Override
    public BasePresenter createPresenter() {
        return getDrawPresenter();
    }

    /**
     * Shows the failure toast, then closes the page.
     */
    @Override
    public void showLoadFailed() {
        showToast(R.string.paint_load_svg_fail);
        finishPainting();
    }

    /**
     * Continues the by-id path begun in initData once the item is known.
     */
    @Override
    public void showSvgItem(SvgItemBean bean) {
        this.currentSvgItem = bean;
        setupPainting();
    }


    /**
     * Needs a non-null currentSvgItem, which is dereferenced at once. It wires the strip, builds
     * the palette, applies paintMode and then loads the picture, or closes the page when there is
     * nothing to show.
     */
    private void setupPainting() {
        currentSvgId = currentSvgItem.id;
        currentSvgSrc = currentSvgItem.svgSrc;
        paintingView.setPaintScale(currentSvgItem.scale);

        // workName is replaced only when obj exists; otherwise it keeps its earlier value, null on
        // first setup.
        if (this.currentSvgItem.obj != null) {
            workName = ((SvgEntity) this.currentSvgItem.obj).getWorkName();
        }

        paintingView.setColorMode(paintMode == DrawModelEnum.FILL_MODE);
        paintingView.setPaintingListener(this);

        autoView.selectByName(currentSvgId, workName);
        // Every strip click comes through here; the answer depends on readyToSwitch and on whether
        // the position changed.
        autoView.setOnItemClickListener(new MyView.ItemClickCallback() {
            @Override
            public void onItemSelected(SvgItemBean svgItemBean, int position) {

                int editPosition = autoView.getCurrentEditPosition();
                int selectPosition = autoView.getCurrentSelectPosition();
                positionChanged = (editPosition != selectPosition);

                // With unsaved edits only a change of position opens the dialog; clicking the
                // current position does nothing.
                if (!readyToSwitch) {
                    if (positionChanged) {
                        final DetachSafeClickListener positiveListener = DetachSafeClickListener.wrap(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Id 8 loads the clicked picture after the save, recycling the
                                // saved bitmaps when the position changed.
                                saveWithProgress(8);
                            }
                        });
                        final DetachSafeClickListener negativeListener = DetachSafeClickListener.wrap(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        navigateDialog = new AlertDialog.Builder(activity, R.style.BDAlertDialog)
                                .setTitle(R.string.paint_navigate_dialog_title)
                                .setMessage(R.string.paint_navigate_dialog_msg)
                                .setPositiveButton(R.string.paint_navigate_dialog_positive_btn, positiveListener)
                                .setNegativeButton(R.string.paint_navigate_dialog_negative_btn, negativeListener)
                                .create();
                        navigateDialog.show();
                        positiveListener.bindToDialog(navigateDialog);
                        negativeListener.bindToDialog(navigateDialog);
                    }
                } else {
                    // No unsaved edits: free the old bitmaps if the position changed, then load at
                    // once.
                    if (positionChanged) {
                        recycleBitmaps();
                    }
                    loadSvgItem(svgItemBean, position);
                }

                // Tracking is sent for every non-null click, even when a dialog opens or nothing
                // loads.
                if (svgItemBean != null) {
                    tracker.eventWithLabel(pageName, "banner.click", svgItemBean.id);
                    StatisLogger.logPageView(svgItemBean.id);
                }
            }
        });

        // The array stays open because fillColorTools and every swatch click read colours and
        // names from it.
        colorLumpArray = getResources().obtainTypedArray(R.array.color_tool_lump);
        colorCount = colorLumpArray.length();
        fillColorTools();

        // Applied before loading, so the bucket state and colour are in place when the picture
        // appears.
        applyMode(paintMode);
        if (paintMode == DrawModelEnum.FILL_MODE) {

            // Neither a stored work nor a picture source: nothing can be shown, so the page
            // closes.
            if (TextUtils.isEmpty(workName) && TextUtils.isEmpty(currentSvgSrc)) {
                finishPainting();
                return;
            }

            // A work name from the item is loaded only when the arguments or loadSvgItem say it is
            // stored.
            if (!TextUtils.isEmpty(workName) && hasSavedWork) {
                paintingView.setPainting(workName);
            }

            // The by-id path uses setSvgUriAndLoad because initView turned automatic showing off
            // for it; the other path only sets the uri.
            if (!TextUtils.isEmpty(svgId) && !TextUtils.isEmpty(currentSvgSrc)) {
                paintingView.setSvgUriAndLoad(currentSvgSrc);
                onLearnFillClick();
            } else if (!TextUtils.isEmpty(currentSvgSrc)) {
                paintingView.setSvgUri(currentSvgSrc);
                onLearnFillClick();
            }
        } else {
            // Any mode other than FILL_MODE needs a picture source, or the page closes.
            if (TextUtils.isEmpty(currentSvgSrc)) {
                finishPainting();
                return;
            }

            paintingView.setSvgUri(currentSvgSrc);
        }
    }

    /**
     * Grows the drawing area on tall screens and pads the tools evenly. Example, if 218dp and 60dp
     * come to 218 and 60 px on a 720×1600 screen: 1600−218=1382, which exceeds 720+60;
     * paddingValue=(1382−720−60)/5=120, and the container height becomes 720+2×120+60=1020.
     */
    private void adjustToolsLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();

        int screenHeight = ScreenUtils.getScreenHeight();

        int tmpHeight = screenHeight - ScreenUtils.dipToPx(218);
        int padding = ScreenUtils.dipToPx(60);

        // On screens not taller than this, the layout's own height and padding stay.
        if (tmpHeight > ScreenUtils.getScreenWidth() + padding) {
            int paddingValue = (tmpHeight - ScreenUtils.getScreenWidth() - padding) / 5;
            int containerHeight = ScreenUtils.getScreenWidth() + 2 * paddingValue + padding;

            params.height = containerHeight;
            toolsLayout.setPadding(0, paddingValue, 0, paddingValue);
        }

    }

    /**
     * Rebuilds both swatch rows and colorSelectViews, and sets currentColor from
     * selectedColorIndex. The default palette is used when there is no item or the item has no
     * colour list; otherwise the item's colours come first and defaults fill up to colorCount.
     */
    private void fillColorTools() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        colorToolsLine01.removeAllViews();
        colorToolsLine02.removeAllViews();
        colorSelectViews.clear();

        if (currentSvgItem == null || CollectionUtils.isEmpty(currentSvgItem.colorList)) {
            // currentColor is set before the rows exist, so callers may read it right after this
            // call.
            currentColor = colorLumpArray.getColor(selectedColorIndex, 0);
            for (int index = 0; index < colorCount; index++) {

                View colorView = inflater.inflate(R.layout.item_color_tools_lump, null);
                int color = colorLumpArray.getColor(index, 0);
                ((ImageView) colorView.findViewById(R.id.lump_color)).setBackgroundColor(color);

                ImageView colorSelect = (ImageView) colorView.findViewById(R.id.lump_color_select);
                // Only the selected swatch shows its indicator.
                colorSelect.setVisibility(selectedColorIndex == index ? View.VISIBLE : View.GONE);
                colorSelectViews.add(colorSelect);

                final int colorIndex = index;
                colorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A click moves the indicator, sends the colour to paintingView and logs
                        // the palette entry's string.
                        for (int i = 0; i < colorSelectViews.size(); i++) {
                            View hintView = colorSelectViews.get(i);
                            hintView.setVisibility(i == colorIndex ? View.VISIBLE : View.GONE);
                        }

                        selectedColorIndex = colorIndex;
                        currentColor = colorLumpArray.getColor(selectedColorIndex, 0);
                        paintingView.setColor(currentColor);
                        tracker.eventWithLabel(pageName, "fill.color.select", colorLumpArray.getString(colorIndex));
                        tracker.eventWithKey(pageName, "res.fill.color.select", currentSvgItem.id, colorLumpArray.getString(colorIndex));
                    }
                });

                // The first seven swatches go in the top row and the rest in the bottom row; with
                // twelve, indices 0 to 6 are on top and 7 to 11 below.
                if (index < 7) {
                    colorToolsLine01.addView(colorView);
                } else {
                    colorToolsLine02.addView(colorView);
                }
            }
            return;
        }

        final List<Integer> colorList = new ArrayList<>();
        final List<String> colorName = new ArrayList<>();

        // A colour that Color.parseColor rejects ends the loop there: earlier colours are kept,
        // and later ones are replaced by padding. Both lists grow together because each name is
        // added after its colour parses.
        try {
            for (String color : currentSvgItem.colorList) {
                colorList.add(Color.parseColor(color));
                colorName.add(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //添加默认颜色补足数量
        int colorSize = colorList.size();
        // Padding takes defaults at the same indices. Example: 3 item colours and a colorCount of
        // 12 give defaults 3 to 11 after the item's three.
        if (colorList.size() < colorCount) {
            for (int index = colorSize; index < colorCount; index++) {
                colorList.add(colorLumpArray.getColor(index, 0));
                colorName.add(colorLumpArray.getString(index));
            }
        }
        // selectedColorIndex carries over from the last picture; after padding the list holds at
        // least colorCount entries.
        currentColor = colorList.get(selectedColorIndex);

        // Exactly colorCount swatches are built, so item colours past that count are not shown.
        for (int colorIndex = 0; colorIndex < colorCount; colorIndex++) {

            View colorView = inflater.inflate(R.layout.item_color_tools_lump, null);
            ImageView colorLump = ((ImageView) colorView.findViewById(R.id.lump_color));
            colorLump.setBackgroundColor(colorList.get(colorIndex));

            ImageView colorSelect = (ImageView) colorView.findViewById(R.id.lump_color_select);
            colorSelect.setVisibility(selectedColorIndex == colorIndex ? View.VISIBLE : View.GONE);
            colorSelectViews.add(colorSelect);

            final int index = colorIndex;
            colorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    for (int i = 0; i < colorSelectViews.size(); i++) {
                        View hintView = colorSelectViews.get(i);
                        hintView.setVisibility(i == index ? View.VISIBLE : View.GONE);
                    }

                    selectedColorIndex = index;
                    currentColor = colorList.get(selectedColorIndex);
                    paintingView.setColor(currentColor);
                    tracker.eventWithLabel(pageName, "fill.color.select", colorName.get(index));
                    tracker.eventWithKey(pageName, "res.fill.color.select", currentSvgItem.id, colorName.get(index));
                }
            });

            if (index < 7) {
                colorToolsLine01.addView(colorView);
            } else {
                colorToolsLine02.addView(colorView);
            }
        }
    }


    /**
     * Frees the bitmaps kept from the last save before another picture loads.
     */
    private void recycleBitmaps() {
        WorksFileHelper.recycleBitmap(paintBitmap);
        WorksFileHelper.recycleBitmaps(colorBitmap, trackBitmap, blankBitmap);

        System.gc();
    }

    /**
     * Enters fill mode and logs the event with the picture source.
     */
    private void onLearnFillClick() {
        enterFillMode();
        tracker.eventWithLabel(pageName, "learn.fill.click", currentSvgSrc);
    }

    /**
     * Colour mode is set before enterMode, which queues the painting restart, and the strip then
     * marks this picture as in progress.
     */
    private void enterFillMode() {

        paintingView.setColorMode(true);
        enterMode(DrawModelEnum.FILL_MODE);
        autoView.markLearningByName(currentSvgId, workName);
    }

    /**
     * Writes the work under a fresh time stamp on a new thread and then returns to messageHandler.
     * messageId is sent only after the database update succeeds, to pick the follow-up action.
     */
    public void saveWork(final int messageId) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The time in milliseconds names both the file set and the new workName.
                final String time = "" + System.currentTimeMillis();
                //本地文件
                File dir = WorksFileHelper.getWorksDir(DrawApplication.getInstance().getApplicationContext(), time);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                boolean isFillMode = currentMode == DrawModelEnum.FILL_MODE;
                File bitmapPath = WorksFileHelper.getImageDir(DrawApplication.getInstance().getApplicationContext(), time);
                // Kept in paintBitmap so recycleBitmaps can free it later.
                paintBitmap = paintingView.createPreview(isFillMode);

                WorksFileHelper.saveBitmap(paintBitmap, bitmapPath);

                File colorPath = WorksFileHelper.getColorDir(DrawApplication.getInstance().getApplicationContext(), time);
                File trackPath = WorksFileHelper.getTrackDir(DrawApplication.getInstance().getApplicationContext(), time);

                colorBitmap = paintingView.getColorBitmap();
                // In fill mode the colour layer goes to the colour file; in any other mode it goes
                // to the track file.
                WorksFileHelper.saveBitmap(colorBitmap, isFillMode ? colorPath : trackPath);

                trackBitmap = paintingView.getTrackBitmap();

                blankBitmap = null;
                // The track layer goes to the track file in fill mode and to the colour file
                // otherwise. In other modes with no track layer, a blank RGB_565 bitmap the size
                // of the colour layer fills the colour file, so both files exist.
                if (isFillMode || trackBitmap != null) {
                    WorksFileHelper.saveBitmap(trackBitmap, isFillMode ? trackPath : colorPath);
                } else if (colorBitmap != null) {
                    blankBitmap = Bitmap.createBitmap(colorBitmap.getWidth(), colorBitmap.getHeight(), Bitmap.Config.RGB_565);
                    WorksFileHelper.saveBitmap(blankBitmap, colorPath);
                }

                // The database row is updated before the old files are deleted, while workName
                // still names them. Only after that does workName switch to the new time stamp. If
                // any step throws, the progress dialog closes with a storage toast and no follow-up
                // message is sent.
                try {
                    databaseHelper.updateSvgWorkName(currentSvgId, workName, time, hasSavedWork);
                    if (hasSavedWork) {
                        WorksFileHelper.deleteWork(workName);
                    }
                    hasSavedWork = true;
                    workName = time;

                    // Reloaded so currentSvgItem.obj carries the new work name, which loadSvgItem
                    // and onMessageEvent read.
                    SvgEntity svg = databaseHelper.getSvgById(currentSvgId);
                    PaintFragment.this.currentSvgItem.obj = svg;
                    // One main-thread task posts the event, so its subscribers (onMessageEvent
                    // updates the gallery and the selection strip) run at once, and only then
                    // sends the follow-up message. A switch that the message starts therefore
                    // selects the new item after the strip marks the saved one.
                    final ItemDataEvent event = new ItemDataEvent(positionIndex, editIndex, currentSvgItem);
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(event);

                            messageHandler.sendEmptyMessage(messageId);
                        }
                    });

                } catch (Exception e) {
                    // On failure readyToSwitch stays false, so the edits still count as unsaved.
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            ToastUtils.showTextToast(BaseApplication.getInstance(), PaintFragment.this.activity.getString(R.string.storage_is_not_enough));
                        }
                    });
                }

            }
        }).start();
    }


    @Override
    public void onStepTraced() {

    }

    @Override
    public void onCanvasTap() {

    }

    /**
     * Every edit marks the page unsaved, allows undo and save, and drops any redo.
     */
    @Override
    public void onPaintingChanged() {

        readyToSwitch = false;

        canUndo = true;
        canRedo = false;
        canSave = true;
        updateButtonStates();
    }

    /**
     * Only sets paintingEdited; the save flags and buttons are not touched.
     */
    @Override
    public void onDrawingComplete() {

        paintingEdited = true;

    }

    /**
     * Reads svgId and the item from the arguments, which initData relies on, and closes the page
     * when both are missing.
     */
    @Override
    protected void initView(View view) {
        hideTitleBar();
        startTime = System.currentTimeMillis();

        // 设置聚焦
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        // Back is handled on key release and consumed, so the host does not also act on it.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        handleBackPress();
                        return true;
                    }
                }
                return false;
            }
        });

        backButton = (ImageView) view.findViewById(R.id.toolbar_back);
        undoButton = (ImageView) view.findViewById(R.id.toolbar_undo);
        // Undo and redo stay invisible; updateButtonStates changes only whether they are enabled.
        undoButton.setVisibility(View.INVISIBLE);
        redoButton = (ImageView) view.findViewById(R.id.toolbar_redo);
        redoButton.setVisibility(View.INVISIBLE);
        okButton = (ImageView) view.findViewById(R.id.toolbar_ok);
        interstitialContainer = (RelativeLayout) view.findViewById(R.id.parent_interstitial);
        container = (FrameLayout) view.findViewById(R.id.fl_container);

        colorToolsLine01 = (LinearLayout) view.findViewById(R.id.color_tools_line_01);
        colorToolsLine02 = (LinearLayout) view.findViewById(R.id.color_tools_line_02);
        toolsLayout = (FrameLayout) view.findViewById(R.id.tools_layout);

        // All flags are false here, so undo, redo and save start disabled.
        updateButtonStates();
        adjustToolsLayout();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPress();
            }
        });
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                undo();
            }
        });
        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redo();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClick();
            }
        });

        autoView = (MyView) view.findViewById(R.id.painting_auto_view);
        paintingView = (PaintingView) view.findViewById(R.id.painting_view);
        paintingView.setLoadFailListener(this);

        adRemoveImage = (ImageView) view.findViewById(R.id.home_ad_remove);
        adRemoveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm shows the reward ad only if it has loaded; otherwise the dialog just
                // closes.
                new AlertDialog.Builder(activity, R.style.BDAlertDialog)
                        .setTitle("")
                        .setMessage(getString(R.string.reward_ad_hit))
                        .setPositiveButton(getString(R.string.common_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (rewardAd.isReady()) {
                                    rewardAd.show();
                                }
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        });
        feedbackAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_feedback);
        adRemoveImage.setAnimation(feedbackAnimation);

        currentSvgItem = (SvgItemBean) getArguments().getSerializable(svgItemKey);
        svgId = getArguments().getString("svg_id");

        if (!TextUtils.isEmpty(svgId)) {
            // The by-id path shows the picture later through setSvgUriAndLoad in setupPainting.
            paintingView.setAutoShow(false);
        }

        // finishPainting does not stop the rest of setup; the page closes through the activity.
        if (currentSvgItem == null && TextUtils.isEmpty(svgId)) {
            finishPainting();
        }
    }

    /**
     * Loads the ad only while a reward may be shown; a completed reward records its time and hides
     * the remove-ads button.
     */
    private void loadRewardAd() {
        if (AdRewardHelper.shouldShowReward()) {//添加打赏广告支持
            rewardAd = new TTRewardAdLoader(getActivity(), getString(R.string.csj_ad_key_reward_ad_unit_id_two),
                    new RewardAdConstants.RewardAdCallback() {
                        @Override
                        public void onFail() {
                        }

                        @Override
                        public void onSuccess() {
                            AdRewardHelper.recordRewardTime();
                            adRemoveImage.clearAnimation();
                            adRemoveImage.setAnimation(null);
                            adRemoveImage.setVisibility(View.GONE);
                        }
                    });
            rewardAd.load();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);

        paintingView.release();

        messageHandler.removeMessages(0);
        // A null token removes every pending message and posted runnable, including any queued
        // save follow-up.
        messageHandler.removeCallbacksAndMessages(null);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (saveDialog != null) {
            saveDialog.dismiss();
            saveDialog = null;
        }
        if (navigateDialog != null) {
            navigateDialog.dismiss();
            navigateDialog = null;
        }

        // Logs the time spent on the page in milliseconds and the paint click count.
        StatisLogger.logResource(currentSvgId, "" + (System.currentTimeMillis() - startTime), "" + paintingView.getCurrentPaintClicks());

        if (rewardAd != null) {
            rewardAd.destroy();
            rewardAd = null;
        }
        if (interstitialAd != null) {
            interstitialAd.setListener(null);
            interstitialAd = null;
        }
    }

    /**
     * Same handling as showLoadFailed: toast, then close.
     */
    @Override
    public void onLoadFailed() {
        showToast(R.string.paint_load_svg_fail);
        finishPainting();
    }

    /**
     * Runs on the main thread; saveWork posts the event there, before its follow-up message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ItemDataEvent event) {
        // The gallery is updated for every event; the strip is marked only when the item carries a
        // stored work.
        GlobalBeanManager.getInstance().updateGalleryList(event.item);
        if (event.item != null && event.item.obj != null) {
            SvgEntity entity = (SvgEntity) event.item.obj;
            autoView.markLearningAndSelectByName(event.item.id, entity.getWorkName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Shows the remove-ads button and reloads the ad when it is missing or failed; otherwise hides
     * the button and releases both ads.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AdRewardHelper.shouldShowReward()) {
            if (adRemoveImage.getVisibility() != View.VISIBLE) {
                adRemoveImage.setAnimation(null);
                adRemoveImage.setVisibility(View.VISIBLE);
                adRemoveImage.setAnimation(feedbackAnimation);
            }
            if (rewardAd == null) {
                loadRewardAd();
            } else if (rewardAd.getLoadedStatus() == RewardAdConstants.LoadedStatus.FAIL) {
                rewardAd.load();
            }
        } else {
            adRemoveImage.clearAnimation();
            adRemoveImage.setAnimation(null);
            adRemoveImage.setVisibility(View.GONE);
            if (rewardAd != null) {
                rewardAd.destroy();
                rewardAd = null;
            }
            if (interstitialAd != null) {
                interstitialAd.setListener(null);
                interstitialAd = null;
            }
        }
    }

    /**
     * Releases the ads, the palette array and the animation before super.onDestroy, then hands the
     * fragment to the leak watcher when one is set.
     */
    @Override
    public void onDestroy() {
        if (rewardAd != null) {
            rewardAd.destroy();
            rewardAd = null;
        }
        if (interstitialAd != null) {
            interstitialAd.setListener(null);
            interstitialAd = null;
        }
        if (colorLumpArray != null) {
            colorLumpArray.recycle();
        }
        adRemoveImage.clearAnimation();
        if (feedbackAnimation != null) {
            feedbackAnimation.cancel();
            feedbackAnimation = null;
        }
        super.onDestroy();
        if (DrawApplication.leakWatcher != null) {
            DrawApplication.leakWatcher.watch(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pauses AutoSize's screen adaptation for this activity while the fragment is visible;
        // onStop restarts it.
        AutoSizeConfig.getInstance().stop(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        AutoSizeConfig.getInstance().restart();
    }

    /**
     * One indicator per swatch in build order, so list index i matches swatch i.
     */
    private List<View> colorSelectViews = new ArrayList<>();
    /**
     * Kept across palette rebuilds, so a new picture opens with the same swatch position selected.
     */
    int selectedColorIndex = 0;


}
