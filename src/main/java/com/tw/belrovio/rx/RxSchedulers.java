package com.tw.belrovio.rx;

import io.reactivex.k;
import io.reactivex.p;
import io.reactivex.q;

public class RxSchedulers {

    /**
     * Shared transformer, so every stream sets its subscribe and observe schedulers in one place.
     */
    public static <T> q< T, T> applySchedulers() {
        return new q< T, T >() {
            @Override
            public p< T > a(k< T > upstream) {
                return upstream
                        .subscribeOn( io.reactivex.f.a.b() )
                        .observeOn( io.reactivex.android.b.a.a() );
            }
        };
    }
}
