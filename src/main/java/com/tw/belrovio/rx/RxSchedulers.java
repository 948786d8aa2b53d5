/*
 * Gives a reusable transformer that runs the upstream work on RxJava's io scheduler and delivers
 * results on the Android main thread, for use with compose.
 */
package com.tw.belrovio.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {

    public static <T> ObservableTransformer< T, T> applySchedulers() {
        return new ObservableTransformer< T, T >() {
            @Override
            public ObservableSource< T > apply(Observable< T > upstream) {
                // subscribeOn decides where the source runs, and observeOn moves downstream
                // callbacks such as BaseObserver's onto the main thread, where they touch views.
                return upstream
                        .subscribeOn( Schedulers.io() )
                        .observeOn( AndroidSchedulers.mainThread() );
            }
        };
    }
}
