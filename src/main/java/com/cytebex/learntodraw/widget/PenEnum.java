/*
 * Lists the drawing tools, each with a numeric id, the class name of its stroke implementation,
 * three drawable resource ids and a string key. The ids are 1, 6 and 7 rather than ordinals, so
 * lookup by id scans values(), while lookup by name uses the constant name. Both lookups return
 * null when nothing matches. Bucket has a null class name and Eraser has 0 for its color and top
 * resources, so callers must handle those.
 */
package com.cytebex.learntodraw.widget;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.brush.FineStroke;
import com.cytebex.learntodraw.brush.TextureStroke;

/**
 * <p>
 * PenEnum 绘制模式
 * <P>
 *
 */
public enum PenEnum {

    /**
     * 铅笔
     */
    Pencil_Line(1, FineStroke.class.getName(), R.drawable.pencil_bottom_new,
            R.drawable.pencil_color_new, R.drawable.pencil_top_new, "pencil_draw"),

    /**
     * 油漆桶
     */
    Bucket(6, null, R.drawable.bucket_color,
            R.drawable.bucket_color, R.drawable.bucket_top, "bucket"),

    /**
     * 橡皮擦
     */
    Eraser(7, TextureStroke.class.getName(), R.drawable.eraser,
            0, 0, "eraser");

    private int id;
    private String clsName;
    private int bottomResId;
    private int colorResId;
    private int topResId;
    private String umengId;

    PenEnum(int id, String clsName, int bottomResId, int colorResId, int topResId, String umengId) {
        this.id = id;
        this.clsName = clsName;
        this.bottomResId = bottomResId;
        this.colorResId = colorResId;
        this.topResId = topResId;
        this.umengId = umengId;
    }

    public static PenEnum getPenEnum(int id) {
        PenEnum mPenEnum = null;
        // A linear scan where the first match wins; an unknown id such as 2 returns null.
        for (int i = 0; i < values().length; i++) {
            if (id == values()[i].getId()) {
                mPenEnum = values()[i];
                break;
            }
        }
        return mPenEnum;
    }

    /**
     * <p/>
     * 通过名字获取笔
     *
     * @param name 笔名
     * @return PenEnum
     */
    public static PenEnum getPenEnum(String name) {
        // The name must match a constant exactly, such as "Eraser". Unknown names become null, but
        // a null name throws NullPointerException, which is not caught here.
        try {
            return PenEnum.valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public int getBottomResId() {
        return bottomResId;
    }

    public String getClsName() {
        return clsName;
    }

    public int getColorResId() {
        return colorResId;
    }

    public int getId() {
        return id;
    }

    public int getTopResId() {
        return topResId;
    }

    public String getUmengId() {
        return umengId;
    }
}
