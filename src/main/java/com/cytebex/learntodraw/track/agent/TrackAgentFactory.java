/*
 * Hands out one static TrackAgent shared by all factory instances, built on the first call.
 */
package com.cytebex.learntodraw.track.agent;

import android.app.Application;
import android.content.Context;

public class TrackAgentFactory {
    private static TrackAgent agent;

    /**
     * Rejects any context that is not the Application; after the first call, the context passed is
     * ignored.
     */
    public TrackAgent create(Context context){
        if(!(context instanceof Application)){
            throw new RuntimeException("Context is not application");
        }
        if(agent == null){
            agent = new TrackAgent(context);
        }
        return agent;
    }
}
