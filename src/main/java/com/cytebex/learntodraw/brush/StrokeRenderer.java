/*
 * Draws one freehand stroke as a chain of filled circles. After init, each touch point goes to
 * addPoint, which appends it to the action and moves the segment ends prevPoint and lastPoint.
 * draw then paints either a lone dot or, through drawSegments, a smoothed curve between those
 * ends. Dots are kept getMinDistance from the last drawn dot (cursor), and each one widens the
 * left, right, top and bottom bounds. Subclasses set the look by overriding radius, spacing, dot
 * drawing, drawsDot and isVariableWidth.
 */
package com.cytebex.learntodraw.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.cytebex.learntodraw.bean.BaseAction;
import com.cytebex.learntodraw.bean.Point;

/**
 * 画笔基本类
 */

public class StrokeRenderer {

    /**
     * the current action
     */
    protected BaseAction action;
    /**
     * 画笔
     */
    protected Paint paint;
    /**
     * the end point of the previous segment
     */
    protected Point prevPoint;
    /**
     * the end point of the current segment
     */
    protected Point lastPoint;

    /**
     * the cursor point
     */
    protected Point cursor;
    /**
     * the view context.
     */
    protected Context context;

    /**
     * 边界
     */
    private float left;
    private float right;
    private float top;
    private float bottom;
    private float startRadius;
    private float lastVelocity;
    private float targetRadius;

    /**
     * the center of the last drawn dot
     */
    private Point center;

    /**
     * 速度平滑系数
     */
    private float smoothing;

    /**
     * Gives a new renderer its context, an empty action, its paint and its cursor.
     */
    public StrokeRenderer init(Context context) {
        this.context = context;
        this.action = new BaseAction();
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.cursor = new Point();
        return this;
    }

    /**
     * Maps speed v to a width factor (5 - v) / 5, with the numerator floored at 2: v = 0 gives
     * 1.0, v = 1 gives 0.8, and any v of 3 or more gives 0.4. The negated test also sends NaN to
     * the floor.
     */
    private float velocityToWidth(float velocity) {
        float reversedVelocity = 5.0f - velocity;
        if (!(reversedVelocity >= 2.0f)) {
            reversedVelocity = 2.0f;
        }

        return reversedVelocity / 5.0f;
    }

    private float distance(float x, float y) {
        return (float) Math.sqrt(x * x + y * y);
    }

    public float getBottom() {
        return bottom;
    }

    /**
     * value is not clamped: lerp(10, 20, 0.25) is 12.5 and lerp(10, 20, 2) is 30.
     */
    public float lerp(float originSrc, float targetSrc, float value) {
        float difference = targetSrc - originSrc;
        return difference * value + originSrc;
    }

    public float distanceBetween(float px, float py, float ox, float oy) {
        float dx = px - ox;
        float dy = py - oy;
        return distance(dx, dy);
    }

    public Point getPoint(int index) {
        return (Point) action.getPoints().get(index);
    }

    public Point midpoint(Point point0, Point point1) {
        float xDis = point1.getX() + point0.getX();
        float yDis = point1.getY() + point0.getY();
        return new Point(xDis / 2.0f, yDis / 2.0f);
    }

    public void draw(Canvas canvas) {
        if (canvas == null) {
            return;
        }

        if (getPointCount() < 2) {// 如果点的总数 < 2，直接返回
            return;
        }

        // 一个点绘制为一个圆
        if (getPointCount() < 4 && isRecentPointZero()) {// 如果点很少而且最近一点是0，进行单点绘制
            if (drawsDot()) {
                drawFirstDot(canvas);
            }
        } else if (getPointCount() != 2) {
            //很多点（2个之上）的时候绘制
            drawSegments(canvas);
        }
    }

    /**
     * 使用一个点绘制为一个小圆
     *
     * @param canvas      the canvas used to draw.
     * @param x           原点x坐标.
     * @param y           原点y坐标.
     * @param widthOffset the offset used to draw dot.
     */
    public void drawDot(Canvas canvas, float x, float y, float widthOffset) {
        updateBounds(x, y, getRadius() * widthOffset);
        canvas.drawCircle(x, y, getRadius() * widthOffset, paint);
    }

    /**
     * 添加点.
     *
     * @param newPoint 新的点
     */
    public boolean addPoint(Point newPoint) {
        // Always returns true. The first point sets both segment ends and the cursor to itself,
        // and startRadius becomes velocityToWidth(0) = 1.0.
        Point lastPoint;
        if (action.getPoints().size() == 0) {// 如果添加第一个点，则初始化点数据
            this.lastPoint = newPoint;
            prevPoint = newPoint;
            cursor.setX(newPoint.getX());
            cursor.setY(newPoint.getY());
            startRadius = velocityToWidth(0f);
            // lastVelocity is assigned only here, so each later blended speed mixes the new speed
            // with this first value.
            lastVelocity = newPoint.velocityFrom(null);
        } else {
            // A point whose x + y is 0 acts as a marker: the segment ends at the previous stored
            // point instead of a midpoint, and no target width is computed.
            if (newPoint.getX() + newPoint.getY() != 0) {
                lastPoint = (Point) action.getPoints().get(action.getPoints().size() - 1);
                prevPoint = this.lastPoint;
                // The new segment end is the midpoint of the previous point and this one; (0,10)
                // and (10,20) give (5,15). newPoint is appended only afterwards, so
                // getRecentPoint(0) here still returns the previous point.
                this.lastPoint = midpoint(getRecentPoint(0), newPoint);
                // Blended speed is s * new + (1 - s) * old; with s = 0.5, new 2 and old 4 it is 3,
                // which maps to a width factor of 0.4.
                float velocity = this.smoothing * newPoint.velocityFrom(lastPoint) + (1 - this.smoothing) * lastVelocity;
                targetRadius = velocityToWidth(velocity);
            } else {
                prevPoint = this.lastPoint;
                this.lastPoint = getRecentPoint(0);
            }
        }
        action.getPoints().add(newPoint);
        return true;
    }

    public float getLeft() {
        return this.left;
    }

    /**
     * Index 0 is the newest point; with 5 points, index 1 reads position 3.
     */
    public Point getRecentPoint(int indexInRecentPoints) {
        return (Point) action.getPoints().get((action.getPoints().size() - 1) - indexInRecentPoints);
    }

    /**
     * Grows the box to contain a circle of markerRadius at (x, y) and never shrinks it; center
     * moves only if it is already non-null.
     */
    public void updateBounds(float x, float y, float markerRadius) {
        if (this.center != null) {
            this.center.setX(x);
            this.center.setY(y);
        }

        left = left < x - markerRadius ? left : x - markerRadius;
        right = right > x + markerRadius ? right : x + markerRadius;
        top = top < y - markerRadius ? top : y - markerRadius;
        bottom = bottom > y + markerRadius ? bottom : y + markerRadius;
    }

    public void drawFirstDot(Canvas canvas) {
        canvas.drawCircle(getPoint(0).getX(), getPoint(0).getY(), getRadius(), paint);
        left = getPoint(0).getX() - getRadius();
        right = getPoint(0).getX() + getRadius();
        top = getPoint(0).getY() - getRadius();
        bottom = getPoint(0).getY() + getRadius();
    }

    public float getMinDistance() {
        return 1f;
    }

    /**
     * Samples a quadratic curve that runs from prevPoint to lastPoint and is pulled toward the
     * second-newest point, using two rounds of lerp per offset.
     */
    public void drawSegments(Canvas canvas) {
        //划线
        float widthDelta;
        float step;
        float endWidth;
        float offset;


        // step is 0.1 divided by the chord length, so a 50 px chord gives 0.002, about 500
        // samples. A zero-length chord makes step infinite, and the loop then runs once, at offset
        // 0.
        step = 0.1f / distanceBetween(prevPoint.getX(), prevPoint.getY(), lastPoint.getX(), lastPoint.getY());

        endWidth = targetRadius;
        widthDelta = endWidth - startRadius;
        float widthFactor;
        for (offset = 0.0f; offset < 1.0f; offset += step) {
            float gradientX = lerp(prevPoint.getX(), getRecentPoint(1).getX(), offset);
            float gradientY = lerp(prevPoint.getY(), getRecentPoint(1).getY(), offset);

            float gradientX_2 = lerp(getRecentPoint(1).getX(), lastPoint.getX(), offset);
            float gradientY_2 = lerp(getRecentPoint(1).getY(), lastPoint.getY(), offset);

            float gradientX_all = lerp(gradientX, gradientX_2, offset);
            float gradientY_all = lerp(gradientY, gradientY_2, offset);

            // Only samples at least getMinDistance from the last drawn dot are painted, and cursor
            // then moves there, so the spacing carries across segments.
            float distanceDelta = distanceBetween(gradientX_all, gradientY_all, cursor.getX(), cursor.getY());
            if (distanceDelta >= getMinDistance()) {
                widthFactor = 1f;
                if (isVariableWidth()) {//动态笔触，笔触处理
                    // The width factor moves linearly from startRadius to targetRadius; 1.0 to 0.4
                    // gives 0.7 at offset 0.5.
                    widthFactor = startRadius + widthDelta * offset;
                }
                drawDot(canvas, gradientX_all, gradientY_all, widthFactor);
                cursor.setX(gradientX_all);
                cursor.setY(gradientY_all);
            }
        }
        // This segment's end width becomes the next segment's start, so widths join without jumps.
        startRadius = endWidth;
    }

    public void setColor(int color) {
        action.setColor(color);
        if (this.paint != null) {
            this.paint.setColor(color);
        }
    }

    //默认画笔大小
    public float getRadius() {
        return action.getRadius();
    }

    //返回右边缘
    public float getRight() {
        return right;
    }

    //返回上边缘
    public float getTop() {
        return top;
    }

    //判断是否动态画笔
    public boolean isVariableWidth() {
        return false;
    }

    //是否需要开始划点
    public boolean drawsDot() {
        return true;
    }

    //最近一个点是否为[0,0]
    public boolean isRecentPointZero() {
        // Tests x + y == 0, so (3,-3) counts as well as (0,0); on an empty stroke the lookup
        // throws.
        return getRecentPoint(0).getX() + getRecentPoint(0).getY() == 0.0F;
    }

    //当前笔触中点的个数
    public int getPointCount() {
        return action.getPoints().size();
    }
}
