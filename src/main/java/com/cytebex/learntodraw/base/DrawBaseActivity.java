/*
 * Base activity for the app's screens. On creation it injects routed fields through ARouter and
 * sets the empty-data and no-network images. It reports page timing to a tracker: pageStart runs
 * on each resume and pageEnd on each pause, so each visible stretch is bracketed under the name
 * the subclass returns from getPageName.
 */
package com.cytebex.learntodraw.base;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.track.Tracker;
import com.cytebex.learntodraw.track.TrackManager;
import com.tw.belrovio.base.activity.BaseActivity;
import com.tw.belrovio.base.mvp.BasePresenter;

/**
 * @param <P> 泛型参数 Presenter
 */
public abstract class DrawBaseActivity<P extends BasePresenter> extends BaseActivity {

    protected Tracker tracker = new TrackManager().getTracker();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);

        setEmptyImage(R.drawable.img_no_data);
        setNoNetImage(R.drawable.img_no_net);
    }

    @Override
    protected void onPause() {
        super.onPause();
        tracker.pageEnd(getPageName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        tracker.pageStart(getPageName());
    }

    /** 返回用于页面统计的名称
     *
     * @return
     */
    public abstract String getPageName();
}
