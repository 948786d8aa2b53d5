/*
 * Shows the user's saved drawings in a vertical list backed by the works list shared through
 * GlobalBeanManager, with a footer that holds a privacy link. initData registers with EventBus and
 * fetches the database helper, and initView builds the adapter and footer and fills the list.
 * GlobalBeanManager calls onMineListDataLoadSuccess to refill the list once its data has loaded.
 * Adapter callbacks lead to sharing, a storage-permission request followed by a download, or a
 * confirm dialog that deletes a work on an IO thread and updates the list on the main thread.
 * updateEmptyState runs after every refresh, delete and bus event, and sets which of the empty
 * view, list, top privacy link and footer privacy link is visible.
 */
package com.cytebex.learntodraw.ui.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.app.DrawApplication;
import com.cytebex.learntodraw.base.DrawBaseFragment;
import com.cytebex.learntodraw.bean.GlobalBeanManager;
import com.cytebex.learntodraw.bean.SvgItemBean;
import com.cytebex.learntodraw.model.ItemDataEvent;
import com.cytebex.learntodraw.event.WorksChangedEvent;
import com.cytebex.learntodraw.model.SvgItemWrapper;
import com.cytebex.learntodraw.database.DatabaseHelper;
import com.cytebex.learntodraw.database.table.SvgEntity;
import com.cytebex.learntodraw.interfaces.OnItemActionListener;
import com.cytebex.learntodraw.track.Tracker;
import com.cytebex.learntodraw.track.TrackManager;
import com.cytebex.learntodraw.ui.adapter.MineWorkAdapter;
import com.cytebex.learntodraw.utils.AppUtils;
import com.cytebex.learntodraw.utils.DeleteSubscriber;
import com.cytebex.learntodraw.utils.WorksFileHelper;
import com.tw.belrovio.base.mvp.BasePresenter;
import com.tw.belrovio.permission.PermissionItem;
import com.tw.belrovio.permission.PermissionListener;
import com.tw.belrovio.permission.PermissionRequester;
import com.tw.belrovio.permission.PermissionRes;
import com.tw.belrovio.util.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends DrawBaseFragment implements GlobalBeanManager.OnMineDataLoadInterface, OnItemActionListener<SvgItemBean> {


    private MineWorkAdapter workAdapter;

    /**
     * Holds the same list object that GlobalBeanManager returns, so removing an item here also
     * changes the shared list before it is stored back.
     */
    private List<SvgItemBean> worksList;

    private DatabaseHelper databaseHelper;

    private TextView privacyView;
    private View footerView;
    private View footerPrivacyView;
    private View emptyView;

    /**
     * A new dialog is built on each long click; the field is kept so that the negative button and
     * onDestroy can dismiss the one currently shown.
     */
    private AlertDialog deleteDialog;

    private RecyclerView recyclerView;
    /**
     * Used as the page category for every tracking event sent from this fragment.
     */
    private final String pageName = "work";

    public MineFragment() {
        // The tracker is created in the constructor, so it exists before any click or adapter
        // callback can use it.
        tracker2 = new TrackManager().getTracker();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both the top privacy text and the footer privacy text open the same agreement page in a
        // web view; any other id is handled only by the base class.
        switch (v.getId()) {
            case R.id.tv_privacy:
            case R.id.tv_footer_privacy: {
                AppUtils.openWebView(activity, "http://www.drawapp.example/qq/user_agreement",
                        activity.getString(R.string.webview_title));
            }
            break;
            default: {

            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_layout;
    }

    @Override
    protected void initData() {
        // This registration is what makes the two @Subscribe handlers receive events; onDestroy
        // removes it.
        EventBus.getDefault().register(this);
        databaseHelper = GlobalBeanManager.getInstance().getDatabaseHelper();
    }

    @Override
    protected void initView(View contentView) {
        preInitView();
        // Registering here makes onMineListDataLoadSuccess refresh this list once the shared works
        // list has loaded.
        GlobalBeanManager.getInstance().setListener(this);
        emptyView = contentView.findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        workAdapter = new MineWorkAdapter();
        workAdapter.setListener(this);
        privacyView = (TextView) contentView.findViewById(R.id.tv_privacy);
        privacyView.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        // The list's parent is passed only for layout parameters, with attachToRoot false, because
        // the footer is handed to the adapter below rather than added to the view tree.
        footerView = LayoutInflater.from(activity).inflate(R.layout.work_footer_view, (ViewGroup) recyclerView.getParent(), false);
        footerPrivacyView = footerView.findViewById(R.id.tv_footer_privacy);
        footerPrivacyView.setOnClickListener(this);
        recyclerView.setAdapter(workAdapter);

        workAdapter.setFooterView(footerView, 0);
        // This must come after privacyView and footerPrivacyView are assigned, because
        // updateEmptyState changes the visibility of both.
        refreshWorks();
    }

    private void refreshWorks() {
        // The shared list may be null here; both the visibility check and updateEmptyState treat
        // null as empty.
        worksList = GlobalBeanManager.getInstance().getWorksList();
        recyclerView.setVisibility(CollectionUtils.isEmpty(worksList) ? View.GONE : View.VISIBLE);
        workAdapter.setNewData(worksList);
        updateEmptyState();

    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is used on this screen, so null is returned.
        return null;
    }

    @Override
    public void onEdit(int pos, SvgItemBean data) {
    }

    @Override
    public void onShare(int pos, SvgItemBean data) {
        SvgEntity entity = (SvgEntity) data.obj;
        File shareWorkFile = WorksFileHelper.getImageDir(activity, entity.getWorkName());
        // The share only happens, and is only tracked, when the work name is non-empty and its
        // image file exists on disk.
        if (!TextUtils.isEmpty(entity.getWorkName()) && shareWorkFile.exists()) {
            AppUtils.shareFile(activity, shareWorkFile);

            tracker2.eventWithLabel(pageName, "share.click", entity.getName());
        }
    }

    @Override
    public void onDelete(int pos, SvgItemBean data) {
        SvgEntity entity = (SvgEntity) data.obj;
        File shareWorkFile = WorksFileHelper.getImageDir(activity, entity.getWorkName());
        // Asks for write-external-storage permission and downloads the work through
        // AppUtils.downloadWork once it is granted; the start, denied and never-ask callbacks do
        // nothing. The click is tracked whenever the file exists, whatever the permission outcome.
        if (entity != null && !TextUtils.isEmpty(entity.getWorkName()) && shareWorkFile.exists()) {

            final List<PermissionItem> permissionItems = new ArrayList<>();
            permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    getString(R.string.permission_read_external_storage), R.drawable.permission_ic_storage));
            PermissionRequester.with(activity).setTitleColor(R.color.red).setContentColor(R.color.red).setButtonColor(R.color.red).requestPermissions(
                    new ArrayList<PermissionRes>(), permissionItems, new PermissionListener()
                    {
                        @Override
                        public void onPermissionGranted() {
                            AppUtils.downloadWork(activity, entity.getWorkName());
                        }

                        @Override
                        public void onRequestStart() {

                        }

                        @Override
                        public void onPermissionDenied(String permission, int requestCode) {

                        }

                        @Override
                        public void onPermissionNeverAsk(String permission, int requestCode) {

                        }
                    });

            tracker2.eventWithLabel(pageName, "download.click", entity.getName());
        }

    }

    @Override
    public void onItemClick(int pos, SvgItemBean data) {
        SvgEntity svgEntity = (SvgEntity) data.obj;
        // A click only records a tracking event, and only for an entity that has a non-empty name.
        if (svgEntity != null && !TextUtils.isEmpty(svgEntity.getName())) {
            tracker2.eventWithLabel(pageName, "redraw.click", svgEntity.getName());
        }
    }

    @Override
    public void onItemLongClick(int pos, SvgItemBean data) {
        SvgEntity entity = (SvgEntity) data.obj;
        // pos and data are captured in the button listener, so the delete acts on the item that
        // was long-pressed even if the dialog stays open a while.
        deleteDialog = new AlertDialog.Builder(activity, R.style.BDAlertDialog)
                .setTitle(R.string.delete)
                .setMessage(R.string.paint_delete_dialog_msg)
                .setPositiveButton(R.string.paint_delete_dialog_positive_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteWork(pos, data);
                    }
                })
                .setNegativeButton(R.string.paint_delete_dialog_negative_btn, (dialog, which) -> dismissDeleteDialog(dialog, which))
                .create();
        deleteDialog.show();
        tracker2.eventWithLabel(pageName, "delete.click", entity.getName());
    }

    private void dismissDeleteDialog(DialogInterface dialog, int which) {
        if (deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
    }

    private void deleteWork(int pos, SvgItemBean data) {
        // The file delete and the database update run on Schedulers.io, and the result is handled
        // on the main thread, where the views are touched. Any exception thrown in subscribe
        // reaches onError, which only shows a failure toast and leaves the list unchanged.
        Observable.create(new ObservableOnSubscribe<SvgItemBean>()
        {
            @Override
            public void subscribe(ObservableEmitter<SvgItemBean> e) throws Exception {
                SvgEntity entity = (SvgEntity) data.obj;
                WorksFileHelper.deleteWork(entity.getWorkName());
                // Clearing the work name before updateSvg stores the entity with no work attached,
                // while the drawing record itself stays in the database.
                entity.setWorkName(null);
                databaseHelper.updateSvg(entity);
                e.onNext(data);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeleteSubscriber()
                {
                    public void onSuccess(SvgItemBean svgItemBean) {
                        // Removes by index, so pos must still point to the same item as when the
                        // dialog was opened.
                        worksList.remove(pos);
                        GlobalBeanManager.getInstance().setWorksList(worksList);
                        // Posting the item wrapped with -1, -1 lets other screens on the bus learn
                        // which item lost its work.
                        EventBus.getDefault().post(new SvgItemWrapper(-1, -1, svgItemBean));
                        workAdapter.notifyDataSetChanged();
                        emptyView.setVisibility(worksList.size() == 0 ? View.VISIBLE : View.GONE);
                        updateEmptyState();
                        showToast(R.string.delete_suc);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast(R.string.delete_fail);
                    }

                    @Override
                    public void onNext(Object o) {
                        // Forwards each emitted item to onSuccess, where the list and views are
                        // updated.
                        onSuccess((SvgItemBean) o);
                    }
                });
    }

    /**
     * With 0 works the empty view shows and the list hides; with 1 the list shows and the privacy
     * text stays at the top; with 2 or more the top text hides and the footer privacy text shows
     * instead.
     */
    private void updateEmptyState() {
        if (worksList == null || worksList.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        if (CollectionUtils.isEmpty(worksList) || worksList.size() <= 1) {
            privacyView.setVisibility(View.VISIBLE);
            footerPrivacyView.setVisibility(View.GONE);
        } else {
            privacyView.setVisibility(View.GONE);
            footerPrivacyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with initData, so the bus no longer delivers events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        // A dialog still showing is dismissed and the reference dropped, so it does not outlive
        // the fragment's activity window.
        if (deleteDialog != null) {
            if (deleteDialog.isShowing()) {
                deleteDialog.dismiss();
            }
            deleteDialog = null;
        }
        if (DrawApplication.getLeakWatcher() != null) {
            DrawApplication.getLeakWatcher().watch(this);
        }
    }

    /**
     * Priority 1 means EventBus calls this handler before lower-priority main-thread subscribers;
     * it only redraws from the list already held.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onMessageEvent(final WorksChangedEvent event) {
        updateEmptyState();
        workAdapter.notifyDataSetChanged();
    }

    /**
     * Handles the other event type the same way, at the default priority 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0)
    public void onMessageEvent(final ItemDataEvent event) {
        updateEmptyState();
        workAdapter.notifyDataSetChanged();

    }


    @Override
    public void onMineListDataLoadSuccess() {
        // Fetches the list again from GlobalBeanManager, because loading may have replaced the
        // list object.
        refreshWorks();
    }
    /**
     * Assigned in the constructor and used for every share, download, redraw and delete tracking
     * event.
     */
    private Tracker tracker2;

}
