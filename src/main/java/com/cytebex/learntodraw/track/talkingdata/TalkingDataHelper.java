/*
 * Implements TrackInterface directly on the TalkingData TCAgent SDK, passing the stored context to
 * every call. initialization starts the agent with an app id and the channel read by ChannelUtil,
 * and turns on uncaught-exception reporting. Each event method joins the page name and event name
 * with '#' into a single event id.
 */
package com.cytebex.learntodraw.track.talkingdata;

import android.content.Context;

import com.cytebex.learntodraw.track.TrackInterface;
import com.cytebex.learntodraw.utils.ChannelUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.Map;

/**
 * TalkingData统计
 */

public class TalkingDataHelper implements TrackInterface {

    private Context mContext;

    public TalkingDataHelper(Context context) {
        this.mContext = context;
    }

    @Override
    public void initialization() {
        TCAgent.init(mContext, "YOUR_TALKINGDATA_APP_ID", ChannelUtil.getChannel(mContext));
        TCAgent.setReportUncaughtExceptions(true);
    }

    @Override
    public void onPageStart(String pageName) {
        TCAgent.onPageStart(mContext, pageName);
    }

    @Override
    public void onPageEnd(String pageName) {
        TCAgent.onPageEnd(mContext, pageName);
    }

    @Override
    public void onEvent(String pageName, String eventName) {
        // Example: page "home" and event "click" are reported as event id "home#click".
        TCAgent.onEvent(mContext, pageName + "#" + eventName);
    }

    @Override
    public void onEvent(String pageName, String eventName, String id) {
        TCAgent.onEvent(mContext, pageName + "#" + eventName, id);
    }

    @Override
    public void onEvent(String pageName, String eventName, String label, Map map) {
        // Only the event id is joined; the label and map are passed on as received.
        TCAgent.onEvent(mContext, pageName + "#" + eventName, label, map);
    }
}
