/*
 * Image view that draws a stroked border in a fixed colour around its bounds. Over the
 * bottom-right corner it also draws a border-coloured square with a quarter circle cut out, so
 * only that corner of the image looks rounded. initDrawing builds the corner bitmap once, using
 * the shared paint in fill and CLEAR mode, then switches the same paint to a plain stroke for
 * onDraw.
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
import com.tw.belrovio.util.ScreenUtils;

public class PreView extends AppCompatImageView {

    public Paint paint;

    public Rect bounds;

    /**
     * Pixel size of dimen_8dp; the corner bitmap's side is twice this.
     */
    public int radius;

    public Bitmap cornerBitmap;

    public PreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawing();
    }

    public final void initDrawing() {
        radius = getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
        paint = new Paint();
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.color_D08206));
        // The corner bitmap is 2 * radius square, filled with the border colour. The circle
        // cleared at (0,0) covers only its top-left quarter.
        cornerBitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cornerBitmap);
        canvas.drawColor(paint.getColor());
        paint.setStyle(Paint.Style.FILL);
        // With CLEAR, the circle's pixels become transparent whatever the paint colour.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawCircle(0, 0, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ScreenUtils.dipToPx(2));
        // The transfer mode is removed so that the border in onDraw paints normally.
        paint.setXfermode(null);
        bounds = new Rect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bounds are taken on every draw, so the border follows size changes.
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawRect(bounds, paint);
        if (cornerBitmap != null) {
            canvas.drawBitmap(cornerBitmap, getWidth() - cornerBitmap.getWidth(), getHeight() - cornerBitmap.getHeight(), null);
        }
    }
}
