/*
 * An image view that paints a white border around its bounds, then a small white corner patch at
 * the bottom-right. initialize builds the paint and the corner bitmap once, and onDraw reuses both
 * on every frame.
 */
package com.cytebex.learntodraw.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.cytebex.learntodraw.R;

public class BrowseSvgView extends AppCompatImageView {

    public Bitmap cornerBitmap;
    public Paint paint;
    public Rect bounds;
    public int unitPx;

    public BrowseSvgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrowseSvgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public final void initialize() {
        // One dp in pixels; the border and corner sizes below are multiples of it.
        unitPx = getResources().getDimensionPixelSize(R.dimen.dimen_1dp);
        paint = new Paint(); // 创建画笔
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setAntiAlias(true); // 设置抗锯齿
        paint.setColor(getResources().getColor(R.color.white));

        //创建角落区域
        int cornerWidth = 2 * unitPx;
        cornerBitmap = Bitmap.createBitmap(cornerWidth, cornerWidth, Bitmap.Config.ARGB_8888);
        Canvas cornerCanvas = new Canvas(cornerBitmap);
        cornerCanvas.drawColor(getResources().getColor(R.color.white));
        paint.setStyle(Paint.Style.FILL);

        // CLEAR makes pixels transparent. With the circle centred on the bitmap origin, only a
        // quarter circle of radius 1dp is cut from the top-left of the white 2dp square.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        cornerCanvas.drawCircle(0, 0, unitPx, paint);

        paint.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the view edges, so about half of this 2dp width falls outside
        // the canvas and roughly 1dp of border shows.
        paint.setStrokeWidth(unitPx * 2);
        // The Xfermode is reset so that the border draws normally; the paint is left in stroke
        // mode for onDraw.
        paint.setXfermode(null);

        bounds = new Rect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawRect(bounds, paint);

        if (cornerBitmap != null){
            // Drawn after the border so it covers the bottom-right corner, with its cut-out
            // quarter circle facing the view's interior.
            canvas.drawBitmap(cornerBitmap, getWidth() - cornerBitmap.getWidth(), getHeight() - cornerBitmap.getHeight(), null);
        }
    }
}
