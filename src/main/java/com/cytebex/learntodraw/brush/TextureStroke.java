/*
 * Brush that stamps soft round dots coloured by a texture. buildTexture paints the outlines of the
 * leading items onto a bitmap filled with the canvas colour and wraps it in a shader. Each dot
 * then masks that shader with a radial gradient, showing the texture at its centre and fading out
 * toward its rim. Radius is 16dp divided by scale, and dots are spaced a third of a radius apart;
 * setColor is ignored, and applyColor sets the paint to the canvas colour.
 */
package com.cytebex.learntodraw.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.model.DrawItem;
import com.tw.belrovio.util.CollectionUtils;

import java.util.List;

public class TextureStroke extends StrokeRenderer {
    private float scale;

    private float minDistance;

    private int startColor;
    private int endColor;

    /**
     * Dots fade from the canvas colour at their centre to the same colour, fully transparent, at
     * their rim.
     */
    @Override
    public StrokeRenderer init(Context context) {
        super.init(context);
        startColor = context.getResources().getColor(R.color.paint_canvas_color);
        endColor = startColor & 0xffffff;
        return this;
    }

    public void setScale(float scale) {
        this.scale = scale;
        // scale is assigned first because getRadius divides by it; until setScale runs, scale is 0
        // and minDistance is 0.
        this.minDistance = getRadius() / 3.0f;
    }

    private BitmapShader textureShader;

    @Override
    public void drawDot(Canvas canvas, float x, float y, float widthOffset) {
        RadialGradient radGrid;
        radGrid = new RadialGradient(x,
                y,
                getRadius(),
                new int[]{startColor, endColor},
                new float[]{0.0f, 1.0f},
                Shader.TileMode.CLAMP);

        if (textureShader != null) {
            // DST_IN keeps the texture, the destination, scaled by the gradient's alpha, the
            // source, so the dot fades out at its rim.
            ComposeShader composeShader = new ComposeShader(textureShader, radGrid, PorterDuff.Mode.DST_IN);
            paint.setShader(composeShader);
        } else {
            // Without a built texture, the dot is just the gradient in the canvas colour.
            paint.setShader(radGrid);
        }

        canvas.drawCircle(x, y, getRadius(), paint);
        updateBounds(x, y, getRadius());
    }

    /**
     * width and height must be positive for createBitmap. Outlines of items 0 through
     * currentPosition inclusive are drawn, and positions past the list end are skipped.
     */
    public void buildTexture(List drawItemList,int currentPosition, int width, int height) {
        Bitmap textureBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas textureCanvas = new Canvas(textureBitmap);
        // The background is the canvas colour, so areas without outlines blend with the canvas.
        textureCanvas.drawColor(context.getResources().getColor(R.color.paint_canvas_color));


        int segmentIndex;

        Paint linePaint = new Paint();
        linePaint.setColor(context.getResources().getColor(R.color.svg_line_color));
        linePaint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.dimen_3dp));
        linePaint.setAntiAlias(true);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStyle(Paint.Style.STROKE);

        if (!CollectionUtils.isEmpty(drawItemList)) {
            int index;
            int svgSize = drawItemList.size();
            for (index = 0; index < currentPosition + 1; index++) {
                if (svgSize > index) {
                    DrawItem item = (DrawItem)drawItemList.get(index);
                    for (segmentIndex = 0; segmentIndex < item.getSegmentCount(); segmentIndex++) {
                        Path svgPath = item.getSegment(segmentIndex).path;
                        textureCanvas.drawPath(svgPath, linePaint);
                    }
                }
            }
        }
        // CLAMP stretches the edge pixels beyond the bitmap; the shader is kept for drawDot and is
        // also set on the paint right away.
        textureShader = new BitmapShader(textureBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);

        paint.setShader(textureShader);
    }


    @Override
    public boolean drawsDot() {
        return false;
    }

    @Override
    public float getMinDistance() {
        return minDistance;
    }

    @Override
    public void drawFirstDot(Canvas canvas) {
        float x = getPoint(0).getX();
        float y = getPoint(0).getY();
        RadialGradient radGrid = new RadialGradient(x,
                y,
                getRadius(),
                new int[]{startColor, endColor},
                null,
                Shader.TileMode.CLAMP);

        paint.setShader(radGrid);
        canvas.drawCircle(x, y, getRadius(), paint);
        updateBounds(x, y, getRadius());
    }

    @Override
    public float getRadius() {
        // If dimen_16dp resolves to 48 px and scale is 2, the radius is 24 and setScale gives a
        // minDistance of 8.
        return context.getResources().getDimension(R.dimen.dimen_16dp) / scale;
    }

    @Override
    public void setColor(int color) {
    }

    public void applyColor() {
        paint.setColor(startColor);
    }
}
