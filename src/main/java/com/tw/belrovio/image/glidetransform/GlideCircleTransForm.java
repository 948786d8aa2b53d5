/*
 * Rounds the corners of an image for Glide. transform hands each source bitmap to roundCrop, which
 * paints it through a clamped BitmapShader into an ARGB_8888 bitmap of the same size, as an
 * anti-aliased rounded rectangle using the stored radius. The radius is fixed at construction,
 * either as raw pixels or as dp converted with the system density. getId folds the radius into the
 * cache key.
 */
package com.tw.belrovio.image.glidetransform;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tw.belrovio.app.BaseApplication;

public class GlideCircleTransForm extends BitmapTransformation {
    private float radius = 0F;

    public GlideCircleTransForm(float radius) {
        super(BaseApplication.getContext());
        this.radius = radius;
    }
    /**
     * Multiplies by the system display density, so 4 dp on a density-2.0 screen gives a radius of
     * 8 px. The no-argument constructor passes the int literal 4, which resolves to this overload
     * rather than the float one.
     */
    public GlideCircleTransForm(int dp) {
        super(BaseApplication.getContext());
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        this.radius = scale * dp;
    }
    public GlideCircleTransForm(){
        this(4);
    }
    public float getRadius() {
        return radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        //图片圆角处理
        return roundCrop(pool, toTransform);
    }
    
    /**
     * The output keeps the source's width and height and ignores outWidth and outHeight. Any
     * exception while drawing is printed and turns the result into null.
     */
    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        Bitmap result = null;
        try {
            result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }
    
    @Override
    public String getId() {
        // The radius is rounded before it joins the key, so instances with radii of 7.6 and 8.4
        // both end in 8 and share one cache key.
        return getClass().getName() + Math.round(radius);
    }
}
