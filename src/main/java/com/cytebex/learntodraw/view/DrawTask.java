package com.cytebex.learntodraw.view;

import android.os.SystemClock;

import com.cytebex.learntodraw.bean.Point;
import com.cytebex.learntodraw.brush.TextureStroke;
import com.cytebex.learntodraw.utils.ToolFactory;

/**
 * Runs one stroke on a worker thread. It consumes points handed over through view.lastPoint until
 * view.gestureEnded becomes true.
 */
public class DrawTask implements Runnable {

    private PaintingView view;
    private Point point;

    public DrawTask(PaintingView view, Point point) {
        this.view = view;
        this.point = point;
    }

    @Override
    public void run() {
        // The stroke layer redraws continuously while this thread draws into its bitmap.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.imageLayer.setUpdateWithoutStop(true);
            }
        });
        // The first stroke after history is locked discards redo entries, and only once.
        if (!view.historyUnlocked) {
            view.clearRedoHistory();
            view.historyUnlocked = true;
        }

        // A new tool is created for every stroke. An unknown brush name yields null and ends the
        // task.
        view.stroke = ToolFactory.createTool(view.getContext(), view.brushName);
        if (null == view.stroke) {
            return;
        }

        if (view.stroke instanceof TextureStroke) {
            TextureStroke brush = (TextureStroke) view.stroke;
            // Outside fill mode the texture is built from the SVG paths up to the current step at
            // view size. Fill mode only applies the color.
            if (!view.fillActive) {
                brush.buildTexture(view.svgView.getPaths(), view.svgView.getCurStepPos(), view.getWidth(), view.getHeight());
            } else {
                brush.applyColor();
            }
            brush.setScale(view.getScaleX());
        }

        view.stroke.setColor(view.color);
        view.stroke.addPoint(point);

        while (!view.gestureEnded) {
            if (view.lastPoint != null) {
                // The point is taken and the field cleared under the view's lock, which the touch
                // thread holds while it stores a newer point, so no newer point is wiped.
                Point next;
                synchronized (view) {
                    next = view.lastPoint;
                    view.lastPoint = null;
                }
                // The segment is drawn only when addPoint reports that something changed. The
                // point is consumed either way.
                if (view.stroke.addPoint(next)) {
                    view.stroke.draw(view.imageLayer.getCanvas());
                }
            }
        }
        view.lastPoint = null;
        // A closing point at (0,0) with the current time ends the stroke so that the final segment
        // gets drawn.
        view.stroke.addPoint(new Point(0, 0, System.currentTimeMillis()));
        view.stroke.draw(view.imageLayer.getCanvas());
        view.imageLayer.setUpdateWithoutStop(false);

        // History is recorded only if the stroke covers a positive width and height and was not
        // cancelled. A single tap does not qualify.
        if (view.stroke.getRight() > view.stroke.getLeft() && view.stroke.getBottom() > view.stroke.getTop() && !view.gestureCancelled) {
            view.pushCrop(null);
        }

        // mergePending stays true until the UI runnable below has merged and cleared the stroke
        // layer. The wait loop then keeps this task alive until that happens.
        view.strokeEnded = true;
        view.mergePending = true;

        view.post(new Runnable() {
            @Override
            public void run() {
                // Merges the finished stroke into drawLayer and clears the temporary layer in
                // either case.
                if (view.stroke.getRight() >= view.stroke.getLeft() && !view.gestureCancelled) {
                    view.drawLayer.drawOverlay(view.imageLayer.getBitmap());
                    view.paintingListener.onPaintingChanged();
                }
                view.imageLayer.clear();
                // Runs after the posted switch-on above, which a short tap can let run after this
                // thread switched the redraw off.
                view.imageLayer.setUpdateWithoutStop(false);
                view.mergePending = false;
            }
        });

        while (view.mergePending) {
            SystemClock.sleep(10);
        }
    }

}
