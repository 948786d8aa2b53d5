/*
 * Receives the result of an image load: a decoded bitmap, or a failure whose exception may be
 * null.
 */
package com.tw.belrovio.image;

import android.graphics.Bitmap;

public interface ImageCallback {
    void onLoadFailed(Exception e);

    void onBitmapLoaded(Bitmap resource);

}
