/*
 * Crops an image to a circle for Glide. The source is scaled by the larger output/source ratio so
 * it covers the output. It is then painted through a clamped shader as a rounded square whose
 * radius is half its side; the side is the output dimension whose ratio won.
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

/**
 * Description：圆形图片处理
 */
public class CircleTransForm extends BitmapTransformation {
    public CircleTransForm(){
        super(BaseApplication.getContext());
    }
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        //图片外围处理
        if(toTransform == null) return null;
        Bitmap result = null;
        result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }
        // Example: an 80x100 output with a 40x40 source gives wScale 2.0 and hScale 2.5, so the
        // image scales by 2.5 and pout becomes 100.
        float wScale = outWidth / (float) toTransform.getWidth();
        float hScale = outHeight / (float) toTransform.getHeight();
        int pout = outWidth;
        Paint paint = new Paint();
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
            //仅绘制圆形
            RectF rectF = new RectF(0f, 0f, pout, pout);
            // The radius pout / 2 uses integer division, so an odd side such as 99 gives 49.
            c.drawRoundRect(rectF, pout / 2, pout / 2, paint);
        }
        return result;
    }

    @Override
    public String getId() {
        // Every instance shares this key, since the class has no settings.
        return CircleTransForm.class.getName();
    }
}
