package com.cytebex.learntodraw.track.log;

public class StatisBusiness {
    // The constant names are sent to the server as the log type
    public enum Scene {
        /**
         * Renaming a constant changes the t value the server receives.
         */
        u, r, ck, pd
    }

}
