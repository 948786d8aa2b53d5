/*
 * Soft eraser that repaints the canvas colour, or a snapshot of the background, through a radial
 * fade. Each stamp is a circle filled with a gradient from the opaque canvas colour to the same
 * colour fully transparent. If a background bitmap shader is set, the gradient supplies only alpha
 * and the snapshot supplies the pixels. setRadiusScale must be called before drawing, because
 * radiusScale starts at 0 and both the radius and the stamp spacing derive from it.
 */
package com.cytebex.learntodraw.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.model.DrawItem;

import java.util.List;

public class Eraser extends BaseBrush {
    private static final String TAG = "Eraser";
    private float radiusScale;
    private BitmapShader mBitmapShader;
    private int shaderColor1;
    private int shaderColor2;
    /**
     * Set only by setRadiusScale, as a third of the radius; it is 0 until then, so every sample is
     * stamped.
     */
    private float pointDistance;

    public Eraser(Context context) {
        super(context);
    }

    @Override
    public void drawCirclePoint(Canvas canvas) {
        float x = getPosPoint(0).getX();
        float y = getPosPoint(0).getY();
        RadialGradient radialGradient = new RadialGradient(x, y, getRadius(), new int[]{shaderColor1, shaderColor2}, null, Shader.TileMode.CLAMP);
        mPaint.setShader(radialGradient);
        canvas.drawCircle(x, y, getRadius(), mPaint);
        updateBoundary(x, y, getRadius());
    }

    @Override
    public float getPointDistance() {
        return pointDistance;
    }

    @Override
    public void drawLinePoint(Canvas canvas, float x, float y, float scale) {
        // The gradient is rebuilt for each stamp because it is centred on (x, y).
        RadialGradient radialGradient = new RadialGradient(x, y, getRadius(), new int[]{shaderColor1, shaderColor2}, new float[]{0, 1}
                , Shader.TileMode.CLAMP);
        if (mBitmapShader != null) {
            // DST_IN keeps the background pixels with the gradient's alpha, so the snapshot shows
            // fully at the centre and fades out toward the edge.
            ComposeShader composeShader = new ComposeShader(mBitmapShader, radialGradient, PorterDuff.Mode.DST_IN);
            mPaint.setShader(composeShader);
        } else {
            mPaint.setShader(radialGradient);
        }
        canvas.drawCircle(x, y, getRadius(), mPaint);
        updateBoundary(x, y, getRadius());
    }

    @Override
    public float getRadius() {
        // For example, a 16dp dimension of 48 px with radiusScale 2 gives a 24 px radius.
        return mContext.getResources().getDimension(R.dimen.dimen_16dp) / radiusScale;
    }

    @Override
    public boolean isDrawCirclePoint() {
        return false;
    }

    @Override
    public void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.FILL);

        shaderColor1 = mContext.getResources().getColor(R.color.paint_canvas_color);
        // Same RGB with alpha cleared, used as the transparent end of the fade.
        shaderColor2 = shaderColor1 & 0xffffff;
    }

    /**
     * Sets only the paint colour; any shader set earlier stays in place.
     */
    public void setBackground() {
        mPaint.setColor(shaderColor1);
    }

    public void setBackground(Bitmap bitmap) {
        // The snapshot has the bitmap's size, with the bitmap drawn over the canvas colour so its
        // transparent areas show that colour.
        Bitmap backgroundBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(backgroundBitmap);
        canvas.drawColor(mContext.getResources().getColor(R.color.paint_canvas_color));
        canvas.drawBitmap(bitmap, 0, 0, null);
        mBitmapShader = new BitmapShader(backgroundBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

    }

    public void setBackground(List<DrawItem> list, int last_pen_index, int width, int height) {
        //创建图片,创建画布,创建画笔
        Bitmap backgroundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(backgroundBitmap);
        canvas.drawColor(mContext.getResources().getColor(R.color.paint_canvas_color));
        Paint paint = new Paint();
        paint.setColor(mContext.getResources().getColor(R.color.svg_line_color));
        paint.setStrokeWidth(mContext.getResources().getDimensionPixelSize(R.dimen.dimen_3dp));
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        // Items 0 through last_pen_index inclusive are drawn, so the list must hold at least
        // last_pen_index + 1 items.
        for (int i = 0; i < last_pen_index + 1; i++) {
            DrawItem pathPack = list.get(i);
            for (int j = 0; j < pathPack.getSegmentCount(); j++) {
                canvas.drawPath(pathPack.getSegment(j).path, paint);
            }
        }
        mBitmapShader = new BitmapShader(backgroundBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // drawLinePoint replaces this paint shader with its own on every stamp, keeping
        // mBitmapShader as one of its inputs.
        mPaint.setShader(mBitmapShader);
    }

    public void setRadiusScale(float radiusScale) {
        this.radiusScale = radiusScale;
        // Spacing is recomputed here, e.g. a 24 px radius gives stamps 8 px apart.
        pointDistance = getRadius() / 3;
    }

    @Override
    public void setColor(int color) {

    }
}
