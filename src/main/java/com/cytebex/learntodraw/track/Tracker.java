/*
 * Facade over one TrackAgent, which TrackManager builds and initializes once. Every method
 * forwards to the agent, and trackEvent and track both go through event.
 */
package com.cytebex.learntodraw.track;

import android.content.Context;

import com.cytebex.learntodraw.track.agent.TrackAgent;

public class Tracker {
    private Context context;
    private TrackAgent agent;

    public Tracker(Context context,TrackAgent agent) {
        this.context = context;
        this.agent = agent;
    }

    /**
     * Must run before any event so that the agent's SDK is set up; TrackManager.init calls it
     * right after construction.
     */
    public void init(){
        agent.init();
    }

    public void pageStart(String pageName){
        agent.pageStart(pageName);
    }

    public void event(String action,String from){
        agent.event(action,from);
    }

    public void trackEvent(String action,String from){
        event(action,from);
    }

    public void track(String action,String from){
        event(action,from);
    }

    /**
     * where is passed on to the agent as the event label.
     */
    public void eventWithLabel(String action,String from,String where){
        agent.eventWithLabel(action,from,where);
    }

    public void eventWithKey(String action,String from,String where,String key){
        agent.eventWithKey(action,from,where,key);
    }

    public void pageEnd(String pageName){
        agent.pageEnd(pageName);
    }
}
