package com.cytebex.learntodraw.tool;

import android.graphics.Bitmap;

import com.cytebex.learntodraw.bean.BitmapStorageBean;

/**
 * Bucket fill bounded by the line art. setBitmap gives the line-art (track) layer: a pixel whose
 * alpha reaches LINE_ALPHA is a line. fillAt fills the 4-connected region of non-line pixels under
 * the tap and returns it as a patch (the region's bounding box, the colour on region pixels,
 * transparent elsewhere) placed at leftDis/topDis = left/top.
 */
public class PaintTool {
    private static final int LINE_ALPHA = 0x80;

    private int width;
    private int height;
    /** true where the line art stops a fill. */
    private boolean[] lines;
    /** Colour last filled per pixel (0 = never filled), to skip a fill that changes nothing. */
    private int[] filled;

    public PaintTool() {
    }

    public synchronized void setBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            release();
            return;
        }
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        lines = new boolean[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            lines[i] = (pixels[i] >>> 24) >= LINE_ALPHA;
        }
        filled = new int[pixels.length];
    }

    /**
     * Returns null when (x, y) is outside the picture, on a line, or when the region already has
     * this colour everywhere.
     */
    public synchronized BitmapStorageBean fillAt(int x, int y, int color) {
        if (lines == null || x < 0 || y < 0 || x >= width || y >= height || lines[y * width + x]) {
            return null;
        }
        boolean[] region = new boolean[lines.length];
        int[] stack = new int[lines.length];
        int top = 0;
        stack[top++] = y * width + x;
        region[y * width + x] = true;
        int left = x, right = x, upper = y, lower = y;
        boolean changes = false;
        while (top > 0) {
            int p = stack[--top];
            int px = p % width;
            int py = p / width;
            if (filled[p] != color) {
                changes = true;
            }
            if (px < left) left = px;
            if (px > right) right = px;
            if (py < upper) upper = py;
            if (py > lower) lower = py;
            if (px > 0) top = visit(p - 1, region, stack, top);
            if (px < width - 1) top = visit(p + 1, region, stack, top);
            if (py > 0) top = visit(p - width, region, stack, top);
            if (py < height - 1) top = visit(p + width, region, stack, top);
        }
        if (!changes) {
            return null;
        }
        int w = right - left + 1;
        int h = lower - upper + 1;
        int[] patch = new int[w * h];
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int p = (upper + j) * width + left + i;
                if (region[p]) {
                    patch[j * w + i] = color;
                    filled[p] = color;
                }
            }
        }
        BitmapStorageBean storage = new BitmapStorageBean();
        storage.setBitmap(Bitmap.createBitmap(patch, w, h, Bitmap.Config.ARGB_8888));
        storage.setLeftDis(left);
        storage.setTopDis(upper);
        return storage;
    }

    private int visit(int p, boolean[] region, int[] stack, int top) {
        if (!region[p] && !lines[p]) {
            region[p] = true;
            stack[top++] = p;
        }
        return top;
    }

    public synchronized void release() {
        lines = null;
        filled = null;
        width = 0;
        height = 0;
    }
}
