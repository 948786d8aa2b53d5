/*
 * Contract for a factory that hands out one shared instance of M.
 */
package com.cytebex.learntodraw.base;

import android.content.Context;

/**
 * 需要用单例模式的类的工厂
 */
public interface ISingletonFactory<M> {
    M getInstance();

    M create(Context context);
}
