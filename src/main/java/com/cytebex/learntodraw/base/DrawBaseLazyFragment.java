/*
 * Base fragment for lazy loading. Each visibility-hint change records whether the user can see the
 * fragment and calls onVisible or onInvisible. By default, becoming visible calls loadData, so
 * data loads every time the fragment is shown, not just once; hasLoaded is not touched here.
 */
package com.cytebex.learntodraw.base;

import com.cytebex.learntodraw.track.Tracker;
import com.cytebex.learntodraw.track.TrackManager;
import com.tw.belrovio.base.fragment.BaseFragment;
import com.tw.belrovio.base.mvp.BasePresenter;

public abstract class DrawBaseLazyFragment<P extends BasePresenter> extends BaseFragment {

    protected boolean userVisible;
    protected boolean hasLoaded;
    protected Tracker tracker = new TrackManager().getTracker();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {//可见
            userVisible = true;
            onVisible();
        } else {//不可见
            userVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        loadData();
    }
    protected abstract void loadData();

    protected void onInvisible() {

    }
}
