/*
 * Floods the incoming bitmap with one color in place and returns that same bitmap, ignoring
 * outWidth and outHeight. drawColor blends over the pixels, so an opaque color hides the image
 * while a translucent one tints it.
 */
package com.tw.belrovio.image.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tw.belrovio.app.BaseApplication;

public class BlackTransform extends BitmapTransformation {
    private int color;

    public BlackTransform(int color){
        super(BaseApplication.getContext());
        this.color = color;
    }
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Canvas canvas = new Canvas(toTransform);
        canvas.drawColor(color);
        return toTransform;
    }

    @Override
    public String getId() {
        // The key is the class name only, so it is the same whatever color was given.
        return BlackTransform.class.getName();
    }
}
