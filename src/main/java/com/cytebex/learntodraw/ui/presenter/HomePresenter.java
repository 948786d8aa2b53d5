/*
 * Shows the home page in two passes. A copy cached in shared preferences under
 * "key_home_list_data" is displayed first, then getHomeData replaces it and refreshes the cache.
 * Before each display, pickBannerItems draws one random entry from every banner group into the
 * banner field, so each load can show different banners. The second argument to updateHomeItem is
 * false for the cached pass and true for the network pass.
 */
package com.cytebex.learntodraw.ui.presenter;

import android.text.TextUtils;

import com.cytebex.learntodraw.bean.HomeBannerListBean;
import com.cytebex.learntodraw.bean.HomeItemBean;
import com.cytebex.learntodraw.database.SharedPrefHelper;
import com.cytebex.learntodraw.database.SharedPrefHelperFactory;
import com.cytebex.learntodraw.api.ApiClients;
import com.cytebex.learntodraw.ui.contract.HomeView;
import com.tw.belrovio.base.mvp.BasePresenter;
import com.tw.belrovio.rx.BaseObserver;
import com.tw.belrovio.rx.RxSchedulers;
import com.tw.belrovio.util.CollectionUtils;
import com.tw.belrovio.util.GsonUtils;
import com.tw.ixtero.exception.ExceptionHandle;

import java.util.ArrayList;
import java.util.Random;

public class HomePresenter extends BasePresenter<HomeView> {
    private SharedPrefHelper prefHelper = new SharedPrefHelperFactory().getInstance();

    // Picks one random entry from each banner group.
    public HomeItemBean pickBannerItems(HomeItemBean homeItem) {
        final ArrayList tmpBannerList = new ArrayList<>();

        // When bannerList is null or empty, the existing banner field is left untouched. Otherwise
        // it is replaced, even by an empty list if every group is null or empty.
        if (!CollectionUtils.isEmpty(homeItem.bannerList)) {
            for (HomeBannerListBean tmpBean : homeItem.bannerList) {
                if (tmpBean != null && !CollectionUtils.isEmpty(tmpBean.data)) {
                    // nextInt(size) gives an index from 0 to size-1. For groups of sizes 4, 0 and
                    // 2, the empty group is skipped and banner ends up with two entries.
                    int idx = new Random().nextInt(tmpBean.data.size());
                    tmpBannerList.add(tmpBean.data.get(idx));
                }
            }
            homeItem.banner = tmpBannerList;
        }

        // The same instance is returned after being changed in place.
        return homeItem;
    }

    public void loadHomeList() {
        try {
            String tmpJson = prefHelper.getString("key_home_list_data");
            if (!TextUtils.isEmpty(tmpJson)) {
                HomeItemBean homeItem = GsonUtils.fromJson(
                        tmpJson, HomeItemBean.class);
                if (homeItem != null && getView() != null) {
                    getView().updateHomeItem(pickBannerItems(homeItem), false);
                }
            }
        } catch (Exception ex) {
            // A bad cache entry is printed, and the network request still goes ahead.
            ex.printStackTrace();
        }

        ApiClients.api.getHomeData()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new BaseObserver<HomeItemBean>(this, true) {
                    @Override
                    public void onSuccess(HomeItemBean data) {
                        if (getView() != null && data != null) {
                            // The response is serialized before pickBannerItems changes its banner
                            // field.
                            prefHelper.put("key_home_list_data", GsonUtils.toJson(data));
                            getView().updateHomeItem(pickBannerItems(data), true);
                        }
                    }

                    @Override
                    public boolean onFailure(ExceptionHandle.ResponseThrowable resp) {
                        if (getView() != null) {
                            // On failure the view is asked to refresh instead of receiving data.
                            getView().refresh();
                        }
                        return false;
                    }
                });
    }
}
