/*
 * Singleton that sends log entries to the server through the shared ApiService, fire-and-forget.
 */
package com.cytebex.learntodraw.api;

import com.cytebex.learntodraw.track.log.StatisBusiness;
import com.tw.belrovio.rx.RxSchedulers;
import com.tw.belrovio.rx.SimpleObserver;

import io.reactivex.functions.Function;

public class StatisManager {
    /**
     * Logs go through the app's one client (ApiClients.api), so one HTTP cache serves its directory.
     */
    public static final ApiService api = ApiClients.api;

    private StatisManager() {
    }

    public static StatisManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The nested holder class is loaded on the first getInstance call, so the instance is created
     * lazily.
     */
    public static class InstanceHolder {
        public static StatisManager INSTANCE = new StatisManager();
    }

    /**
     * Uses the scene's constant name as t and event as e, applies the shared RxSchedulers
     * transform, and subscribes an observer that ignores the reply, so callers get neither a
     * result nor a cancel handle.
     */
    public synchronized void send(StatisBusiness.Scene scene, String event) {
        api.postLog(scene.toString(),event)
                .compose(RxSchedulers.applySchedulers())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object str) throws Exception {
                        return str;
                    }
                })
                .subscribe(new SimpleObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                    }
                });

    }
}
