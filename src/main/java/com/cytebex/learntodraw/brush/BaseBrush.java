/*
 * Turns touch points into dots stamped along smoothed curves and records the bounds of what it
 * drew. Callers feed points through addPoint, which appends them to the BaseAction and updates the
 * curve ends midStart and midEnd plus a speed-based scale. draw then renders either a single dot
 * for a short finished stroke or the newest curve piece. A point whose coordinates sum to zero
 * marks the stroke's end. Subclasses change the look through hooks such as getRadius,
 * getPointDistance, isDrawCirclePoint, drawLinePoint and initPaint, all called from here.
 */
package com.cytebex.learntodraw.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.cytebex.learntodraw.bean.BaseAction;
import com.cytebex.learntodraw.bean.Point;

/**
 * 笔刷基类
 */

public class BaseBrush {
    private static final String TAG = "Brush";
    protected Paint mPaint;
    protected Context mContext;
    protected Point midStart;
    protected Point midEnd;
    /**
     * Centre of the last stamped dot; drawLine measures spacing from it.
     */
    protected Point lastPoint;
    protected BaseAction baseAction;
    private Point curPoint;
    private Point lastDrawPoint;
    private float left;
    private float right;
    private float top;
    private float bottom;
    private float lastVelocity;
    private float lastScale;
    private float curScale;
    /**
     * Smoothing weight: each new speed counts half and the running value the other half.
     */
    private float VELOCITY_FILTER_WEIGHT = 0.5F;

    public BaseBrush(Context context) {
        this.mContext = context;
        // Bounds start inverted so the first updateBoundary call replaces them with the first
        // dot's extent.
        left = top = Integer.MAX_VALUE;
        right = bottom = Integer.MIN_VALUE;
        // The hook runs before the null check, so a subclass may supply its own BaseAction here;
        // otherwise an empty one is made.
        initBaseAction();
        if (baseAction == null) {
            baseAction = new BaseAction();
        }
        baseAction.setBrushName(this.getClass().getName());
        lastPoint = new Point();
        // Called from the constructor, so a subclass override runs before that subclass's own
        // field initializers.
        initPaint();
    }

    private float pythag(float x, float y) {
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Always returns true. The first point seeds both curve ends and the stamp position at scale 1
     * (getCurScale(0) = 5 / 5). A normal point moves midEnd to the midpoint between the previous
     * point and the new one. An end marker (x + y == 0) makes midEnd the last real point, so the
     * final curve piece ends on it.
     */
    public boolean addPoint(Point point) {

        if (baseAction.getPoints().size() == 0) {
            midEnd = point;
            midStart = point;
            lastPoint.setX(point.getX());
            lastPoint.setY(point.getY());
            lastScale = getCurScale(0);
            lastVelocity = point.velocityFrom(null);
        } else if (point.getX() + point.getY() != 0) {
            // Shadows the lastPoint field; here it is the previous input point, not the last
            // stamp.
            Point lastPoint = (Point) baseAction.getPoints().get(baseAction.getPoints().size() - 1);
            midStart = midEnd;
            midEnd = midPoint(getPosPointFromEnd(0), point);

            float curVelocity = point.velocityFrom(lastPoint);
            // Example: a new speed of 4 and a running value of 2 give 0.5 * 4 + 0.5 * 2 = 3, so
            // curScale = getCurScale(3) = 0.4.
            lastVelocity = VELOCITY_FILTER_WEIGHT * curVelocity + (1.0f - VELOCITY_FILTER_WEIGHT) * lastVelocity;
            curScale = getCurScale(lastVelocity);
        } else {
            midStart = midEnd;
            midEnd = getPosPointFromEnd(0);
        }
        baseAction.getPoints().add(point);
        return true;
    }

    public float distance(float x0, float y0, float x1, float y1) {
        return pythag(x0 - x1, y0 - y1);
    }

    /**
     * Needs at least two points. Fewer than four points ending in an end marker count as a tap and
     * get at most one dot. Exactly two points without an end marker draw nothing yet. Anything
     * else draws the newest curve piece.
     */
    public void draw(Canvas canvas) {
        if (canvas == null || size() < 2) {
            return;
        }

        if (size() < 4 && isEnd()) {
            if (isDrawCirclePoint()) {
                drawCirclePoint(canvas);
            }
        } else if (size() != 2) {
            drawLine(canvas);
        }
    }

    /**
     * Sets the bounds to this dot alone rather than growing them.
     */
    public void drawCirclePoint(Canvas canvas) {
        canvas.drawCircle(getPosPoint(0).getX(), getPosPoint(0).getY(), getRadius(), mPaint);
        left = getPosPoint(0).getX() - getRadius();
        right = getPosPoint(0).getX() + getRadius();
        top = getPosPoint(0).getY() - getRadius();
        bottom = getPosPoint(0).getY() + getRadius();
    }

    public boolean isDrawCirclePoint() {
        return true;
    }

    // 沿 midStart -> 上一个点 -> midEnd 的二次贝塞尔曲线补点绘制
    public void drawLine(Canvas canvas) {

        // A step of 0.1 divided by the chord length gives about ten samples per pixel: a 20 px
        // chord gives a step of 0.005 and 200 samples. A zero-length chord makes the step
        // infinite, so only t = 0 is sampled.
        float stepStr = 0.1F / distance(midStart.getX(), midStart.getY(), midEnd.getX(), midEnd.getY());

        float curScale = this.curScale;
        float stepScale = curScale - lastScale;
        float scale = 1;
        for (float stepIndex = 0F; stepIndex < 1F; stepIndex += stepStr) {
            // The nested getPt calls evaluate the quadratic curve at t: first along each leg, then
            // between those two points. The control point is the second-newest point.
            float x1 = getPt(midStart.getX(), getPosPointFromEnd(1).getX(), stepIndex);
            float y1 = getPt(midStart.getY(), getPosPointFromEnd(1).getY(), stepIndex);
            float x2 = getPt(getPosPointFromEnd(1).getX(), midEnd.getX(), stepIndex);
            float y2 = getPt(getPosPointFromEnd(1).getY(), midEnd.getY(), stepIndex);
            float x = getPt(x1, x2, stepIndex);
            float y = getPt(y1, y2, stepIndex);
            float pointDistance = distance(x, y, lastPoint.getX(), lastPoint.getY());
            // Only samples at least getPointDistance from the last stamp are drawn, which keeps
            // dots evenly spaced however the samples bunch up.
            if (pointDistance >= getPointDistance()) {
                if (hasScaleByVelocity()) {
                    // Scale ramps linearly across t from the previous piece's end scale to
                    // curScale, so the width changes without a jump.
                    scale = lastScale + stepScale * stepIndex;
                }
                drawLinePoint(canvas, x, y, scale);
                lastPoint.setX(x);
                lastPoint.setY(y);
            }
        }
        // The next piece starts from this piece's end scale.
        lastScale = curScale;
    }

    /**
     * Off by default, so every dot is drawn at scale 1.
     */
    public boolean hasScaleByVelocity() {
        return false;
    }

    /**
     * 绘图点之间的间隔，默认为1像素，超过这个值就会补点
     */
    public float getPointDistance() {
        return 1;
    }

    public void drawLinePoint(Canvas canvas, float x, float y, float scale) {
        updateBoundary(x, y, getRadius() * scale);
        canvas.drawCircle(x, y, getRadius() * scale, mPaint);
    }

    /**
     * Unscaled variant, drawn at getRadius directly.
     */
    public void drawLinePoint(Canvas canvas, float x, float y) {
        updateBoundary(x, y, getRadius());
        canvas.drawCircle(x, y, getRadius(), mPaint);
    }

    public float getRadius() {
        return baseAction.getRadius();
    }

    public void setSrcArray(boolean[][] srcArray) {

    }

    /**
     * Linear interpolation, e.g. getPt(10, 20, 0.25) = 12.5.
     */
    public float getPt(float n1, float n2, float perc) {
        float diff = n2 - n1;
        return n1 + (diff * perc);
    }

    public BaseAction getAction() {
        return baseAction;
    }

    public float getBottom() {
        return bottom;
    }


    public int getColor() {
        return baseAction.getColor();
    }

    public float getLeft() {
        return left;
    }

    /**
     * Offset counts from the oldest point; getPosPointFromEnd counts back from the newest, with 0
     * being the newest.
     */
    public Point getPosPoint(int offset) {
        return (Point) baseAction.getPoints().get(offset);
    }

    public Point getPosPointFromEnd(int offset) {
        return (Point) baseAction.getPoints().get(baseAction.getPoints().size() - 1 - offset);
    }

    public float getRight() {
        return right;
    }



    public float getTop() {
        return top;
    }

    /**
     * Empty hook, called from the constructor before the default BaseAction is made.
     */
    public void initBaseAction() {

    }

    public void initByBaseAction(BaseAction baseAction) {

    }


    public void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * A point whose coordinates sum to zero is the end-of-stroke marker, the same test addPoint
     * uses.
     */
    public boolean isEnd() {
        return getPosPointFromEnd(0).getX() + getPosPointFromEnd(0).getY() == 0;
    }

    public Point midPoint(Point point0, Point point1) {
        return new Point((point0.getX() + point1.getX()) / 2F, (point0.getY() + point1.getY()) / 2F);
    }

    /**
     * Stores the colour in the action and, once a paint exists, on the paint as well.
     */
    public void setColor(int color) {
        baseAction.setColor(color);
        if (mPaint != null) {
            mPaint.setColor(color);
        }
    }

    /**
     * The given point is changed in place by updateBoundary, not copied.
     */
    public void setCurPoint(Point point) {
        curPoint = point;
    }

    public void setRadius(int radius) {
        baseAction.setRadius(radius);
    }

    public int size() {
        return baseAction.getPoints().size();
    }

    /**
     * The bounds grow to cover a circle of the given radius around (x, y). curPoint follows the last
     * stamped centre.
     */
    public void updateBoundary(float x, float y, float radius) {
        if (curPoint != null) {
            curPoint.setX(x);
            curPoint.setY(y);
        }
        left = left < (x - radius) ? left : x - radius;
        right = right > (x + radius) ? right : x + radius;
        top = top < (y - radius) ? top : y - radius;
        bottom = bottom > (y + radius) ? bottom : y + radius;
    }

    /**
     * Maps smoothed speed to dot scale as (5 - v) / 5, with 5 - v clamped to at least 2: v = 0
     * gives 1, v = 1 gives 0.8, and any v of 3 or more gives 0.4.
     */
    private float getCurScale(float velocity) {
        velocity = 5f - velocity;
        float minScale = 2f;
        velocity = velocity < minScale ? minScale : velocity;
        return velocity / 5f;
    }
}
