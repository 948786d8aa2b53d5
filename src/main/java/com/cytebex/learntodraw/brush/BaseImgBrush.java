/*
 * Brush that stamps a bitmap instead of a circle at each sample along the curve. The bitmap comes
 * from the subclass's getDrawableId, and its half-width sets the base radius. setColor replaces
 * the bitmap with a tinted copy, and stamps are spaced at least 2 px apart.
 */
package com.cytebex.learntodraw.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.utils.DUtils;

/**
 * 以图片为笔刷画笔的基类
 */

public abstract class BaseImgBrush extends BaseBrush {
    private static final String TAG = "BaseImgBrush";
    protected float dimen_1dp;
    protected Bitmap mBitmap;
    protected int radius;
    protected Rect srcRect;
    protected RectF dstRect = new RectF();

    public BaseImgBrush(Context context) {
        super(context);
        dimen_1dp = mContext.getResources().getDimension(R.dimen.dimen_1dp);
        mBitmap = BitmapFactory.decodeResource(mContext.getResources(), getDrawableId());
        // The base radius is half the bitmap width; the action's radius is not used for stamping
        // here.
        radius = mBitmap.getWidth() / 2;
        srcRect = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
    }

    //图片画刷有点独特，他只用重绘一个中点
    @Override
    public void drawCirclePoint(Canvas canvas) {
        drawLinePoint(canvas, getPosPoint(0).getX(), getPosPoint(0).getY());
    }

    public abstract int getDrawableId();

    public float getScale() {
        return 0.75F;
    }

    @Override
    public boolean isDrawCirclePoint() {
        return false;
    }

    @Override
    public void drawLinePoint(Canvas canvas, float x, float y, float scale) {
        // For example, a 40 px wide bitmap gives radius 20, stamped 15 px around the centre at
        // scale 1.
        float scaleRadius = radius * getScale() * scale;
        dstRect.set(x - scaleRadius, y - scaleRadius, x + scaleRadius, y + scaleRadius);
        canvas.drawBitmap(mBitmap, srcRect, dstRect, null);
        updateBoundary(x, y, scaleRadius);
    }

    @Override
    public float getPointDistance() {
        return 2;
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        mBitmap = DUtils.applyColor(mBitmap, color);
    }


}
