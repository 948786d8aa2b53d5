/*
 * Lazily builds one process-wide TrackHelper from an Application context. On the first create call
 * it obtains the TalkingDataHelper from that helper's own factory, wraps it and initializes it;
 * later calls return the same object. getInstance only reads the stored helper and throws until
 * create has run.
 */
package com.cytebex.learntodraw.track;

import android.app.Application;
import android.content.Context;

import com.cytebex.learntodraw.base.ISingletonFactory;
import com.cytebex.learntodraw.track.talkingdata.TalkingDataHelper;
import com.cytebex.learntodraw.track.talkingdata.TalkingDataHelperFactory;

/**
 * 需要在application中初始化
 */

public class TrackHelperFactory implements ISingletonFactory<TrackHelper> {
    /**
     * Static, so every factory object hands out the same helper.
     */
    private static TrackHelper instance = null;

    @Override
    public TrackHelper create(Context context) {
        // Accepting only an Application keeps a short-lived context, such as an Activity, from
        // being held by the static instance.
        if (context instanceof Application) {
            if (instance == null) {
                TalkingDataHelperFactory factory = new TalkingDataHelperFactory();
                TalkingDataHelper talkingDataHelper = factory.create(context);

                instance = new TrackHelper(context, talkingDataHelper);
                // Initialization runs only here, once for the life of the static instance.
                instance.initialization();
            }

            return instance;
        } else {
            throw new RuntimeException("Context is not application");
        }
    }

    @Override
    public TrackHelper getInstance() {
        if (instance == null) {
            throw new RuntimeException("TrackHelper not instantiated");
        } else {
            return instance;
        }
    }
}
