/*
 * Wraps the TCAgent analytics SDK for the whole app. Each event name is action and from joined by
 * "#", so action click from home is logged as click#home; the where argument becomes the label,
 * and map data can ride along.
 */
package com.cytebex.learntodraw.track.agent;

import android.content.Context;

import com.cytebex.learntodraw.utils.WalleChannelHelper;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Used to record the data tracker.
 *
 */
public class TrackAgent {
    private Context context;

    public TrackAgent(Context context) {
        this.context = context;
    }

    public void init(){
        // Starts the SDK with the channel read by WalleChannelHelper and turns on its
        // uncaught-exception reporting.
        TCAgent.init(context,"YOUR_TALKINGDATA_APP_ID", WalleChannelHelper.getChannel(context));
        TCAgent.setReportUncaughtExceptions(true);
    }

    public void pageStart(String pageName){
        TCAgent.onPageStart(context,pageName);
    }

    public void event(String action,String from){
        TCAgent.onEvent(context,action+"#"+from);
    }

    public void eventWithLabel(String action,String from,String where){
        TCAgent.onEvent(context,action+"#"+from,where);
    }

    public void eventWithKey(String action,String from,String where,String key){
        // Builds a one-entry map from key to 1, so each call counts one under that key.
        HashMap<String,Long> map = new HashMap<>();
        map.put(key,1L);
        eventWithMap(action,from,where,map);
    }

    public void eventWithMap(String action,String from,String where, Map params){
        TCAgent.onEvent(context,action+"#"+from,where,params);
    }

    public void pageEnd(String pageName){
        TCAgent.onPageEnd(context,pageName);
    }
}
