/*
 * Holds a bitmap with its left and top offsets, plus a flag that starts false, is set by
 * setEraserMode and is read by getMode.
 */
package com.cytebex.learntodraw.bean;

import android.graphics.Bitmap;

public class BitmapStorageBean {
    private Bitmap bitmap;
    private int leftDis;
    private int topDis;
    private boolean mode = false;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getLeftDis() {
        return leftDis;
    }

    public boolean getMode() {
        return mode;
    }

    public int getTopDis() {
        return topDis;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Writes the same mode field that getMode returns.
     */
    public void setEraserMode(boolean mode) {
        this.mode = mode;
    }

    public void setLeftDis(int leftDis) {
        this.leftDis = leftDis;
    }

    public void setTopDis(int topDis) {
        this.topDis = topDis;
    }
}
