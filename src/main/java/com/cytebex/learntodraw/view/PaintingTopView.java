/*
 * Keeps an offscreen overlay bitmap that other code paints into through getCanvas, and shows it at
 * the origin in onDraw. initCanvas must run before clearPath or any drawing through the canvas.
 * The IAnimatorState callbacks do nothing here. setUpdateWithoutStop(true) makes onDraw invalidate
 * the view again each time it draws, which keeps it redrawing every frame until the flag is turned
 * off.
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
        // DST_IN keeps destination pixels only where a source is drawn, scaled by the source
        // alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        mPaint = new Paint();
        mPaint.setColor(Color.RED);
        mPaint.setStrokeWidth(10f);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onAnimatorRunning(List pathList, int pathPackIndex) {
    }

    @Override
    public void onDrawingComplete(boolean drawingComplete) {
    }

    public void clearPath() {
        // Wipes the overlay to transparent and redraws right away.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        invalidate();
    }

    public void initCanvas(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    public void recycle() {
        if (bitmap != null) {
            // After this, onDraw draws nothing, which also stops any continuous redraw loop.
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

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
            // The self-invalidation happens only while a bitmap exists, so a null bitmap ends the
            // loop even when the flag stays on.
            if (withoutStopUpdate) {
                invalidate();
            }
        }
    }

    public void setUpdateWithoutStop(boolean enable) {
        withoutStopUpdate = enable;
        // Disabling just clears the flag, so the loop stops after the frame already requested.
        if (enable) {
            invalidate();
        }
    }
}
