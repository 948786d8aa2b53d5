/*
 * Crops an image to a circle and outlines it for Glide. The source is scaled by the larger
 * output/source ratio, and pout takes the output side whose ratio won. The image circle is drawn
 * in a pout square inset by one pixel, then a one-pixel stroked oval in the ring color is drawn
 * over the full pout square. The ring color comes from a resource id chosen at construction.
 */
package com.tw.belrovio.image.glidetransform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorRes;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tw.belrovio.R;
import com.tw.belrovio.app.BaseApplication;

/**
 * Draws the source as a circle with a one-pixel ring in ringColor around it.
 */
public class GlideIconTransForm extends BitmapTransformation {

    /**
     * Holds a color resource id, not a color value. transform resolves it through the
     * application's resources on every call.
     */
    @ColorRes
    private int ringColor = R.color.color_e8e8e8;

    public GlideIconTransForm() {
        super(BaseApplication.getContext());
    }

    public GlideIconTransForm(@ColorRes int ringColor) {
        super(BaseApplication.getContext());
        this.ringColor = ringColor;
    }
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if(toTransform == null) return null;
        Bitmap result = null;
        result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }
        // Example: a 100x80 output and a 50x50 source give wScale 2.0 and hScale 1.6, so the image
        // scales by 2.0 and pout is 100.
        float wScale = outWidth / (float) toTransform.getWidth();
        float hScale = outHeight / (float) toTransform.getHeight();
        int pout = outWidth;
        Paint paint = new Paint();
        Paint ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeWidth(1);
        ringPaint.setColor(BaseApplication.getContext().getResources().getColor(ringColor));
        BitmapShader shader = new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        if (wScale > hScale) {
            matrix.postScale(wScale, wScale);
            pout = outWidth;
        } else {
            matrix.postScale(hScale, hScale);
            pout = outHeight;
        }
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        if (result != null) {
            Canvas c = new Canvas(result);
            //绘制圆形图片和边框
            RectF rectF = new RectF(1, 1, pout - 1, pout - 1);
            RectF rectF2 = new RectF(0f, 0f, pout, pout);
            c.drawRoundRect(rectF, pout / 2, pout / 2, paint);
            c.drawOval(rectF2,ringPaint);
        }
        return result;
    }

    @Override
    public String getId() {
        // Appending the resource id gives rings of different colors separate cache keys.
        return GlideIconTransForm.class.getName() + ringColor;
    }
}
