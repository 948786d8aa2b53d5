/*
 * Prepares a PaintingView before use. In color mode it loads the saved work or renders the SVG
 * into the track view, readies the fill canvas and runs BitmapAlgorithm on the track bitmap. In
 * animation mode it only pre-renders the SVG and sleeps 500 ms. The closing UI work goes through
 * post: it dismisses the progress dialog, then starts drawing or locks touch.
 */
package com.cytebex.learntodraw.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.SystemClock;

import com.cytebex.learntodraw.a.BitmapAlgorithm;
import com.cytebex.learntodraw.utils.FileUtil;

public class JRunnable implements Runnable {

    private PaintingView paintingView;

    JRunnable(PaintingView paintingView) {
        this.paintingView = paintingView;
    }

    @Override
    public void run() {
        if (paintingView.colorMode) {
            // 填色
            if (paintingView.mWorkName != null) {
                paintingView.paintMainView
                        .setPainting(paintingView.mWorkName);

                paintingView.paintTrackView.setPainting(paintingView.mWorkName);
                // The fill canvas is made once at the view's size, and later runs clear it to
                // transparent and reuse it.
                if (paintingView.canvas == null) {
                    paintingView.bitmap = Bitmap.createBitmap(paintingView.getWidth(),
                            paintingView.getHeight(), Bitmap.Config.ARGB_8888);
                    paintingView.canvas = new Canvas(paintingView.bitmap);
                } else
                    paintingView.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);


                // The saved color file is decoded twice, once to test that it decodes and once to
                // draw it unscaled at 0,0.
                if (BitmapFactory.decodeFile(FileUtil.getWorkColorFile(paintingView.getContext(), paintingView.mWorkName).getAbsolutePath()) != null)
                    paintingView.canvas.drawBitmap(
                            BitmapFactory.decodeFile(FileUtil.getWorkColorFile(paintingView.getContext(), paintingView.mWorkName).getAbsolutePath()),
                            0, 0, null);


            } else {
                // svg作品
                if (paintingView.svgResId != null) {
                    paintingView.svgView.renderSvg(paintingView.svgResId);

                    paintingView.paintTrackView
                            .setPainting(paintingView.svgView.getSvgBitmap());
                } else {
                    // With no SVG resource, the track view gets a blank transparent bitmap the
                    // size of the view.
                    paintingView.paintTrackView
                            .setPainting(Bitmap.createBitmap(paintingView.getWidth(),
                                    paintingView.getHeight(), Bitmap.Config.ARGB_8888));
                }
                paintingView.paintMainView.setPainting(null);
            }
            // BitmapAlgorithm is made once per view and processes the track bitmap again on every
            // run.
            if (paintingView.bitmapAlgorithm == null)
                paintingView.bitmapAlgorithm = new BitmapAlgorithm();
            paintingView.bitmapAlgorithm.process(paintingView.paintTrackView
                    .getBitmap());
        } else {
            // 动画模式
            // 预读文件
            if (paintingView.svgResId != null) {
                paintingView.svgView.renderSvg(paintingView.svgResId);
            }
            SystemClock.sleep(500);
        }

        paintingView.post(new Runnable() {

            @Override
            public void run() {
                paintingView.progressDialog.dismiss();
                // In animation mode startDraw runs only when there is no SVG resource; with one,
                // nothing starts here.
                if (!paintingView.colorMode) {
                    if (paintingView.svgResId == null) {
                        paintingView.startDraw();
                    }
                } else {
                    paintingView.canTouch = false;
                    paintingView.drawComplete = true;
                }
            }
        });
    }
}
