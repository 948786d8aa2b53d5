/*
 * Base fragment that sets the empty-data and no-network placeholder images once its view exists,
 * and gives subclasses a tracker. Unlike the activity base, it records no page start or end
 * itself.
 */
package com.cytebex.learntodraw.base;

import android.os.Bundle;
import android.view.View;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.track.Tracker;
import com.cytebex.learntodraw.track.TrackManager;
import com.tw.belrovio.base.fragment.BaseFragment;
import com.tw.belrovio.base.mvp.BasePresenter;

public abstract class DrawBaseFragment<P extends BasePresenter> extends BaseFragment {

    protected Tracker tracker = new TrackManager().getTracker();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyImage(R.drawable.img_no_data);
        setNoNetImage(R.drawable.img_no_net);
    }
}
