/*
 * A background job that prepares the painting view's layers for either coloring or path-animation
 * mode, then dismisses the progress dialog on the UI thread and moves the view into its next
 * state. It reads and writes the PaintingView's fields directly and takes new bitmap sizes from
 * the view, so it needs the view already measured. In color mode a saved painting name reloads the
 * draw, track and snapshot layers from disk, while a fresh painting traces from the SVG or starts
 * from a blank bitmap. Either way the paint tool ends up bound to the track layer's bitmap.
 */
package com.cytebex.learntodraw.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.SystemClock;
import android.text.TextUtils;

import com.caverock.androidsvg.SVG;
import com.cytebex.learntodraw.tool.PaintTool;
import com.cytebex.learntodraw.utils.WorksFileHelper;

public class PaintingLoader implements Runnable{
    private PaintingView view;
    private SVG svg;

    PaintingLoader(PaintingView view, SVG svg) {
        this.view = view;
        this.svg = svg;
    }

    @Override
    public void run() {
        if (view.colorMode) {
            // color mode
            if (!TextUtils.isEmpty(view.paintingName)) {
                // already in a painting
                view.drawLayer.setPainting(view.paintingName);
                view.trackLayer.setPainting(view.paintingName);
                // The snapshot bitmap is created once at the view's size; later loads only clear
                // it to transparent.
                if (view.snapshotCanvas == null) {
                    view.snapshotBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                    view.snapshotCanvas = new Canvas(view.snapshotBitmap);
                } else {
                    view.snapshotCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                }
                // A missing or undecodable color file leaves the snapshot transparent.
                if (BitmapFactory.decodeFile(WorksFileHelper.getColorDir(view.getContext(), view.paintingName).getAbsolutePath()) != null)
                      view.snapshotCanvas.drawBitmap(BitmapFactory.decodeFile(WorksFileHelper.getColorDir(view.getContext(), view.paintingName).getAbsolutePath()),
                          0,0,null);
            } else {
                // a fresh painting
                if (view.svgUri != null) {
                    view.svgView.setSvg(svg);
                    view.trackLayer.setPainting(view.svgView.getSvgBitmap());
                } else {
                    // Without an SVG the track layer gets a blank bitmap the size of the view.
                    view.trackLayer.setPainting(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
                }
                view.drawLayer.setPainting(null);

            }

            if (view.paintTool == null) {
                view.paintTool = new PaintTool();
            }

            view.paintTool.setBitmap(view.trackLayer.getBitmap());

        } else {
            //animation mode, load paths
            if (view.svgUri != null) {
                view.svgView.setSvg(svg);
            }
            // Animation mode only sets the SVG, then waits half a second before the UI step runs.
            SystemClock.sleep(500);
        }

        // loading finished, move to next step
        view.post(new Runnable() {
            @Override
            public void run() {
                view.progressDialog.dismiss();

                // Color mode clears the loading flag and turns fill on; animation mode without an
                // SVG locks input instead.
                if (view.colorMode) {
                    view.loading = false;
                    view.fillActive = true;
                } else if (view.svgUri == null) {
                    view.lockInput();
                }
            }
        });
    }
}
