/*
 * requestRouter is the entry point. Its observer either writes the response under
 * sp_diversion_info_key and shows it, or hands off to readCachedRouter, which parses that same key
 * back into a RouterBean.
 */
package com.cytebex.learntodraw.diversion;

import android.text.TextUtils;

import com.cytebex.learntodraw.bean.RouterBean;
import com.cytebex.learntodraw.database.SharedPrefHelper;
import com.cytebex.learntodraw.database.SharedPrefHelperFactory;
import com.cytebex.learntodraw.interfaces.RouterView;
import com.cytebex.learntodraw.api.ApiClients;
import com.google.gson.Gson;
import com.tw.belrovio.base.mvp.BasePresenter;
import com.tw.belrovio.rx.BaseObserver;
import com.tw.belrovio.rx.RxSchedulers;
import com.tw.belrovio.util.GsonUtils;
import com.tw.ixtero.exception.ExceptionHandle;

/**
 * 请求路由信息并缓存，请求失败或无数据时读取缓存
 */
public class DiversionPresenter extends BasePresenter<RouterView> {
	private SharedPrefHelper prefHelper = new SharedPrefHelperFactory().getInstance();


	private void readCachedRouter() {
		try {
			// Nothing is shown when the stored string is empty, the JSON parses to null or no view
			// is attached; malformed JSON is caught and printed.
			String json = prefHelper.getString("sp_diversion_info_key");
			Gson gson = new Gson();
			if (!TextUtils.isEmpty(json)) {
				RouterBean routerBean = gson.fromJson(json, RouterBean.class);
				if (routerBean == null || getView() == null) {
					return;
				}
				getView().showRouter(routerBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void requestRouter() {
		ApiClients.api.getRouter().compose(RxSchedulers.applySchedulers())
				.subscribe(new BaseObserver<RouterBean>(this, false) {
					@Override
					public void onSuccess(RouterBean response) {
						// With no attached view, the response is neither cached nor shown.
						if (getView() != null) {
							if (response == null) {
								readCachedRouter();
							} else {
								// The response is cached before it is displayed, so the next
								// fallback reads this response.
								prefHelper.put("sp_diversion_info_key", GsonUtils.toJson(response));
								getView().showRouter(response);
							}
						}
					}

					@Override
					public boolean onFailure(ExceptionHandle.ResponseThrowable responseThrowable) {
						if (getView() == null || prefHelper == null) {
							return false;
						}
						// A failure falls back to the last cached response, if there is one.
						readCachedRouter();
						return false;
					}
				});
	}
}
