/*
 * Loads any source that Glide accepts as a Bitmap and reports it through an optional callback. A
 * null source fails at once with a NullPointerException. A failed Glide load reports a null
 * exception. An exception thrown while the request is built is passed on as it is.
 */
package com.tw.belrovio.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageLoader {


    public static void load(Context context, Object drawable, final ImageCallback callback) {
        if (drawable == null) {
            if (callback != null) {
                // No Glide request is made for a null source.
                callback.onLoadFailed(new NullPointerException(""));
            }
            return;
        }
        try {
            // DiskCacheStrategy.ALL caches both the source data and the decoded bitmap. Glide.with
            // ties the request to the lifetime of the given context.
            Glide.with(context)
                    .asBitmap()
                    .load(drawable)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .priority(Priority.HIGH)
                    .into(new SimpleTarget< Bitmap >() {
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            if (callback != null) {
                                // Glide passes only an error drawable here, so the callback
                                // receives null as the exception.
                                callback.onLoadFailed(null);
                            }
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (callback != null) {
                                callback.onBitmapLoaded(resource);
                            }

                        }
                    });


        } catch (Exception e) {
            // Catches only exceptions thrown while building or starting the request; failures
            // after that arrive through onLoadFailed above.
            if (callback != null) {
                callback.onLoadFailed(e);
            }
        }
    }
}
