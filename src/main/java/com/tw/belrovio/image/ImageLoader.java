package com.tw.belrovio.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.d.a.f;
import com.bumptech.glide.e_2;
import com.bumptech.glide.load.engine.j;

public class ImageLoader {


    /**
     * Callback may be null. Null input fails at once and never starts a load.
     */
    public static void load(Context context, Object drawable, final ImageCallback callback) {
        if (drawable == null) {
            if (callback != null) {
                callback.onLoadFailed(new NullPointerException(""));
            }
            return;
        }
        try {
            e_2.b(context)
                    .f()
                    .a(drawable)
                    .a(j.a)
                    .j()
                    .a(Priority.HIGH)
                    .a(new f< Bitmap >() {
                        @Override
                        public void c(Drawable errorDrawable) {
                            // Failures during the load are reported here with a null exception.
                            super.c(errorDrawable);
                            super.c(errorDrawable);
                            if (callback != null) {
                                callback.onLoadFailed(null);
                            }
                        }

                        @Override
                        public void a(Bitmap resource, com.bumptech.glide.d.b.b<? super Bitmap> transition) {
                            if (callback != null) {
                                callback.onBitmapLoaded(resource);
                            }

                        }
                    });


        } catch (Exception e) {
            // Only exceptions thrown while building or starting the request reach this catch
            // block.
            if (callback != null) {
                callback.onLoadFailed(e);
            }
        }
    }
}
