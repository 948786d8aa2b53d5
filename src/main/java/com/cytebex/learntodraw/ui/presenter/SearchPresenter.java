/*
 * Drives the search screen. loadHotKeys shows suggested keywords from the network and from a copy
 * kept in shared preferences under "sp_search_hot_key", and search sends a keyword to searchSvg.
 * expandWorkItems rewrites the search results: it looks each item up in GlobalBeanManager's local
 * map and turns an item with saved works into one list entry per work. The view receives onExit
 * and onRequestStart before the request, and showSvgList followed by onRequestFinish when it ends,
 * with null as the list on error.
 */
package com.cytebex.learntodraw.ui.presenter;

import android.text.TextUtils;

import com.cytebex.learntodraw.bean.GlobalBeanManager;
import com.cytebex.learntodraw.bean.SvgItemBean;
import com.cytebex.learntodraw.database.SharedPrefHelper;
import com.cytebex.learntodraw.database.SharedPrefHelperFactory;
import com.cytebex.learntodraw.database.table.SvgEntity;
import com.cytebex.learntodraw.api.ApiClients;
import com.cytebex.learntodraw.ui.contract.SvgCategoryView;
import com.tw.belrovio.base.mvp.BasePresenter;
import com.tw.belrovio.rx.BaseObserver;
import com.tw.belrovio.rx.RxSchedulers;
import com.tw.belrovio.rx.SimpleObserver;
import com.tw.belrovio.util.CollectionUtils;
import com.tw.belrovio.util.GsonUtils;
import com.tw.ixtero.exception.ExceptionHandle;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter extends BasePresenter<SvgCategoryView> {
    private SharedPrefHelper prefHelper = new SharedPrefHelperFactory().getInstance();

    public void loadHotKeys() {
        ApiClients.api.getHotKeys()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new BaseObserver<List<String>>(this, true) {

                    @Override
                    public void onSuccess(List<String> keywords) {
                        // A successful response is shown and then stored, so that
                        // loadCachedHotKeys can show it later.
                        getView().showKeywords(keywords);
                        prefHelper.put("sp_search_hot_key", GsonUtils.toJson(keywords));
                    }

                    @Override
                    public boolean onFailure(ExceptionHandle.ResponseThrowable resp) {
                        // On failure the cached keywords are shown again.
                        loadCachedHotKeys();
                        return false;
                    }
                });
        // The cached keywords are read right after the request is started. The view can therefore
        // get the keyword list twice, once from the cache and once from the response.
        loadCachedHotKeys();
    }

    private void loadCachedHotKeys() {
        try {
            String tmpJson = prefHelper.getString("sp_search_hot_key");
            if (!TextUtils.isEmpty(tmpJson)) {
                // A malformed entry throws and is printed below. Keywords are shown only when
                // parsing succeeds and a view is attached.
                List<String> keywordList = GsonUtils.fromJsonList(tmpJson, String.class);
                if (keywordList != null && getView() != null) {
                    getView().showKeywords(keywordList);
                }
            }
        } catch (Exception ex) {
ex.printStackTrace();
        }
    }

    public void search(String keyword) {
        // A null or empty keyword sends no request and leaves the view unchanged.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        getView().onExit();
        getView().onRequestStart();
        ApiClients.api.searchSvg(keyword)
                .compose(RxSchedulers.applySchedulers())
                .map(new Function<List<SvgItemBean>, List<SvgItemBean>>() {
                    @Override
                    public List<SvgItemBean> apply(List<SvgItemBean> svgItemBeen) {
                        return toExpandedItems(svgItemBeen);
                    }
                })
                .subscribe(new SimpleObserver<List<SvgItemBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (getView() != null) {
                            // Errors reach the view as a null list, followed by onRequestFinish as
                            // on success.
                            getView().showSvgList(null);
                            getView().onRequestFinish();
                        }
                    }

                    @Override
                    public void onNext(List<SvgItemBean> list) {
                        if (getView() != null) {
                            getView().showSvgList(list);
                            getView().onRequestFinish();
                        }
                    }
                });
    }

    // Items with saved works are expanded into one entry per work.
    private List<SvgItemBean> expandWorkItems(List<SvgItemBean> oldItems) {
        List<SvgItemBean> newItems = new ArrayList<>();
        // A null input gives an empty list.
        if (oldItems == null) {
            return newItems;
        }
        // pos numbers the output entries, not the input ones. Inputs A with two saved works and B
        // with none become A at 0, A at 1 and B at 2.
        int pos = 0;
        for (int i = 0; i < oldItems.size(); ++i) {
            SvgItemBean oldItem = oldItems.get(i);
            SvgEntity entity = GlobalBeanManager.getInstance().getLocalMap().get(oldItem.id);

            // Every input item is set to the work layout before it is copied, so the input list is
            // changed as well.
            oldItem.spanSize = SvgItemBean.WORK_ITEM_SPAN_SIZE;
            oldItem.itemType = SvgItemBean.WORK_ITEM;

            // Expansion needs a local entity with a non-null work name and a non-empty work list.
            // Otherwise the item is kept once, with no attached entity.
            if (entity != null && entity.getWorkName() != null &&
                    !CollectionUtils.isEmpty(entity.getWorklist())) {
                for (String workName : entity.getWorklist()) {
                    SvgItemBean newItem = new SvgItemBean(oldItem);
                    newItem.itemPosition = pos;
                    // Each copy gets its own entity holding only the name and one work name, with
                    // the work list cleared, so every entry stands for a single work.
                    SvgEntity workEntity = new SvgEntity();
                    workEntity.setName(entity.getName());
                    workEntity.setWorkName(workName);
                    workEntity.setWorklist(null);
                    newItem.obj = workEntity;

                    newItems.add(newItem);
                    pos += 1;
                }
            } else {
                SvgItemBean newItem = new SvgItemBean(oldItem);
                newItem.itemPosition = pos;
                newItem.obj = null;
                newItems.add(newItem);
                pos += 1;
            }
        }
        return newItems;
    }

    /**
     * Delegates to expandWorkItems and is the step that the search map calls.
     */
    private List<SvgItemBean> toExpandedItems(List<SvgItemBean> svgItemBeen) {
        return expandWorkItems(svgItemBeen);
    }
}
