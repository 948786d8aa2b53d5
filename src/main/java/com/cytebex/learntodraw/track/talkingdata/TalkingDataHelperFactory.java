/*
 * Keeps one static TalkingDataHelper, created on the first create call with an Application
 * context; any other context throws. getInstance throws until create has run. Neither method
 * initializes the helper; TrackHelper does that.
 */
package com.cytebex.learntodraw.track.talkingdata;

import android.app.Application;
import android.content.Context;

import com.cytebex.learntodraw.base.ISingletonFactory;

public class TalkingDataHelperFactory implements ISingletonFactory<TalkingDataHelper> {
    private static TalkingDataHelper instance = null;

    @Override
    public TalkingDataHelper create(Context context) {
        if (context instanceof Application) {
            if (instance == null) {
                instance = new TalkingDataHelper(context);
            }

            return instance;
        } else {
            throw new RuntimeException("Context is not application");
        }
    }

    @Override
    public TalkingDataHelper getInstance() {
        if (instance == null) {
            throw new RuntimeException("TalkingDataHelper not instantiated");
        } else {
            return instance;
        }
    }
}
