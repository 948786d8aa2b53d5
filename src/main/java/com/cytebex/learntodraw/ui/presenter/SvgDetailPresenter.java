/*
 * Loads one SVG item by name with getSvgItem and, before it reaches the view, attaches the
 * matching record from the local database through attachLocalSvg. The view gets showSvgItem for a
 * usable item and showLoadFailed when the request fails or yields nothing usable.
 */
package com.cytebex.learntodraw.ui.presenter;

import com.cytebex.learntodraw.bean.SvgItemBean;
import com.cytebex.learntodraw.database.DatabaseHelper;
import com.cytebex.learntodraw.database.DatabaseHelperFactory;
import com.cytebex.learntodraw.api.ApiClients;
import com.cytebex.learntodraw.ui.contract.SvgDetailView;
import com.tw.belrovio.base.mvp.BasePresenter;
import com.tw.belrovio.rx.BaseObserver;
import com.tw.belrovio.rx.RxSchedulers;
import com.tw.ixtero.exception.ExceptionHandle;

import io.reactivex.functions.Function;

public class SvgDetailPresenter extends BasePresenter<SvgDetailView> {
    /**
     * Created once per presenter; attachLocalSvg skips the database lookup when the factory
     * returns null.
     */
    private final DatabaseHelper databaseHelper = new DatabaseHelperFactory().create();

    public void loadSvgByName(String itemName) {
        ApiClients.api.getSvgItem(itemName)
                .map(new Function<SvgItemBean, SvgItemBean>() {
                    @Override
                    public SvgItemBean apply(SvgItemBean data) {
                        return attachLocalSvg(data);
                    }
                }).compose(RxSchedulers.applySchedulers())
                .subscribe(new BaseObserver<SvgItemBean>(this, false) {
                    @Override
                    public void onSuccess(SvgItemBean data) {
                        if (getView() != null) {
                            if (data != null) {
                                getView().showSvgItem(data);
                            } else {
                                getView().showLoadFailed();
                            }
                        }
                    }

                    @Override
                    public boolean onFailure(ExceptionHandle.ResponseThrowable resp) {
                        if (getView() != null) {
                            getView().showLoadFailed();
                        }
                        return false;
                    }
                });
    }

    private SvgItemBean attachLocalSvg(SvgItemBean data) {
        // Without an item or its id nothing can be looked up, so null is returned. RxJava 2 does
        // not accept null from map and signals an error downstream instead.
        if (data == null || data.id == null) {
            return null;
        }
        if (databaseHelper != null) {
            // The item's id is the key passed to getSvgByName, and the result, possibly null,
            // replaces obj.
            data.obj = databaseHelper.getSvgByName(data.id);
        }
        return data;
    }
}
