package com.cytebex.learntodraw.track;

import android.app.Application;
import android.content.Context;

import com.cytebex.learntodraw.track.agent.TrackAgent;
import com.cytebex.learntodraw.track.agent.TrackAgentFactory;

/**
 * Tracker instance is global,you can call {@link #init(Context)} method to init it as a singleton,
 * then call {@link #getTracker()} to get the object.
 *
 */
public class TrackManager {
    /**
     * Static, so one tracker is shared by all TrackManager instances.
     */
    private static Tracker tracker;

    /**
     * Throws until init has completed at least once.
     */
    public Tracker getTracker(){
        if(tracker == null){
            throw new RuntimeException("TrackHelper not instantiated");
        }
        return tracker;
    }

    /**
     * Only an Application context is accepted. Once a tracker exists, later calls return it and
     * ignore the new context.
     */
    public Tracker init(Context context){
        if(!(context instanceof Application)){
            throw new RuntimeException("Context is not application");
        }
        if(tracker == null){
            TrackAgent agent = new TrackAgentFactory().create(context);
            tracker = new Tracker(context,agent);
            tracker.init();
        }
        return tracker;
    }
}
