/*
 * Crops an image to a circle for Glide. The source is scaled by the larger of the width and height
 * ratios so that it covers the output. It is then painted through a clamped shader as a rounded
 * square whose corner radius is half its side. Any exception during drawing is printed and makes
 * the result null.
 */
package com.tw.belrovio.image.glidetransform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class GlideCrameraTransForm extends BitmapTransformation {
    public GlideCrameraTransForm(Context context) {
        super(context);
    }

    public GlideCrameraTransForm(BitmapPool bitmapPool) {
        super(bitmapPool);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        //图片外围处理
        if(toTransform == null) return null;
        Bitmap result = null;
        try {
            result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            }
            // Example: a 200x100 source into a 100x100 output gives wScale 0.5 and hScale 1.0, so
            // the scale is 1.0. The matrix has no translation, so the left 100 px of the source
            // fill the circle.
            float wScale = outWidth / (float) toTransform.getWidth();
            float hScale = outHeight / (float) toTransform.getHeight();
            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            if (wScale > hScale) {
                matrix.postScale(wScale, wScale);
            } else {
                matrix.postScale(hScale, hScale);
            }
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            paint.setAntiAlias(true);
            Canvas c = new Canvas(result);
            //仅绘制圆角矩形
            RectF rectF = new RectF(0f, 0f, outWidth, outWidth);
            c.drawRoundRect(rectF, outWidth / 2, outWidth / 2, paint);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }

    @Override
    public String getId() {
        // The key is the class name alone, so every instance shares it.
        return GlideCrameraTransForm.class.getName();
    }
}
