package com.cytebex.learntodraw.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.caverock.androidsvg.SVG;

import java.util.ArrayList;
import java.util.List;

/**
 * The shapes of an SVG scaled to width x height: load collects each shape's outline as a path,
 * initPaths turns them into steps (DrawItem), getBitmap strokes all steps onto a transparent
 * bitmap (the line art).
 */
public class SvgPathModel {
    private int width;
    private int height;
    private float strokeWidth = 3f;
    private final List<Path> paths = new ArrayList<>();
    private final List<DrawItem> steps = new ArrayList<>();
    private Bitmap bitmap;
    private int bitmapColor;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Renders the SVG into a canvas that keeps each path it is asked to draw, mapped by the
     * canvas matrix at that moment (a shape drawn twice, fill then stroke, is kept once).
     */
    public void load(Context context, SVG svg) {
        paths.clear();
        if (width <= 0 || height <= 0) {
            return;
        }
        Canvas recorder = new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)) {
            private Path last;

            @Override
            @SuppressWarnings("deprecation")
            public void drawPath(Path path, Paint paint) {
                if (path == last) {
                    return;
                }
                last = path;
                Path copy = new Path(path);
                copy.transform(getMatrix());
                paths.add(copy);
            }
        };
        svg.renderToCanvas(recorder);
        // The document is drawn at its own size; its paths are then fitted into width x height.
        RectF box = svg.getDocumentViewBox();
        float docWidth = svg.getDocumentWidth() > 0 ? svg.getDocumentWidth() : box != null ? box.width() : width;
        float docHeight = svg.getDocumentHeight() > 0 ? svg.getDocumentHeight() : box != null ? box.height() : height;
        Matrix fit = new Matrix();
        fit.setRectToRect(new RectF(0, 0, docWidth, docHeight), new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        for (Path path : paths) {
            path.transform(fit);
        }
    }

    public void initPaths() {
        steps.clear();
        for (Path path : paths) {
            DrawItem item = new DrawItem(path);
            if (item.getSegmentCount() > 0) {
                steps.add(item);
            }
        }
        bitmap = null;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        bitmap = null;
    }

    public DrawItem getStep(int index) {
        return index >= 0 && index < steps.size() ? steps.get(index) : null;
    }

    public List getSteps() {
        return steps;
    }

    public int getStepCount() {
        return steps.size();
    }

    public Bitmap getBitmap(int color) {
        if (bitmap == null || bitmapColor != color) {
            bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
            bitmapColor = color;
            Paint paint = new Paint();
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setAntiAlias(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            Canvas canvas = new Canvas(bitmap);
            for (DrawItem item : steps) {
                for (int i = 0; i < item.getSegmentCount(); i++) {
                    canvas.drawPath(item.getSegment(i).path, paint);
                }
            }
        }
        return bitmap;
    }
}
