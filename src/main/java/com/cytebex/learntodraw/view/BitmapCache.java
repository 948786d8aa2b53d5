/*
 * Keeps stroke bitmaps in an LRU cache keyed by index, with sizes counted in kilobytes. On
 * eviction, baseIndex takes the evicted key, so the snapshot holds every entry up to it.
 */
package com.cytebex.learntodraw.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.LruCache;

import com.cytebex.learntodraw.bean.BitmapStorageBean;

/**
 * 被移出缓存的bitmap会先画到画布上再释放
 */
public class BitmapCache extends LruCache<Integer, BitmapStorageBean> {
    private PaintingView paintingView;

    public BitmapCache(PaintingView paintingView) {
        // Capacity is 60% of the heap still obtainable, in KB. For example, a 256 MB max with 100
        // MB in use leaves 159,744 KB, and × 6 / 10 gives 95,846 KB.
        super((int) ((Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory() + Runtime.getRuntime().freeMemory()) / 1024) * 6 / 10);
        this.paintingView = paintingView;
    }

    @Override
    public int sizeOf(Integer key, BitmapStorageBean value) {
        // Bytes per row times rows, in KB, to match the capacity's units.
        return (value.getBitmap().getRowBytes() * value.getBitmap().getHeight()) / 1024;
    }

    @Override
    public void entryRemoved(boolean evicted, Integer key, BitmapStorageBean oldValue, BitmapStorageBean newValue) {
        // Removal by put or remove is not an eviction, so those bitmaps are neither drawn nor
        // recycled here.
        if (evicted) {
            paintingView.baseIndex = key;
            // The snapshot bitmap is made on the first eviction, at the view's size at that
            // moment.
            if (paintingView.snapshotCanvas == null) {
                paintingView.snapshotBitmap = Bitmap.createBitmap(paintingView.getWidth(),
                        paintingView.getHeight(), Bitmap.Config.ARGB_8888);

                // 生成图片的画布
                paintingView.snapshotCanvas = new Canvas(paintingView.snapshotBitmap);
            }
            paintingView.snapshotCanvas.drawBitmap(oldValue.getBitmap(),
                    oldValue.getLeftDis(), oldValue.getTopDis(), null);
            oldValue.getBitmap().recycle();
        }
    }
}
