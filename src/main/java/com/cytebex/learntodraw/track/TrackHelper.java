/*
 * Forwards every user-behaviour tracking call unchanged to the TalkingDataHelper given at
 * construction, so callers depend only on TrackInterface. TrackHelperFactory builds it with an
 * application context and calls initialization once, right after construction. Page start, page
 * end and the three event overloads go straight through to the helper, which turns them into
 * TalkingData agent calls.
 */
package com.cytebex.learntodraw.track;

import android.content.Context;

import com.cytebex.learntodraw.track.talkingdata.TalkingDataHelper;

import java.util.Map;

/**
 * 用户行为统计
 */
public class TrackHelper implements TrackInterface {

    private Context mContext;
    private TalkingDataHelper talkingDataHelper;

    public TrackHelper(Context context, TalkingDataHelper talkingDataHelper) {
        this.mContext = context;
        this.talkingDataHelper = talkingDataHelper;
    }

    @Override
    public void initialization() {
        this.talkingDataHelper.initialization();
    }

    @Override
    public void onPageStart(String pageName) {
        talkingDataHelper.onPageStart(pageName);
    }

    @Override
    public void onPageEnd(String pageName) {
        talkingDataHelper.onPageEnd(pageName);
    }

    @Override
    public void onEvent(String pageName, String eventName) {
        talkingDataHelper.onEvent(pageName, eventName);
    }

    @Override
    public void onEvent(String pageName, String eventName, String id) {
        talkingDataHelper.onEvent(pageName, eventName, id);
    }

    @Override
    public void onEvent(String pageName, String eventName, String label, Map map) {
        // The label argument fills the interface's id slot, and the map is passed on as received.
        talkingDataHelper.onEvent(pageName, eventName, label, map);
    }
}
