/*
 * Groups the reward-ad contracts: a controller that loads, shows, destroys and reports an INIT,
 * SUCCESS or FAIL load status, and a success-or-fail callback.
 */
package com.cytebex.learntodraw.interfaces;

public class RewardAdConstants {
    public interface RewardAdCallback {
        void onSuccess();

        void onFail();
    }

    public interface RewardAdController {
        void load();

        boolean isReady();

        LoadedStatus getLoadedStatus();

        void show();

        void destroy();
    }

    public enum LoadedStatus {
        INIT,
        SUCCESS,
        FAIL
    }
}
