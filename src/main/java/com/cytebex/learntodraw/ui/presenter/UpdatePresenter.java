/*
 * Fetches update information with getUpdateInfo, and handleUpdateInfo decides whether the view
 * shows an update dialog or just hides its progress. A failed request is handled the same as a
 * missing answer. initCache fetches the SVG list, hands it to GlobalBeanManager and writes it as
 * JSON under "key_first_page_svg_list", the key that FirstPagePresenter reads back from cache.
 */
package com.cytebex.learntodraw.ui.presenter;

import android.text.TextUtils;

import com.cytebex.learntodraw.bean.AppUpdataInfo;
import com.cytebex.learntodraw.bean.GlobalBeanManager;
import com.cytebex.learntodraw.bean.SvgInfoEntity;
import com.cytebex.learntodraw.database.SharedPrefHelper;
import com.cytebex.learntodraw.api.ApiClients;
import com.cytebex.learntodraw.ui.contract.UpdateView;
import com.google.gson.Gson;
import com.tw.belrovio.app.BaseApplication;
import com.tw.belrovio.base.mvp.BasePresenter;
import com.tw.belrovio.rx.BaseObserver;
import com.tw.belrovio.rx.RxSchedulers;
import com.tw.belrovio.rx.SimpleObserver;
import com.tw.belrovio.util.CollectionUtils;
import com.tw.belrovio.util.DeviceUtils;
import com.tw.ixtero.exception.ExceptionHandle;

import io.reactivex.functions.Function;

import java.util.List;

public class UpdatePresenter extends BasePresenter<UpdateView> {
    public void checkUpdate() {
        ApiClients.api.getUpdateInfo()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new BaseObserver<AppUpdataInfo>(this, false) {
                    @Override
                    public void onSuccess(AppUpdataInfo data) {
                        handleUpdateInfo(data);
                    }

                    @Override
                    public boolean onFailure(ExceptionHandle.ResponseThrowable resp) {
                        // Passing null takes the hide-progress branch.
                        handleUpdateInfo(null);
                        return false;
                    }
                });
    }

    private void handleUpdateInfo(AppUpdataInfo info) {
        // Progress is hidden when any of four checks holds: there is no info, there is no forced
        // version, DeviceUtils.compareVersion of the installed version name against
        // forceUpdateVersion returns zero or more, or forceType is 0 with no link. The dialog is
        // shown only when all four checks fail.
        if (info == null || TextUtils.isEmpty(info.forceUpdateVersion) ||
                DeviceUtils.compareVersion(DeviceUtils.getVersionName(BaseApplication.getContext()),
                        info.forceUpdateVersion) >= 0 || (info.forceType == 0 &&
                TextUtils.isEmpty(info.forceUpdateLink))) {
            getView().hideProgress();
        } else { //强制更新
            String txt = null;
            if (info.msg != null) {
                // The message follows the device language, Chinese or English, and stays null when
                // the info carries no message.
                txt = DeviceUtils.isChinese() ? info.msg.zh : info.msg.en;
            }
            // forceType, forceUpdate and the link are passed on as received, for the view to act
            // on.
            getView().showUpdateDialog(txt, info.forceUpdateLink, info.forceType, info.forceUpdate);
        }
    }

    /**
     * The preferences helper comes from the caller and is used only to store the list.
     */
    public void initCache(SharedPrefHelper prefHelper) {
        cacheFirstPage(prefHelper);
    }

    private void cacheFirstPage(final SharedPrefHelper prefHelper) {
        ApiClients.api.getSvgInfoList()
                .compose(RxSchedulers.applySchedulers())
                .map(new Function<List<SvgInfoEntity>, List<SvgInfoEntity>>() {
                    @Override
                    public List<SvgInfoEntity> apply(
                            List<SvgInfoEntity> svgInfoEntities)  {
                        return initHomeList(svgInfoEntities);
                    }

                    private List<SvgInfoEntity> initHomeList(
                            List<SvgInfoEntity> svgInfoEntities) {
                        //初始化全局数据
                        GlobalBeanManager.getInstance().initHomeListData(svgInfoEntities);
                        return svgInfoEntities;
                    }
                }).subscribe(new SimpleObserver<List<SvgInfoEntity>>() {
            @Override
            public void onNext(List<SvgInfoEntity> list) {
                saveFirstPage(list);
            }

            private void saveFirstPage(final List<SvgInfoEntity> items) {
                try {
                    //存储首页列表
                    if (!CollectionUtils.isEmpty(items)){
                        Gson gson = new Gson();
                        prefHelper.put("key_first_page_svg_list", gson.toJson(items));
                    }
                } catch (Exception ex) {
                }
            }
        });
    }
}
