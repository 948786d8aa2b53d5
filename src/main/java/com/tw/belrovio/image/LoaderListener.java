/*
 * Callback for one load; onError returning true tells Glide the failure is handled.
 */
package com.tw.belrovio.image;

public interface LoaderListener {
    void onSuccess();
    boolean onError(Exception exception);
}
