/*
 * Loads the item list of one category tab, first from a copy cached in shared preferences and then
 * from getTabList. Before each list reaches the view, bindLocalEntities attaches the locally
 * stored SvgEntity to every item whose id appears in GlobalBeanManager's local map. The cache key
 * is "key_home_tab_list" followed by the category, so a category "animals" is stored under
 * "key_home_tab_listanimals".
 */
package com.cytebex.learntodraw.ui.presenter;

import android.text.TextUtils;

import com.cytebex.learntodraw.bean.GlobalBeanManager;
import com.cytebex.learntodraw.bean.SvgItemBean;
import com.cytebex.learntodraw.database.SharedPrefHelper;
import com.cytebex.learntodraw.database.SharedPrefHelperFactory;
import com.cytebex.learntodraw.database.table.SvgEntity;
import com.cytebex.learntodraw.api.ApiClients;
import com.cytebex.learntodraw.ui.contract.SvgListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tw.belrovio.base.mvp.BasePresenter;
import com.tw.belrovio.rx.BaseObserver;
import com.tw.belrovio.rx.RxSchedulers;
import com.tw.belrovio.util.CollectionUtils;
import com.tw.belrovio.util.GsonUtils;
import com.tw.ixtero.exception.ExceptionHandle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TabListPresenter extends BasePresenter<SvgListView> {
    private List<SvgItemBean> tabItems = new ArrayList<>();
    private SharedPrefHelper prefHelper =
            new SharedPrefHelperFactory().getInstance();
    /**
     * Taken from GlobalBeanManager once, in the constructor, and read by every later
     * bindLocalEntities call.
     */
    private final Map<String, SvgEntity> localEntityMap;

    public TabListPresenter() {
        localEntityMap = GlobalBeanManager.getInstance().getLocalMap();
    }

    public List<SvgItemBean> bindLocalEntities(List<SvgItemBean> items){
        // With a null or empty map the items come back unchanged. Otherwise matching items have
        // obj set in place, and the same list is returned.
        if(!CollectionUtils.isEmpty(localEntityMap)){
            for(SvgItemBean tmpBean : items){
                if(tmpBean != null && localEntityMap.containsKey(tmpBean.id)){
                    tmpBean.obj = localEntityMap.get(tmpBean.id);
                }
            }
        }
        return items;
    }

    public void loadTabList(final String category) {
        try {
            String tabListJson = prefHelper.getString("key_home_tab_list"+category);
            Gson gson = new Gson();
            if (!TextUtils.isEmpty(tabListJson)) {
                final List<SvgItemBean> items = gson.fromJson(tabListJson,
                        new TypeToken<ArrayList<SvgItemBean>>() {
                        }.getType());
                // An empty cached list is not shown.
                if (items != null && items.size() > 0 && getView() != null) {
                    getView().showSvgItems(bindLocalEntities(items));
                }
            }
        } catch (Exception ex) {
// A bad cache entry is printed, and the network request still runs.
ex.printStackTrace();
        }
        ApiClients.api.getTabList(category).compose(RxSchedulers.applySchedulers())
                .subscribe(new BaseObserver<List<SvgItemBean>>(this, true) {
                    @Override
                    public void onSuccess(List<SvgItemBean> data) {
                        // An empty response neither overwrites the cache nor reaches the view, so
                        // a cached list stays on screen.
                        if (getView() != null && !CollectionUtils.isEmpty(data)) {
                            prefHelper.put("key_home_tab_list"+category, GsonUtils.toJson(data));
                            getView().showSvgItems(bindLocalEntities(data));
                        }
                    }

                    @Override
                    public boolean onFailure(ExceptionHandle.ResponseThrowable resp) {
                        if (getView() != null) {
                            // On failure the view's items are cleared, including any shown from
                            // the cache.
                            getView().clearItems();
                        }
                        return false;
                    }
                });
    }

    public void reset() {
    }
}
