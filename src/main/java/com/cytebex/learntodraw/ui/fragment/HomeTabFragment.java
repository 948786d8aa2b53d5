/*
 * Shows one page of the home pager: a two-column grid of drawing items for the tab type passed to
 * newInstance. Loading is lazy: loadData asks the presenter only once the view exists, the page is
 * visible and the adapter is empty, and the presenter answers through showSvgItems or clearItems.
 * Tapping an item that has saved local work opens HomeEditSvgDialog, whose share, download, redraw
 * and edit actions return through the ActionListener methods using the stored clickedItem,
 * clickPosition and clickY. Otherwise the tap opens the painting screen. EventBus events update
 * the attached entity of matching items. On the "chosen" tab, while rewards apply, a native ad
 * holder is kept and the first ad is placed at index 3.
 */
package com.cytebex.learntodraw.ui.fragment;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.app.DrawApplication;
import com.cytebex.learntodraw.base.DrawBaseLazyFragment;
import com.cytebex.learntodraw.bean.SvgItemBean;
import com.cytebex.learntodraw.model.ItemDataEvent;
import com.cytebex.learntodraw.model.SvgItemWrapper;
import com.cytebex.learntodraw.database.table.SvgEntity;
import com.cytebex.learntodraw.dialog.HomeEditSvgDialog;
import com.cytebex.learntodraw.interfaces.Contract;
import com.cytebex.learntodraw.interfaces.Marker;
import com.cytebex.learntodraw.interfaces.OnSvgItemClickListener;
import com.cytebex.learntodraw.track.Tracker;
import com.cytebex.learntodraw.track.TrackManager;
import com.cytebex.learntodraw.track.log.StatisLogger;
import com.cytebex.learntodraw.ui.adapter.HomeTabAdapter;
import com.cytebex.learntodraw.ui.contract.SvgListView;
import com.cytebex.learntodraw.ui.paint.paint.PaintActivity;
import com.cytebex.learntodraw.ui.paint.paint.fragment.PaintFragment;
import com.cytebex.learntodraw.ui.presenter.TabListPresenter;
import com.cytebex.learntodraw.utils.AdRewardHelper;
import com.cytebex.learntodraw.utils.AppUtils;
import com.cytebex.learntodraw.utils.EmptyPermissionCallback;
import com.cytebex.learntodraw.utils.WorksFileHelper;
import com.cytebex.learntodraw.view.ad.AdCallbackHolder;
import com.tw.belrovio.base.mvp.BasePresenter;
import com.tw.belrovio.permission.PermissionItem;
import com.tw.belrovio.permission.PermissionRequester;
import com.tw.belrovio.permission.PermissionRes;
import com.tw.belrovio.util.CollectionUtils;
import com.tw.belrovio.util.ToastUtils;
import com.tw.ixtero.util.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public
class HomeTabFragment extends DrawBaseLazyFragment<TabListPresenter> implements HomeEditSvgDialog.ActionListener,
        OnSvgItemClickListener, Marker, SvgListView {

    private RecyclerView recyclerView;
    private HomeTabAdapter adapter;
    private String tabType;
    /**
     * Adapter position minus header count, so it indexes the data list rather than the adapter
     * rows.
     */
    private int clickPosition;
    /**
     * Vertical coordinate reported with the click, passed on to PaintActivity.
     */
    private int clickY;
    /**
     * Last tapped item; the dialog callbacks act on it.
     */
    private SvgItemBean clickedItem;
    /**
     * The same list handed to the adapter, so inserting or removing the ad row or changing obj
     * here shows after a notify.
     */
    private List<SvgItemBean> itemList;
    private HomeEditSvgDialog editDialog;
    private Tracker eventTracker = new TrackManager().getTracker();
    private TabListPresenter tabPresenter = new TabListPresenter();
    /**
     * insertNativeAd reads index 0; releaseNativeAds hands every entry back to the holder and
     * empties the list.
     */
    private List<Object> nativeAds = new ArrayList<>();
    /**
     * Non-null only between initNativeAds and releaseNativeAds.
     */
    AdCallbackHolder nativeAdManager;

    /**
     * The tab type is stored under "type"; initView reads it back, with "" as the default.
     */
    public static
    HomeTabFragment newInstance(String type) {
        HomeTabFragment fragment = new HomeTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private
    void showEditDialog(SvgEntity svgEntity) {
        // The dialog is built once and reused for later items; only its entity changes.
        if (editDialog == null) {
            editDialog = new HomeEditSvgDialog(activity);
            editDialog.setListener(this);
        }
        editDialog.showEntity(svgEntity);
    }

    private
    void openPaintMode(PaintFragment.DrawModelEnum drawModelEnum, boolean newPainting) {
        openPaintWithFlags(drawModelEnum, newPainting, true);
    }

    /**
     * Requires clickedItem to be set, since its id is logged right after starting the painting
     * screen with the stored click position and y.
     */
    private
    void openPaintWithFlags(PaintFragment.DrawModelEnum drawModelEnum, boolean newPainting, boolean local) {
        PaintActivity.start(activity, clickedItem, drawModelEnum, newPainting,
                clickY, clickPosition, "");
        StatisLogger.logPageView(clickedItem.id);
    }

    private
    void releaseNativeAds(boolean removeFromList) {

        // Does nothing when no holder exists. Otherwise it removes the ad row at index 3 if
        // present, returns each ad to the holder, then ends and drops the holder.
        if (nativeAdManager != null) {
            // Drop the native ad item that was inserted at position 3
            if (itemList != null && itemList.size() > 3 && itemList.get(3).itemType
                    == SvgItemBean.AD_ITEM) {
                itemList.remove(3);
                adapter.notifyDataSetChanged();
            }

            for (Object o : nativeAds) {
                nativeAdManager.onResult(o);
            }
            nativeAds.clear();

            nativeAdManager.onEnd();
            nativeAdManager = null;
        }
    }

    private
    void onItemClicked() {
        // Items with saved work open the edit dialog; others open painting only when both id and
        // svgSrc are non-empty, so an incomplete item does nothing.
        if (hasLocalWork()) {
            showEditDialog((SvgEntity) clickedItem.obj);
        } else {
            if (clickedItem != null && !TextUtils.isEmpty(clickedItem.id) && !TextUtils
                    .isEmpty(clickedItem.svgSrc)) {
                openPaintMode(PaintFragment.DrawModelEnum.FILL_MODE, false);
            }
        }

    }

    private
    void dismissEditDialog() {
        if (editDialog != null) {
            editDialog.dismiss();
        }
    }

    /**
     * True only when the item carries an entity with a non-null work name and that work's image
     * directory exists on disk.
     */
    private
    boolean hasLocalWork() {
        boolean localWorkFile = false;
        if (clickedItem != null && clickedItem.obj != null) {
            SvgEntity entity = (SvgEntity) clickedItem.obj;
            if (entity.getWorkName() != null && WorksFileHelper.getImageDir(activity,
                    entity.getWorkName()).exists()) {
                localWorkFile = true;
            }
        }
        return localWorkFile;
    }

    private
    void initNativeAds() {

        // Creates the ad holder and starts it; releaseNativeAds ends it and clears the reference.
        nativeAdManager = new AdCallbackHolder(2,
                new Contract.Listener() {
                });

        nativeAdManager.onStart();
    }

    private
    void insertNativeAd() {
        // Shows the first loaded native ad as the fourth list item
        if (itemList != null && itemList.size() > 3 && nativeAds.size() > 0) {
            SvgItemBean adItem = new SvgItemBean();
            adItem.itemType = SvgItemBean.AD_ITEM;
            adItem.nativeAd = nativeAds.get(0);
            itemList.add(3, adItem);
        }
    }

    @Override
    protected
    void initView(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            tabType = arguments.getString("type", "");
        }
        // Marking the view as ready here lets loadData proceed once the page is visible.
        hasLoaded = true;

        recyclerView = view.findViewById(R.id.recyclerView);
        adapter = new HomeTabAdapter();
        adapter.setItemListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public
            int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Every row, the ad row included, takes one of the two columns.
                return 1;
            }
        });
        // The grid stays hidden until showSvgItems delivers data.
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public
    void onItemClick(SvgItemBean itemBean, int position, int y) {
        // Without a network connection, the tap only shows a toast: no click state is stored and
        // nothing is tracked.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            ToastUtils.showResToast(getContext(), R.string.network_link_fail);
            return;
        }
        clickPosition = position - adapter.getHeaderLayoutCount();
        clickY = y;
        clickedItem = itemBean;
        onItemClicked();
        eventTracker.eventWithLabel(tabType, "item.click", itemBean.id);
    }

    @Override
    public
    void showSvgItems(List<SvgItemBean> list) {
        showContentView();
        itemList = list;
        // The ad row is inserted before the list reaches the adapter, so it appears in the first
        // render.
        insertNativeAd();
        adapter.setNewData(itemList);
        recyclerView.setVisibility(View.VISIBLE);
    }


    @Override
    protected
    int getLayoutId() {
        return R.layout.fragment_home_tab_layout;
    }

    @Override
    protected
    void initData() {
        // loadData may skip the request if the page is not yet visible; the later visibility
        // change loads it instead.
        loadData();
        if ("chosen".equals(tabType) && AdRewardHelper.shouldShowReward()) {
            initNativeAds();
        }
    }

    @Override
    public
    void onShare() {
        // Shares only when the clicked item has a saved work file on disk, then closes the dialog
        // and logs the share.
        if (clickedItem != null && clickedItem.obj != null && ((SvgEntity) clickedItem.obj).getWorkName
                () != null) {
            String workPath = ((SvgEntity) clickedItem.obj).getWorkName();
            File saveFile = WorksFileHelper.getImageDir(activity, workPath);
            if (!TextUtils.isEmpty(workPath) && saveFile.exists()) {
                AppUtils.shareWork(activity, saveFile);
                dismissEditDialog();
                eventTracker.eventWithLabel(tabType, "share.click", clickedItem.id);
            }
        }
    }

    @Override
    protected
    void loadData() {
        // All three conditions must hold: a page not yet visible waits, and a page that already
        // has data is not reloaded. The presenter is reset first so the request starts fresh.
        if (hasLoaded && userVisible && adapter.getData().size() == 0) {
            tabPresenter.reset();
            tabPresenter.loadTabList(tabType);
        }
    }

    @Override
    public
    void onReload() {
        super.onReload();
        // Unlike loadData, a reload requests again without resetting the presenter.
        tabPresenter.loadTabList(tabType);
    }

    @Override
    public
    BasePresenter createPresenter() {
        return this.getPresenter();
    }

    @Override
    public
    void onDelete() {

    }

    @Override
    public
    void onRedraw() {
        // Redraw continues the existing painting (newPainting false), while onEdit passes true to
        // start a new one.
        openPaintMode(PaintFragment.DrawModelEnum.FILL_MODE, false);
        dismissEditDialog();
        if (clickedItem != null) {
            eventTracker.eventWithLabel(tabType, "redraw.click", clickedItem.id);
        }
    }

    @Override
    public
    void onDownload() {
        if (clickedItem != null && clickedItem.obj != null && ((SvgEntity) clickedItem.obj).getWorkName
                () != null) {
            String workPath = ((SvgEntity) clickedItem.obj).getWorkName();
            File saveFile = WorksFileHelper.getImageDir(activity, workPath);
            // Only an existing saved work can be downloaded. The save runs once write permission
            // is granted, but the click is logged as soon as permission is requested.
            if (!TextUtils.isEmpty(workPath) && saveFile.exists()) {
                List<PermissionItem> permissionItems = new ArrayList<>();
                ArrayList<PermissionRes> permissionRes = new ArrayList<>();
                PermissionItem permissionItem = new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        getString(R.string.permission_read_external_storage),
                        R.drawable.permission_ic_storage);
                permissionItems.add(permissionItem);

                PermissionRequester.with(activity)
                        .titleColor(R.color.red)
                        .desColor(R.color.red)
                        .setIconColor(R.color.red)
                        .requestPermission(permissionRes, permissionItems, new EmptyPermissionCallback() {
                            @Override
                            public
                            void onGranted() {
                                AppUtils.saveWork(activity, workPath);
                                dismissEditDialog();
                            }
                        });
                eventTracker.eventWithLabel(tabType, "download.click", clickedItem.id);
            }
        }
    }

    public
    TabListPresenter getPresenter() {
        return tabPresenter;
    }

    @Override
    public
    void onEdit() {
        openPaintMode(PaintFragment.DrawModelEnum.FILL_MODE, true);
        dismissEditDialog();
        if (clickedItem != null) {
            eventTracker.eventWithLabel(tabType, "edit.click", clickedItem.id);
        }
    }

    @Override
    public
    void clearItems() {
        // The error view appears only if no items have been shown yet; an already filled grid
        // stays.
        if (CollectionUtils.isEmpty(itemList)) {
            showErrorView();
        }
    }

    @Override
    public
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration follows the fragment's own lifetime rather than its view's, matched by
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public
    void onDestroy() {
        super.onDestroy();
        if (editDialog != null) {
            editDialog.release();
        }
        EventBus.getDefault().unregister(this);
        if (DrawApplication.getLeakWatcher() != null) {
            DrawApplication.getLeakWatcher().watch(this);
        }
        // Also removes any inserted ad row and hands the ads back to the holder.
        releaseNativeAds(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public
    void onMessageEvent(SvgItemWrapper event) {
        if (event == null || event.item == null) {
            return;
        }

        if (CollectionUtils.isEmpty(itemList)) {
            return;
        }

        SvgItemBean model = event.item;
        boolean notifyDataChanged = false;
        if (model.obj != null) {
            SvgEntity svgEntity = (SvgEntity) model.obj;
            String targetItemId = svgEntity.getName();
            List<String> worklist = svgEntity.getWorklist();
            for (SvgItemBean itemBean : itemList) {
                if (itemBean != null && itemBean.id != null && itemBean.id.equals(targetItemId)) {
                    itemBean.obj = CollectionUtils.isEmpty(worklist)? null : svgEntity;
                    notifyDataChanged = true;
                    break;
                }
            }
        }

        if (notifyDataChanged) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Priority 1 makes this run before lower-priority subscribers to the same event; here the
     * entity is attached unconditionally to the matching item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public
    void onMessageEvent(ItemDataEvent event) {
        if (event == null) {
            return;
        }

        if (CollectionUtils.isEmpty(itemList)) {
            return;
        }

        SvgEntity svgEntity = (SvgEntity) event.item.obj;

        if (svgEntity == null) {
            return;
        }

        String targetItemId = svgEntity.getName();
        boolean notifyDataChanged = false;

        for (SvgItemBean itemBean : itemList) {
            if (itemBean != null && itemBean.id != null && itemBean.id.equals(targetItemId)) {
                itemBean.obj = svgEntity;
                notifyDataChanged = true;
                break;
            }
        }

        if (notifyDataChanged) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public
    void onResume() {
        super.onResume();
        // On the "chosen" tab with rewards allowed, a missing holder is recreated. Otherwise any
        // holder is released, which also drops the ad row from the grid.
        if ("chosen".equals(tabType) && AdRewardHelper.shouldShowReward()) {
            if (nativeAdManager == null) {
                initNativeAds();
            }
        } else {
            releaseNativeAds(true);
        }
    }
}
