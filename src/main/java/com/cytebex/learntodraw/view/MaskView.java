/*
 * An off-screen ARGB bitmap that callers draw into through getCanvas and that onDraw copies to the
 * screen at the origin. setSize must come before any drawing, because the canvas stays null until
 * a positive size is given, and clear wipes the bitmap to transparent. While updateWithoutStop is
 * on, each onDraw requests another draw, so the view refreshes every frame and shows drawing done
 * on its canvas elsewhere without further calls.
 */
package com.cytebex.learntodraw.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import java.util.List;

public class MaskView extends View implements PathRenderer {

    private Paint eraserPaint;
    private Paint strokePaint;
    private Bitmap bitmap;
    private Canvas canvas;
    private boolean updateWithoutStop;

    public MaskView(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {
        updateWithoutStop = false;
        eraserPaint = new Paint();
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        strokePaint = new Paint();
        strokePaint.setColor(Color.RED);
        strokePaint.setStrokeWidth(10);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void clear() {
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        invalidate();
    }

    /**
     * A zero or negative size leaves the previous bitmap and canvas in place.
     */
    public void setSize(int width, int height) {
        if (width > 0 && height > 0) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }
    }

    @Override
    public void setPaths(List paths, int curStepPos) {

    }

    @Override
    public void setFullRedraw(boolean redraw) {

    }

    public void recycleBitmap() {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, null);
                // Invalidating from inside onDraw keeps frames coming until
                // setUpdateWithoutStop(false) is called.
                if (updateWithoutStop) {
                    invalidate();
                }
            }
        } catch (Exception e) {

        }
    }

    public void setUpdateWithoutStop(boolean enable) {
        updateWithoutStop = enable;
        // Turning the flag on starts the redraw cycle at once; turning it off needs no call, as
        // the next onDraw simply stops requesting more.
        if (updateWithoutStop) {
            invalidate();
        }
    }

}
