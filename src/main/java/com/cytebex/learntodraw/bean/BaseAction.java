/*
 * Serializable record of one stroke: its points, brush name, colour and size, with size starting
 * at 3. Renderers append to the live list returned by getPoints, so that list is shared rather
 * than copied.
 */
package com.cytebex.learntodraw.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用来保存每一笔的信息的基类
 */

public class BaseAction implements Serializable{
    private static final long serialVersionUID = -6329554051414773249L;
    /**
     * 这一笔的点集合
     */
    protected List points = new ArrayList<>();
    /**
     * 画笔的类型
     */
    private String brushName;
    /**
     * 这一笔的画笔颜色
     */
    protected int color;
    /**
     * 这一笔画笔的大小
     */
    protected int radius = 3;


    public String getBrushName() {
        return brushName;
    }

    public int getColor() {
        return color;
    }

    public List getPoints() {
        return points;
    }

    public int getRadius() {
        return radius;
    }

    public void setBrushName(String brushName){
        this.brushName = brushName;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
