package com.cytebex.learntodraw.utils;

import com.tw.belrovio.rx.SimpleObserver;

/**
 * Observer for background database work: the same empty callbacks as SimpleObserver, so
 * subclasses override only the ones they need.
 */
public class DeleteSubscriber<T> extends SimpleObserver<T> {
}
