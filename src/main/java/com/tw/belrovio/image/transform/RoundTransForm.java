/*
 * Rounds the corners of an image for Glide. The source is scaled by the larger output/source ratio
 * so it covers the whole output. It is then painted through a clamped shader as a rounded
 * rectangle that fills outWidth by outHeight, with corner radius roundpx.
 */
package com.tw.belrovio.image.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tw.belrovio.app.BaseApplication;

public class RoundTransForm extends BitmapTransformation {

    /**
     * Corner radius in pixels, used as given with no density conversion.
     */
    private float roundpx;
    public RoundTransForm(float roundpx) {
        super(BaseApplication.getContext());
        this.roundpx = roundpx;
    }
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if(toTransform == null) return null;
        Bitmap result = null;
        result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }
        // Example: a 300x200 source into a 150x150 output gives wScale 0.5 and hScale 0.75, so
        // scaling by 0.75 makes it 225x150. The matrix has no translation, so the right 75 px fall
        // outside.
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
        if (result != null) {
            Canvas c = new Canvas(result);
            //绘制圆角矩形
            RectF rectF = new RectF(0f, 0f, outWidth, outHeight);
            c.drawRoundRect(rectF, roundpx, roundpx, paint);
        }
        return result;
    }

    @Override
    public String getId() {
        // The key includes roundpx, so instances with different radii keep apart.
        return RoundTransForm.class.getName() + roundpx;
    }
}
