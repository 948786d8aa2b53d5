/*
 * A layer that draws the traced guide paths for every step up to the current one and, on top of
 * them, an owned ARGB bitmap that callers paint into. Strokes arrive through drawOverlay or
 * drawStored, and a saved painting through setPainting, which scales the stored color file onto
 * the bitmap. The empty, ready, hasPainting and showAll flags decide what onDraw shows: nothing
 * until paths or a painting are set, then the guide paths only while no painting is loaded or a
 * full redraw is asked for. setSize must come first, since the canvas and the guide paint exist
 * only after a positive size.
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
import com.cytebex.learntodraw.model.DrawItem;
import com.cytebex.learntodraw.bean.BitmapStorageBean;
import com.cytebex.learntodraw.utils.WorksFileHelper;

import java.util.List;

public class StrokeView extends View implements PathRenderer {

    private List paths;
    private int curStepPos;
    /**
     * True until paths or a painting are given; while true onDraw draws nothing.
     */
    private boolean empty;
    /**
     * Set by finishLoad or setPainting; drawOverlay erases only while eraser mode is on and this
     * is still false.
     */
    private boolean ready;
    private boolean hasPainting;
    private Paint paint;
    private Bitmap bitmap;
    private Canvas canvas;
    private boolean eraserMode;
    /**
     * Forces the guide paths to show even with a painting loaded; finishLoad turns it off.
     */
    private boolean showAll;

    public StrokeView(Context context) {
        super(context);
        empty = true;
        ready = false;
        hasPainting = false;
        eraserMode =false;
    }

    /**
     * Before ready is set a call only sets it; once ready, and with a painting present, a call
     * redraws instead.
     */
    public void finishLoad() {
        showAll = false;
        if (ready && hasPainting) {
            invalidate();
        } else {
            ready = true;
        }
    }

    public void setSize(int width, int height) {
        if (width > 0 && height > 0) {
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
    }

    public void drawOverlay(Bitmap bitmap) {
        // A recycled source, or no canvas because setSize has not run, makes the call do nothing.
        if (!bitmap.isRecycled() && canvas != null) {
            if (eraserMode && !ready) {
                Paint p = new Paint();
                // DST_OUT clears this layer wherever the overlay is opaque, so the overlay acts as
                // an eraser.
                p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                canvas.drawBitmap(bitmap, 0, 0, p);
            } else {
                canvas.drawBitmap(bitmap, 0, 0, null);
            }
            invalidate();
        }
    }

    public void drawStored(BitmapStorageBean bean) {
        if (bean == null || bean.getBitmap().isRecycled() || canvas == null) {
            return;
        }
        // The stored piece goes back at its saved left and top offsets, e.g. a crop saved at 40,
        // 120 is redrawn at that spot.
        canvas.drawBitmap(bean.getBitmap(), bean.getLeftDis(), bean.getTopDis(), null);
        invalidate();
    }

    @Override
    public void setPaths(List paths, int curStepPos) {
        empty = false;
        this.paths = paths;
        this.curStepPos = curStepPos;
        invalidate();
    }

    @Override
    public void setFullRedraw(boolean showAll) {
        this.showAll = showAll;
        empty = false;
        hasPainting = true;
        invalidate();
    }

    public void clearCanvas() {
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    public void recycleBitmap() {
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

    @Override
    public void onDraw(Canvas canvas) {
        try {
            // paint is created only by setSize, so nothing is drawn before it has run.
            if (!empty && (paint != null)) {
                if (!hasPainting || showAll) {
                    // Steps 0 through curStepPos inclusive are drawn with all their segments; e.g.
                    // curStepPos 2 draws the first three items.
                    for (int i = 0; i < (curStepPos + 1); i++) {
                        DrawItem item = (DrawItem) paths.get(i);
                        for (int j = 0; j < item.getSegmentCount(); j++) {
                            canvas.drawPath(item.getSegment(j).path, paint);
                        }
                    }
                }

                // The painted bitmap is drawn after the guides, so strokes cover them.
                if (bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap, 0, 0, null);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Adopts the given bitmap as the drawing surface; unlike setSize it does not create the guide
     * paint, so onDraw stays blank until setSize has run.
     */
    public void setBitmap(Bitmap bmp) {
        bitmap = bmp;
        canvas = new Canvas(bitmap);
    }

    public void setEraserMode(boolean enable) {
        eraserMode = enable;
    }

    public void setPainting(String paintingName) {
        empty = false;
        // The flags are set before the canvas check, so even without a canvas the view counts as
        // ready and painted.
        ready = true;
        hasPainting = true;
        if (canvas == null) {
            return;
        }

        // The layer is cleared first, so a null name or an unreadable file leaves it transparent.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (paintingName != null) {
            Bitmap source;
            Rect srcRect;
            Rect targetRect;

            source = BitmapFactory.decodeFile(WorksFileHelper.getColorDir(getContext(), paintingName).getAbsolutePath());
            if (source != null) {
                srcRect = new Rect(0, 0, source.getWidth(), source.getHeight());
                // The saved image is stretched to cover the whole canvas whatever its own size.
                targetRect = new Rect(0,0, this.canvas.getWidth(), canvas.getHeight());
                Paint tmp = new Paint();
                tmp.setAntiAlias(true);
                tmp.setStrokeJoin(Paint.Join.ROUND);
                tmp.setStrokeCap(Paint.Cap.ROUND);
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                canvas.drawBitmap(source, srcRect, targetRect, tmp);
            }
        }
        // The redraw is posted so it runs on the UI thread when this is called from a background
        // job.
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }
}
