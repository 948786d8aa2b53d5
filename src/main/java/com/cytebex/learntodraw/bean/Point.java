package com.cytebex.learntodraw.bean;

/**
 * A touch point of a stroke: position and the time it was taken.
 */
public class Point {
    private float x;
    private float y;
    private long time;

    public Point() {
    }

    public Point(float x, float y) {
        this(x, y, System.currentTimeMillis());
    }

    public Point(float x, float y, long time) {
        this.x = x;
        this.y = y;
        this.time = time;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * Speed in px per ms from the previous point; 0 without one or when no time has passed.
     */
    public float velocityFrom(Point prev) {
        if (prev == null || time == prev.time) {
            return 0f;
        }
        float dx = x - prev.x;
        float dy = y - prev.y;
        return (float) Math.sqrt(dx * dx + dy * dy) / Math.abs(time - prev.time);
    }
}
