/*
 * Callback receiving either a loaded Bitmap or the Exception raised instead.
 */
package com.tw.belrovio.image;

import android.graphics.Bitmap;

public interface BitmapLoaderListener {

    void onSuccess(Bitmap bitmap);

    void onError(Exception e);

}
