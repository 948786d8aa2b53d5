/*
 * Renders a drawing lesson as two layers: the outline paths handed in through the IAnimatorState
 * callbacks, and an offscreen ARGB bitmap that callers paint into through drawBitmap, setPainting
 * or the exposed canvas. init or setBitmap has to run before any drawing method, because only they
 * create the canvas. onDraw shows nothing until a callback or setPainting clears ready. After that
 * it draws the paths up to currentIndex, unless drawing is complete and paths are hidden, and then
 * paints the bitmap over them. The painting and eraserMode flags decide how later bitmaps are
 * composited.
 */
package com.cytebex.learntodraw.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.View;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.a.PathPack;
import com.cytebex.learntodraw.bean.BitmapStorageBean;
import com.cytebex.learntodraw.utils.FileUtil;

import java.util.List;

public class PaintingMainView extends View implements IAnimatorState {
    private List paths;
    private Bitmap bitmap;
    private Paint paint;
    private Canvas canvas;
    /**
     * While true, onDraw draws nothing. onAnimatorRunning, onDrawingComplete and setPainting set
     * it to false, and nothing here sets it back.
     */
    private boolean ready = true;
    /**
     * onDraw draws packs 0 through currentIndex inclusive, so a value of 2 draws three packs.
     */
    private int currentIndex;
    private boolean eraserMode = false;
    private boolean painting = false;
    /**
     * Once true, the outline paths are drawn only while pathsVisible is also true.
     */
    private boolean drawingComplete = false;
    private boolean pathsVisible = false;

    public PaintingMainView(Context context) {
        super(context);
    }

    /**
     * If painting is off or drawing is not complete, this only turns painting on and returns
     * without a redraw. Only when both are already true does it hide the paths and invalidate.
     */
    public void resumePainting() {
        pathsVisible = false;
        if (!painting || !drawingComplete) {
            painting = true;
            return;
        }
        invalidate();
    }

    /**
     * Each call allocates a new width by height layer and a canvas over it. The paint is a
     * round-capped, round-joined stroke that onDraw uses for the outline paths.
     */
    public void init(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);

        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.svg_line_color));
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dimen_3dp));
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void drawBitmap(Bitmap bitmap) {
        // A recycled source is ignored. Otherwise the layer changes and the view redraws.
        if (!bitmap.isRecycled()) {
            // In eraser mode while painting is paused, DST_OUT removes layer pixels wherever the
            // source is opaque, scaled by the source alpha. Otherwise the source is drawn over the
            // layer at the origin.
            if (eraserMode && !painting) {
                Paint eraserPaint = new Paint();
                eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, eraserPaint);
            } else {
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
            }
            invalidate();
        }
    }

    /**
     * A null bean is ignored. The bitmap is drawn at x = leftDis, y = topDis.
     */
    public void drawBitmap(BitmapStorageBean bitmapStorageBean) {
        if (bitmapStorageBean != null && !bitmapStorageBean.getBitmap().isRecycled()) {
            canvas.drawBitmap(bitmapStorageBean.getBitmap(), bitmapStorageBean.getLeftDis(), bitmapStorageBean.getTopDis(), null);
            invalidate();
        }
    }

    @Override
    public void onAnimatorRunning(List paths, int currentIndex) {
        // The list is kept by reference, and onDraw casts elements 0 through currentIndex to
        // PathPack, so it must hold at least currentIndex + 1 of them.
        ready = false;
        this.paths = paths;
        this.currentIndex = currentIndex;
        invalidate();
    }

    @Override
    public void onDrawingComplete(boolean isComplete) {
        // Passing false hides the outline paths from now on, because drawingComplete becomes true
        // here.
        pathsVisible = isComplete;
        ready = false;
        drawingComplete = true;
        invalidate();
    }

    public void pausePainting() {
        painting = false;
    }

    public void clearCanvas() {
        // CLEAR resets every layer pixel to transparent. There is no invalidate, so the screen
        // changes only on the next redraw.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    public void recycleBitmap() {
        if (bitmap != null) {
            // The canvas field still wraps the recycled bitmap, so init or setBitmap has to run
            // before drawing into the layer again.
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
        if (!ready) {
            // Paths are drawn while the animation runs, or after completion if
            // onDrawingComplete(true) made them visible.
            if (!drawingComplete || this.pathsVisible) {
                for (int i = 0; i < currentIndex + 1; i++) {
                    PathPack pathPack = (PathPack) paths.get(i);
                    for (int j = 0; j < pathPack.getListSize(); j++) {
                        canvas.drawPath(pathPack.getPathPackBean(j).path, paint);
                    }
                }
            }
            // The layer is drawn after the paths, so its opaque pixels cover them.
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
            }
        }
    }

    /**
     * The caller's bitmap becomes the layer itself. Later draws change it in place, and
     * recycleBitmap recycles it.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        canvas = new Canvas(bitmap);
    }

    public void setEraserMode(boolean state) {
        eraserMode = state;
    }

    /**
     * Clears the layer, then fills it with the saved work colour image for path. A null path or a
     * failed decode leaves the layer transparent. Painting and drawingComplete are both set, so a
     * later resumePainting redraws at once.
     */
    public void setPainting(String path) {
        ready = false;
        painting = true;
        drawingComplete = true;
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (path != null) {
            Bitmap source = BitmapFactory.decodeFile(FileUtil.getWorkColorFile(getContext(), path).getAbsolutePath());
            if (source != null) {
                Rect srcRect = new Rect(0, 0, source.getWidth(), source.getHeight());
                // The source is stretched to fill the canvas, so a 500 by 500 image on a 1080 by
                // 1080 canvas is scaled by 2.16 on each axis.
                Rect targetRect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
                Paint bitmapPaint = new Paint();
                bitmapPaint.setAntiAlias(true);
                bitmapPaint.setStrokeJoin(Paint.Join.ROUND);
                bitmapPaint.setStrokeCap(Paint.Cap.ROUND);
                // The filter adds anti-aliasing and bitmap filtering to every later draw on this
                // canvas, not just this one.
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                canvas.drawBitmap(source, srcRect, targetRect, bitmapPaint);
            }
        }
        // The redraw is posted to the view's message queue, so it runs after the current work on
        // that thread finishes.
        post(new Runnable() {
            @Override
            public void run() {
                PaintingMainView.this.invalidate();
            }
        });
    }
}
