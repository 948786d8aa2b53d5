/*
 * Runs one stroke as a polling loop. It picks the brush named by mPenName and feeds it the start
 * point, then each point the UI thread leaves in PaintingView.point, drawing onto the top view's
 * canvas until canNotDraw is set. It then closes and commits the stroke, and posts the top bitmap
 * to the main view. Finally it waits on strokeInProgress until the UI thread has cleared the top
 * view.
 */
package com.cytebex.learntodraw.view;

import android.os.SystemClock;

import com.cytebex.learntodraw.bean.Point;
import com.cytebex.learntodraw.brush.Eraser;
import com.cytebex.learntodraw.utils.PaintUtil;

public class NRunnable implements Runnable {

    private PaintingView paintingView;
    private Point point;

    public NRunnable(PaintingView paintingView, Point point) {
        this.paintingView = paintingView;
        this.point = point;
    }

    @Override
    public void run() {
        // 不重画，顶层保持不动
        paintingView.post(new Runnable() {
            @Override
            public void run() {
                paintingView.paintTopView.setUpdateWithoutStop(true);
            }
        });

        // initBrush runs only for the first stroke on this view.
        if (!paintingView.brushInitialized) {
            paintingView.initBrush();
            paintingView.brushInitialized = true;
        }

        // The brush is looked up by name on each stroke, so a pen change takes effect from the
        // next stroke. A null brush skips the whole stroke.
        paintingView.baseBrush = PaintUtil.getBaseBrushWithName(paintingView.getContext(), paintingView.mPenName);
        if (paintingView.baseBrush != null) {
            // 橡皮擦需要设置背景
            if (paintingView.baseBrush instanceof Eraser) {
                Eraser eraser = (Eraser) paintingView.baseBrush;
                // Before drawing is complete, the eraser's background comes from the SVG paths up
                // to the current step, at the view's size.
                if (!paintingView.drawComplete) {
                    eraser.setBackground(paintingView.svgView.getPaths(),
                            paintingView.svgView.getCurStepPos(), paintingView.getWidth(), paintingView.getHeight());
                } else {
                    eraser.setBackground();
                }

                eraser.setRadiusScale(paintingView.getScaleX());
            }
            paintingView.baseBrush.setColor(paintingView.penColor);

            paintingView.baseBrush.addPoint(point);
            // The single point field is the hand-off with the UI thread. Each point is consumed
            // and nulled here, and a point set again before this loop reads it replaces the
            // earlier one. The loop spins without sleeping.
            while (!paintingView.canNotDraw) {
                if (paintingView.point != null) {
                    if (paintingView.baseBrush.addPoint(paintingView.point)) {
                        // 画到顶层画布上
                        paintingView.baseBrush.draw(paintingView.paintTopView
                                .getCanvas());
                    }

                    paintingView.point = null;

                }

            }
            // 强制处理最后一个点，完结
            paintingView.point = null;
            paintingView.baseBrush.addPoint(new Point(0, 0,
                    System.currentTimeMillis()));
            paintingView.baseBrush.draw(paintingView.paintTopView.getCanvas());
            // 重新绘制，笔迹消失
            paintingView.paintTopView.setUpdateWithoutStop(false);
            // 生成bitmap
            if (paintingView.baseBrush.getRight() > paintingView.baseBrush
                    .getLeft()
                    && paintingView.baseBrush.getBottom() > paintingView.baseBrush
                    .getTop()) {
                if (!paintingView.notDraw) {
                    paintingView.finishStroke(null);
                }

            }

            // The posted block clears strokeInProgress, so the wait below lasts until the UI
            // thread has copied the bitmap and cleared the path.
            paintingView.strokeEnded = true;
            paintingView.strokeInProgress = true;
            paintingView.post(new Runnable() {
                @Override
                public void run() {
                    // This check uses >=, so a zero-width stroke still updates the main view and
                    // fires onActionUp.
                    if (paintingView.baseBrush.getRight() >= paintingView.baseBrush
                            .getLeft()) {
                        if (!paintingView.notDraw) {
                            paintingView.paintMainView
                                    .setBitmap(paintingView.paintTopView.getBitmap());
                            paintingView.paintViewStateListener.onActionUp();
                        }
                    }

                    paintingView.paintTopView.clearPath();
                    paintingView.strokeInProgress = false;
                }
            });
            // 等待主线程完成必要工作
            while (paintingView.strokeInProgress) {

                SystemClock.sleep(10);
            }
        }

    }
}
