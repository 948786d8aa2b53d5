/*
 * Recolors a bitmap to one solid RGB color while keeping each pixel's alpha, so shapes and
 * transparency survive as a tinted silhouette. Mutable bitmaps are rewritten in place, while
 * immutable ones are replaced by a new ARGB_8888 bitmap and recycled.
 */
package com.cytebex.learntodraw.utils;

import android.graphics.Bitmap;

public class DUtils {
    private static final int[] PALETTE = new int[] {16754871, 12361, 16754792, 6862847, 16777215, 8595862,
            12713993, 2811501, 16766773, 0};
    private static final int[] PALETTE_SECOND = new int[] {14803425, 524167, 523519, 3565055, 15939327, 16733268, 16775506};

    private static int[] buffer5 = new int[5], buffer3 = new int[3];

    /**
     * Allocates a fresh width*height buffer on every call, so repeated recoloring can pass its own
     * buffer to the three-argument overload instead.
     */
    public static Bitmap applyColor(Bitmap bitmap, int color) {
        return applyColor(bitmap, color, new int[bitmap.getWidth() * bitmap.getHeight()]);
    }

    /**
     * The buffer must hold at least width*height ints, or getPixels throws.
     */
    public static Bitmap applyColor(Bitmap bitmap, int color, int[] buffer) {
        Bitmap tempBitmap;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        bitmap.getPixels(buffer, 0, width, 0, 0, width, height);
        for (int i = 0; i < width * height; i++) {
            // 保留原像素的透明度，替换为指定颜色的RGB
            buffer[i] = (buffer[i]&0xff000000) |(color & 0x00ffffff);
        }

        if (bitmap.isMutable()) {
            tempBitmap = bitmap;
            tempBitmap.setPixels(buffer, 0, width, 0, 0, width, height);
        } else {
            tempBitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            tempBitmap.setPixels(buffer, 0, width, 0, 0, width, height);
            // The caller's bitmap is recycled here, so only the returned bitmap may be used
            // afterwards.
            bitmap.recycle();
        }

        return tempBitmap;
    }
}
