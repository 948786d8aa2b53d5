/*
 * Shows the user's works as a two-column grid, with the number of works drawn as digit images,
 * backed by the works list shared through GlobalBeanManager. initData either asks
 * FirstPagePresenter to load data when the shared list is empty or builds the grid at once through
 * showEmptyMine, which onMineListDataLoadSuccess also calls after a load. Selecting a grid item
 * stores it in selectedItem and opens HomeEditSvgDialog, whose share, download, redraw, edit and
 * delete callbacks all act on that stored item. Setting and feedback dialogs are created on first
 * use, reused, and released in onDestroy. A delete removes the work file and its name from the
 * stored work list on an IO thread, then updates the shared lists, posts an event and redraws the
 * count.
 */
package com.cytebex.learntodraw.ui.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.app.DrawApplication;
import com.cytebex.learntodraw.base.DrawBaseFragment;
import com.cytebex.learntodraw.bean.FeedbackModel;
import com.cytebex.learntodraw.bean.GlobalBeanManager;
import com.cytebex.learntodraw.bean.SvgItemBean;
import com.cytebex.learntodraw.event.WorksChangedEvent;
import com.cytebex.learntodraw.model.SvgItemWrapper;
import com.cytebex.learntodraw.database.DatabaseHelper;
import com.cytebex.learntodraw.database.table.SvgEntity;
import com.cytebex.learntodraw.dialog.FeedbackDialog;
import com.cytebex.learntodraw.dialog.HomeEditSvgDialog;
import com.cytebex.learntodraw.dialog.SettingDialog;
import com.cytebex.learntodraw.interfaces.OnSvgItemSelectedListener;
import com.cytebex.learntodraw.track.log.StatisLogger;
import com.cytebex.learntodraw.ui.adapter.MineItemAdapter;
import com.cytebex.learntodraw.ui.contract.MineView;
import com.cytebex.learntodraw.ui.paint.paint.PaintActivity;
import com.cytebex.learntodraw.ui.paint.paint.fragment.PaintFragment;
import com.cytebex.learntodraw.ui.presenter.FirstPagePresenter;
import com.cytebex.learntodraw.utils.AppUtils;
import com.cytebex.learntodraw.utils.DeleteSubscriber;
import com.cytebex.learntodraw.utils.EmptyPermissionCallback;
import com.cytebex.learntodraw.utils.WorksFileHelper;
import com.tw.belrovio.base.mvp.BasePresenter;
import com.tw.belrovio.permission.PermissionItem;
import com.tw.belrovio.permission.PermissionRequester;
import com.tw.belrovio.permission.PermissionRes;
import com.tw.belrovio.util.CollectionUtils;
import com.tw.belrovio.util.DeviceUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineNewFragment extends DrawBaseFragment<FirstPagePresenter> implements GlobalBeanManager.OnMineDataLoadInterface, HomeEditSvgDialog.ActionListener, FeedbackDialog.FeedbackListener, SettingDialog.SettingListener, MineView {
    private RecyclerView recyclerView;

    private MineItemAdapter worksAdapter;

    private List<SvgItemBean> worksList;
    private HomeEditSvgDialog editDialog;
    private SettingDialog settingDialog;
    private FeedbackDialog feedbackDialog;
    private AlertDialog deleteDialog;
    /**
     * Set only by the grid's selection callback in showEmptyMine; onRedraw, onEdit and onDelete
     * use it without a null check, so they rely on an item having been selected first.
     */
    private SvgItemBean selectedItem;
    private DatabaseHelper databaseHelper;
    private LinearLayout numberContainer;
    private ImageView settingButton;
    private ImageView feedbackButton;
    /**
     * Loaded and attached to the feedback button in initView, then cancelled and cleared in
     * onDestroy.
     */
    private Animation feedbackAnimation;

    private final String pageName = "mine";
    /**
     * Created when the fragment is built, so createPresenter and initData use the same instance.
     */
    private FirstPagePresenter presenter = new FirstPagePresenter();

    // Maps each digit of the number to its drawable; Chinese locale appends a unit image.
    private List<Integer> numberToDrawables(final String number) {
        // For example "15" gives ic_font_1 then ic_font_5, followed by ic_font_unit when the
        // device language is "zh".
        final List<Integer> list = new ArrayList<>();
        char[] chars = number.toCharArray();
        Integer i;
        for (char aChar : chars) {
            switch (aChar) {
                case '1':
                    i = R.drawable.ic_font_1;
                    break;
                case '2':
                    i = R.drawable.ic_font_2;
                    break;
                case '3':
                    i = R.drawable.ic_font_3;
                    break;
                case '4':
                    i = R.drawable.ic_font_4;
                    break;
                case '5':
                    i = R.drawable.ic_font_5;
                    break;
                case '6':
                    i = R.drawable.ic_font_6;
                    break;
                case '7':
                    i = R.drawable.ic_font_7;
                    break;
                case '8':
                    i = R.drawable.ic_font_8;
                    break;
                case '9':
                    i = R.drawable.ic_font_9;
                    break;
                case '0':
                    i = R.drawable.ic_font_0;
                    break;
                default:
                    // Any character that is not a digit is skipped by continue, so it adds no
                    // drawable and never re-adds the previous digit.
                    continue;
            }
            list.add(i);
        }
        if ("zh".equals(DeviceUtils.getLanguage())) {
            list.add(R.drawable.ic_font_unit);
        }
        return list;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_mine_layout;
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        databaseHelper = GlobalBeanManager.getInstance().getDatabaseHelper();
        // When the shared list is empty the presenter loads the data; otherwise the grid is built
        // at once, which needs recyclerView and numberContainer from initView to exist already.
        if (CollectionUtils.isEmpty(GlobalBeanManager.getInstance().getWorksList())) {
            presenter.loadFirstPage();
        } else {
            showEmptyMine();
        }
    }

    @Override
    protected void initView(View contentView) {
        preInitView();
        // Registers this fragment so that onMineListDataLoadSuccess rebuilds the grid once the
        // shared list has loaded.
        GlobalBeanManager.getInstance().setListener(this);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.mine_recyclerView);
        numberContainer = (LinearLayout) contentView.findViewById(R.id.ic_mine_num_lay);
        settingButton = (ImageView) contentView.findViewById(R.id.mine_title_setting);
        settingButton.setOnClickListener(this);
        feedbackButton = (ImageView) contentView.findViewById(R.id.mine_feedback);
        feedbackButton.setOnClickListener(this);
        feedbackAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_feedback);
        feedbackButton.setAnimation(feedbackAnimation);
    }

    @Override
    public BasePresenter createPresenter() {
        return getPresenter();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The settings button opens the setting dialog, the feedback button opens the feedback
        // dialog, and each click is tracked; any other id is handled only by the base class.
        if (id != R.id.mine_title_setting) {
            if (id == R.id.mine_feedback) {
                showFeedbackDialog();
                tracker.event(pageName, "feedback.click");
            }
        } else {
            showSettingDialog();
            tracker.event(pageName, "setting.click");
        }
    }

    private void showEditDialog(SvgEntity showSvgEntity) {
        // The edit dialog is built once in MINE_MODE and reused; each call only swaps in the
        // entity to show.
        if (editDialog == null) {
            editDialog = new HomeEditSvgDialog(activity, HomeEditSvgDialog.HomeEditDialogModelEnum.MINE_MODE);
            editDialog.setListener(this);
        }
        editDialog.showEntity(showSvgEntity);

        // Tracking needs the entity's name, so nothing is recorded for a null entity.
        if (showSvgEntity != null) {
            tracker.eventWithLabel(pageName, "item.click", showSvgEntity.getName());
        }
    }

    private void dismissEditDialog() {
        if (editDialog != null) {
            editDialog.dismiss();
        }
    }

    private void showSettingDialog() {
        if (settingDialog == null) {
            settingDialog = new SettingDialog(activity);
            settingDialog.setListener(this);
        }
        settingDialog.show();
    }

    private void dismissSettingDialog() {
        if (settingDialog != null) {
            settingDialog.dismiss();
        }
    }

    private void showFeedbackDialog() {
        if (feedbackDialog == null) {
            feedbackDialog = new FeedbackDialog(activity);
            feedbackDialog.setListener(this);
        }
        feedbackDialog.show();
    }

    private void dismissFeedbackDialog() {
        if (feedbackDialog != null) {
            feedbackDialog.dismiss();
        }
    }

    @Override
    public void onFeedback() {
        // Called from the setting dialog; it opens the feedback dialog and tracks the click under
        // the "setting" category instead of this page's.
        showFeedbackDialog();
        tracker.event("setting", "feedback.click");
    }

    @Override
    public void onAgreement() {
        AppUtils.openWebView(activity, "http://www.drawapp.example/qq/user_agreement",
                activity.getString(R.string.webview_title));
        tracker.event("setting", "agreement.click");
    }

    @Override
    public void onClose() {
        dismissSettingDialog();
        tracker.event("setting", "close.click");
    }


    @Override
    public void onShare() {
        // A work name is required before the file lookup; the share itself, and closing the edit
        // dialog, also need the image file to exist, while the click is tracked whenever a work
        // name is present.
        if (selectedItem != null && selectedItem.obj != null && ((SvgEntity) selectedItem.obj).getWorkName() != null) {
            SvgEntity entity = (SvgEntity) selectedItem.obj;
            String name = entity.getWorkName();
            File shareWorkFile = WorksFileHelper.getImageDir(activity, name);
            if (!TextUtils.isEmpty(name) && shareWorkFile.exists()) {
                AppUtils.shareFile(activity, shareWorkFile);
                dismissEditDialog();
            }
            tracker.eventWithLabel(pageName, "share.click", entity.getName());
        }
    }

    @Override
    public void onDelete() {
        // The positive button deletes the selected item and closes the edit dialog as well; the
        // negative button only closes this confirm dialog.
        deleteDialog = new AlertDialog.Builder(activity, R.style.BDAlertDialog)
                .setTitle(R.string.delete)
                .setMessage(R.string.paint_delete_dialog_msg)
                .setPositiveButton(R.string.paint_delete_dialog_positive_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteWork(selectedItem);
                        dismissEditDialog();
                    }
                })
                .setNegativeButton(R.string.paint_delete_dialog_negative_btn, (dialog, which) -> dismissDeleteDialog(dialog, which))
                .create();
        deleteDialog.show();
        // selectedItem is dereferenced here without a check, so this depends on a grid selection
        // having been made.
        SvgEntity entity = (SvgEntity) selectedItem.obj;
        if (entity != null) {
            tracker.eventWithLabel(pageName, "delete.click", entity.getName());
        }
    }


    private void dismissDeleteDialog(DialogInterface dialog, int which) {
        if (deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
    }

    private void deleteWork(SvgItemBean data) {
        // The copy gets a fresh SvgEntity holding only the work name, name and id, taken before
        // the background step changes the work name on data.obj, so deleteDataFromGalleryList
        // later receives the name that was actually deleted.
        SvgItemBean galleryBean = new SvgItemBean(data);
        SvgEntity entity = (SvgEntity) data.obj;
        if (entity != null) {
            SvgEntity svgEntity = new SvgEntity();
            svgEntity.setWorkName(entity.getWorkName());
            svgEntity.setName(entity.getName());
            svgEntity.setId(entity.getId());
            galleryBean.obj = svgEntity;
        }
        Observable.create(new ObservableOnSubscribe<SvgItemBean>() {
            @Override
            public void subscribe(ObservableEmitter<SvgItemBean> e) {
                // The stored record is looked up by the item's id; if none is found the stream
                // fails and the user only sees the failure toast.
                SvgEntity storedEntity = databaseHelper.getSvgByName(data.id);
                SvgEntity workEntity = (SvgEntity) data.obj;
                if (storedEntity == null) {
                    e.onError(new RuntimeException());
                } else {
                    WorksFileHelper.deleteWork(workEntity.getWorkName());
                    List<String> workList = storedEntity.getWorklist();
                    // Example: a stored work list of ["a", "b"] with "a" being deleted becomes
                    // ["b"], and both the stored and the in-memory entity then take "b" as their
                    // work name; removing the last name sets both names to null.
                    if (!CollectionUtils.isEmpty(workList) && workEntity != null) {
                        String name = workEntity.getWorkName();
                        if (workList.contains(name)) {
                            workList.remove(name);
                        }
                    }
                    storedEntity.setWorklist(workList);
                    if (!CollectionUtils.isEmpty(workList)) {
                        storedEntity.setWorkName(workList.get(0));
                        workEntity.setWorkName(workList.get(0));
                    } else {
                        storedEntity.setWorkName(null);
                        workEntity.setWorkName(null);
                    }
                    databaseHelper.updateSvg(storedEntity);
                    // The in-memory entity gets the shortened list too, so it matches what was
                    // written to the database.
                    workEntity.setWorklist(workList);
                    e.onNext(data);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeleteSubscriber() {
                    public void onSuccess(SvgItemBean svgItemBean) {
                        // Removes by object rather than by index, so this works even if the list
                        // was reordered while the delete ran.
                        worksList.remove(svgItemBean);
                        GlobalBeanManager.getInstance().setWorksList(worksList);
                        // The deleted item is also removed from GlobalBeanManager's svg data and,
                        // through the copy made earlier, from its gallery list.
                        GlobalBeanManager.getInstance().deleteSvg(svgItemBean);
                        GlobalBeanManager.getInstance().deleteDataFromGalleryList(galleryBean);
                        // Posting the item wrapped with -1, -1 lets other screens on the bus learn
                        // which item changed.
                        EventBus.getDefault().post(new SvgItemWrapper(-1, -1, svgItemBean));
                        worksAdapter.notifyDataSetChanged();
                        refreshNumberView();
                        showToast(R.string.delete_suc);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast(R.string.delete_fail);
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((SvgItemBean) o);
                    }
                });
    }

    @Override
    public void onRedraw() {
        // Opens the painter in fill mode on the selected item with isEdit false; onEdit below does
        // the same with isEdit true.
        openPaint(PaintFragment.DrawModelEnum.FILL_MODE, false);
        dismissEditDialog();
        SvgEntity entity = (SvgEntity) selectedItem.obj;

        if (entity != null) {
            tracker.eventWithLabel(pageName, "Redraw.click", entity.getName());
        }
    }

    @Override
    public void onDownload() {
        // Storage permission is asked only when the image file exists, and the download and
        // closing of the edit dialog run only on grant; the click is tracked whenever a work name
        // is present.
        if (selectedItem != null && selectedItem.obj != null && ((SvgEntity) selectedItem.obj).getWorkName() != null) {
            SvgEntity entity = (SvgEntity) selectedItem.obj;
            String name = entity.getWorkName();
            File shareWorkFile = WorksFileHelper.getImageDir(activity, name);
            if (!TextUtils.isEmpty(name) && shareWorkFile.exists()) {
                final List<PermissionItem> permissionItems = new ArrayList<>();
                permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        getString(R.string.permission_read_external_storage), R.drawable.permission_ic_storage));
                PermissionRequester.with(activity).titleColor(R.color.red).desColor(R.color.red).buttonColor(R.color.red).requestPermission(
                        new ArrayList<PermissionRes>(), permissionItems, new EmptyPermissionCallback() {
                            @Override
                            public void onGranted() {
                                AppUtils.downloadWork(activity, name);
                                dismissEditDialog();
                            }
                        });

            }
            tracker.eventWithLabel(pageName, "download.click", entity.getName());
        }
    }

    @Override
    public void onEdit() {
        openPaint(PaintFragment.DrawModelEnum.FILL_MODE, true);
        dismissEditDialog();
        SvgEntity entity = (SvgEntity) selectedItem.obj;

        if (entity != null) {
            tracker.eventWithLabel(pageName, "edit.click", entity.getName());
        }
    }

    @Override
    public void onFeedbackClose() {
        dismissFeedbackDialog();
    }

    @Override
    public void onPolicy() {
        AppUtils.openWebView(activity, "http://www.drawapp.example/qq/user_agreement",
                activity.getString(R.string.webview_title));
        tracker.event("setting", "policy.click");
    }

    @Override
    public void onSubmit(Map<String, FeedbackModel> data) {
        // The success toast and the dialog close happen straight after handing the data to the
        // presenter, without waiting for any submit result.
        presenter.submitFeedback(data);
        showToast(R.string.mine_feedback_submit);
        dismissFeedbackDialog();
        tracker.event("feedback", "submit.click");
    }

    private void openPaint(PaintFragment.DrawModelEnum modelEnum, boolean isEdit) {
        PaintActivity.start(activity, selectedItem, modelEnum, isEdit, -1, -1, "");
        // A page view is logged under the selected item's id every time the painter is opened.
        StatisLogger.logPageView(selectedItem.id);
    }

    @Override
    public void onMineListDataLoadSuccess() {
        // Rebuilds the grid from the shared list once loading has finished.
        showEmptyMine();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus, then releases each dialog that was created and stops the
        // feedback animation so that none of them outlives the fragment.
        EventBus.getDefault().unregister(this);
        if (DrawApplication.getLeakWatcher() != null) {
            DrawApplication.getLeakWatcher().watch(this);
        }
        if (editDialog != null) {
            editDialog.release();
        }
        if (deleteDialog != null) {
            if (deleteDialog.isShowing()) {
                deleteDialog.dismiss();
            }
            deleteDialog = null;
        }

        if (settingDialog != null) {
            settingDialog.release();
        }

        if (feedbackDialog != null) {
            feedbackDialog.release();
        }
        feedbackButton.clearAnimation();
        if (feedbackAnimation != null) {
            feedbackAnimation.cancel();
            feedbackAnimation = null;
        }
    }

    /**
     * Each call builds a new adapter and layout manager from the shared list. A null or empty list
     * becomes a new empty list, stored back in GlobalBeanManager so that later updates reach the
     * grid; the count shows "0".
     */
    @Override
    public void showEmptyMine() {
        worksList = GlobalBeanManager.getInstance().getWorksList();
        if (CollectionUtils.isEmpty(worksList)) {
            worksList = new ArrayList<>();
            GlobalBeanManager.getInstance().setWorksList(worksList);
        }
        worksAdapter = new MineItemAdapter(activity, worksList, new OnSvgItemSelectedListener() {
            @Override
            public void onItemSelected(SvgItemBean selectItemBean) {
                selectedItem = selectItemBean;
                showEditDialog((SvgEntity) selectedItem.obj);
            }
        });
        // The grid has two columns; each position's span size comes from the adapter's
        // resolveViewType.
        GridLayoutManager manager = new GridLayoutManager(activity, 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return worksAdapter.resolveViewType(position);
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(worksAdapter);
        refreshNumberView();

    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onMessageEvent(final WorksChangedEvent event) {
        // Priority 1 means EventBus calls this before lower-priority main-thread subscribers; it
        // redraws the count and the grid from the list already held.
        refreshNumberView();
        worksAdapter.notifyDataSetChanged();
    }

    private void refreshNumberView() {
        // Example: 12 works gives "12", which becomes two digit images, plus the unit image in a
        // "zh" locale. worksList must be non-null here, which showEmptyMine makes sure of.
        List<Integer> numberList = numberToDrawables(worksList.size() + "");
        // Old digit views are removed first so that repeated calls replace the count instead of
        // appending to it.
        numberContainer.removeAllViews();
        for (Integer integer : numberList) {
            ImageView numberView = new ImageView(activity);
            numberView.setImageResource(integer);
            numberContainer.addView(numberView);
        }
    }

    /**
     * Returns the presenter created with the fragment; createPresenter hands this same instance to
     * the base class.
     */
    public FirstPagePresenter getPresenter() {
        return presenter;
    }

}
