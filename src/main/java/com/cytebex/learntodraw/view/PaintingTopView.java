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

/**
 * Shows its own offscreen bitmap. It ignores the animator callbacks.
 */
public class PaintingTopView extends View implements IAnimatorState {
    private Paint paint;
    private Bitmap bitmap;
    private Canvas canvas;
    private Paint mPaint;
    private boolean withoutStopUpdate;

    public PaintingTopView(Context context) {
        super(context);
        init();
    }

    private void init() {
        withoutStopUpdate = false;
        paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        mPaint = new Paint();
        mPaint.setColor(Color.RED);
        mPaint.setStrokeWidth(10f);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onAnimatorRunning(List list, int i) {
    }

    @Override
    public void onDrawingComplete(boolean z) {
    }

    /**
     * Requires initCanvas to have run first.
     */
    public void clearPath() {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        invalidate();
    }

    public void initCanvas(int i, int i2) {
        bitmap = Bitmap.createBitmap(i, i2, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    /**
     * While withoutStopUpdate is true, each frame requests the next one. The view keeps redrawing
     * until setUpdateWithoutStop(false), which stops the loop after the next frame.
     */
    @Override
    public void onDraw(Canvas canvas2) {
        if (bitmap != null) {
            canvas2.drawBitmap(bitmap, 0.0f, 0.0f, null);
            if (withoutStopUpdate) {
                invalidate();
            }
        }
    }

    public void setUpdateWithoutStop(boolean z) {
        withoutStopUpdate = z;
        if (z) {
            invalidate();
        }
    }
}
