package com.cytebex.learntodraw.ui.contract;

import com.tw.belrovio.base.mvp.BaseView;

/**
 * Update check contract: hideProgress when no update is due, showUpdateDialog with the message,
 * link and modes otherwise.
 */
public interface UpdateView extends BaseView{
    void hideProgress();

    void showUpdateDialog(String versionDesc, String apkUrl, int storeMode, int updateMode);
}
