/*
 * Draws a color swatch by compositing three drawable layers into an offscreen result bitmap: a
 * bottom layer, a mask tinted with the chosen color, and a top layer. setColor rebuilds the
 * result, onDraw only copies it to the screen, and the view always sizes itself to the bottom
 * bitmap.
 */
package com.cytebex.learntodraw.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cytebex.learntodraw.R;

public class ColorView extends View {

    private Canvas colorCanvas;
    private Bitmap colorBitmap;
    private Canvas resultCanvas;
    private Bitmap resultBitmap;
    private Bitmap bottomBitmap;
    private Bitmap topBitmap;
    private RectF dstRect;
    private Rect srcRect;

    public ColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBitmaps();
    }

    private void initBitmaps() {
        bottomBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.color_bottom);
        // All layers are drawn through rectangles sized from the bottom bitmap, so the color and
        // top drawables are expected to have the same size.
        dstRect = new RectF(0, 0, bottomBitmap.getWidth(), bottomBitmap.getHeight());

        srcRect = new Rect(0, 0, bottomBitmap.getWidth(), bottomBitmap.getHeight());

        //结果位图
        resultBitmap = Bitmap.createBitmap(bottomBitmap.getWidth(), bottomBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        resultCanvas = new Canvas(resultBitmap);
        // Until setColor is called, the result shows only the bottom layer.
        resultCanvas.drawBitmap(bottomBitmap, srcRect, dstRect, null);

        //颜色位图
        Bitmap color_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.color_color);
        // The decoded mask is copied into a new ARGB_8888 bitmap so that a Canvas can draw into it
        // and setColor can recolor it in place.
        colorBitmap = Bitmap.createBitmap(color_bitmap.getWidth(), color_bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        colorCanvas = new Canvas(colorBitmap);
        colorCanvas.drawBitmap(color_bitmap, srcRect, dstRect, null);

        topBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.color_top);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Copied one-to-one at the top-left, without scaling.
        canvas.drawBitmap(resultBitmap, srcRect, dstRect, null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The parent's constraints are ignored; the size is always the bitmap's pixel size.
        setMeasuredDimension(resultBitmap.getWidth(), resultBitmap.getHeight());
    }

    public void setColor(int color) {
        // The result is cleared first so that the previous color cannot show through partly
        // transparent pixels of the layers above.
        resultCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        resultCanvas.drawBitmap(bottomBitmap, srcRect, dstRect, null);
        // SRC_IN keeps each pixel's existing alpha and replaces its color, so only the mask's
        // visible shape takes the new color.
        colorCanvas.drawColor(color, PorterDuff.Mode.SRC_IN);
        resultCanvas.drawBitmap(colorBitmap, srcRect, dstRect, null);
        resultCanvas.drawBitmap(topBitmap, srcRect, dstRect, null);
        invalidate();
    }
}
