/*
 * Shows one bitmap at the view's origin, either handed in directly or built from a saved track
 * file scaled to the size given by setSize. setSize only stores the numbers and must come before
 * setPainting(String), which does nothing while either value is zero. setBitmap swaps the bitmap
 * without redrawing, whereas both setPainting methods post an invalidate through the view's
 * message queue, so the redraw runs on the UI thread even when they are called from a worker.
 */
package com.cytebex.learntodraw.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.view.View;

import com.cytebex.learntodraw.utils.WorksFileHelper;

public class PreviewView extends View {
    private Bitmap bitmap;

    private int width;

    private int height;

    public PreviewView(Context context) {
        super(context);
    }

    /**
     * The field is cleared after recycling, so onDraw skips the bitmap from then on.
     */
    public void recycleBitmap() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, null);
            }
        } catch (Exception e) {

        }
    }

    public void setBitmap(Bitmap bmp) {
        bitmap = bmp;
    }

    public void setPainting(Bitmap bmp) {
        bitmap = bmp;
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    public void setPainting(String paintingName) {
        if (width > 0 && height > 0) {
            Bitmap source;
            Rect srcRect;
            Rect targetRect;

            source = BitmapFactory
                    .decodeFile(WorksFileHelper.getTrackDir(getContext(), paintingName).getAbsolutePath());
            if (source != null) {
                // The file is stretched to fill the whole view; e.g. a 500 by 500 file in a 1000
                // by 800 view is scaled 2 times across and 1.6 times down.
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                srcRect = new Rect(0, 0, source.getWidth(), source.getHeight());
                targetRect = new Rect(0,0, bitmap.getWidth(), bitmap.getHeight());
                Paint tmp = new Paint();
                tmp.setAntiAlias(true);
                tmp.setStrokeJoin(Paint.Join.ROUND);
                tmp.setStrokeCap(Paint.Cap.ROUND);
                Canvas canvas = new Canvas(bitmap);
                // The filter adds anti-aliasing and bitmap filtering to every draw on this canvas,
                // smoothing the stretched image.
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                canvas.drawBitmap(source, srcRect, targetRect, tmp);
            } else {
                // With no readable file the preview becomes a blank transparent bitmap of the
                // view's size.
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            post(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            });
        }
    }
}
