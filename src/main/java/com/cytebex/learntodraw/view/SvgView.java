/*
 * Plays a step-by-step drawing lesson from an SVG. An SvgPathModel holds the steps as DrawItems
 * made of measured segments, and the view draws the current step up to percent of its length, with
 * a highlighter bitmap at the tip. setSvg loads the model and shows the whole picture until
 * nextStep is first called. Each nextStep finishes the current step, moves on, and zooms the
 * parent PaintingView onto the new step; PathEndListener then starts the SvgAnimator for it. After
 * the last step, nextStep marks the lesson finished, stops full redraws in each PathRenderer and
 * animates the viewport back.
 */
package com.cytebex.learntodraw.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.caverock.androidsvg.SVG;
import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.model.DrawItem;
import com.cytebex.learntodraw.model.SvgPathModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SvgView extends View {

    /**
     * Partial path for the segment holding the tip; updatePath rebuilds it.
     */
    private Path currentPath;
    /**
     * Fraction of the current step's total length to draw; at exactly 1, onDraw draws nothing for
     * the step.
     */
    private float percent;
    /**
     * Index of the segment holding the tip; segments before it are drawn whole.
     */
    private int pathIndex;
    public int curStep;
    public SvgPathModel pathSet;
    private Paint paint;
    /**
     * While true, onDraw shows the whole picture as one bitmap.
     */
    private boolean beforeStart = true;
    /**
     * Set once the last step has been passed; the next nextStep call then returns false.
     */
    private boolean finished = false;
    /**
     * Set when setSvg got null; onDraw then draws nothing, and nextStep only turns off full
     * redraws.
     */
    private boolean noSvg = false;
    private SvgAnimator pathAnimator;
    private Handler handler = new PercentResetHandler(this);

    public ResetCallback resetCallback = new SvgResetCallback(this);

    /**
     * Tip position, written by updatePath and read by onDraw to place the highlighter.
     */
    private float[] pathPos = new float[2];

    /**
     * Read by PathEndListener to choose between resetting and starting the path animation, and by
     * onDraw to hide the highlighter.
     */
    public boolean looping = false;

    /**
     * A HashSet, so a renderer added twice is notified once.
     */
    public Set<PathRenderer> stepListeners;

    private Bitmap highlighterBitmap;
    private int highlighterHalfWidth;
    private Rect highlighterSrc;
    private RectF highlighterDst;

    /**
     * False until setSvg runs; until then onDraw returns at once.
     */
    private boolean ready;

    private static final String TAG = SvgView.class.getSimpleName();

    public SvgView(Context context) {
        this(context, null);
    }

    public SvgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SvgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        pathSet = new SvgPathModel();
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.svg_color));
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dimen_3dp));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        stepListeners = new HashSet<>();
        highlighterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hightlighter_draw);
        highlighterHalfWidth = highlighterBitmap.getWidth() / 2;
        highlighterSrc = new Rect(0, 0, highlighterBitmap.getWidth(), highlighterBitmap.getHeight());
        highlighterDst = new RectF();
    }

    /**
     * Leaves currentPath unchanged when the step does not exist. At percent 0, remaining is 0, so
     * the path is empty and sits at segment 0's start.
     */
    private void updatePath() {
        DrawItem item = pathSet.getStep(curStep);
        if (item != null) {
            // Example: segments of 30, 50 and 20, percent 0.5, start at 50. Segment 0 is passed
            // and 20 remains, so 20 is cut from segment 1. The loop stops at the last segment,
            // which takes any rest.
            float remaining = item.getLength() * percent;
            // Starting at −1 with a length of 0 makes the first pass subtract nothing and land on
            // segment 0.
            pathIndex = -1;
            currentPath = new Path();
            currentPath.rewind();
            float segmentLength = 0;
            // find the segment that contains the current length
            do {
                pathIndex++;
                remaining -= segmentLength;
                segmentLength = item.getSegmentLength(pathIndex);
            }
            while (remaining > segmentLength && pathIndex < item.getSegmentCount() - 1);
            // Copies the first remaining units of the segment into currentPath, moving to the
            // segment's start, then reads the tip position at that distance.
            item.getSegment(pathIndex).measure.getSegment(0,
                    remaining, currentPath, true);
            item.getSegment(pathIndex).measure
                    .getPosTan(remaining, pathPos, null);
            // This zero-length operation lets a getSegment result show on hardware-accelerated
            // canvases on older Android versions.
            currentPath.rLineTo(0, 0);
        }
    }

    /**
     * Animates the parent back over 500 ms, handing its current translation and scale to a
     * ScaleBackUpdateListener; the parent must be a PaintingView.
     */
    private void resetViewport() {
        final PaintingView paintingView = (PaintingView) getParent();
        final float fromX = paintingView.getTranslationX();
        final float fromY = paintingView.getTranslationY();
        final float scaleX = paintingView.getScaleX();
        animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ScaleBackUpdateListener(this, paintingView, fromX, fromY, scaleX));
        animator.setDuration(500);
        animator.start();
    }

    /**
     * Shared by the fit and reset animations. nextStep calls isRunning on it once past the first
     * step, so the first call must already have created it.
     */
    private ValueAnimator animator;

    /**
     * Measures the step's bounds by sampling each segment at every whole unit of its length,
     * starting from segment 0's first point. It then zooms so the box fills 80% of the view on its
     * tighter axis, clamped to between 1 and 6.
     */
    private void animateToFit() {
        DrawItem item = pathSet.getStep(curStep);
        if (item != null) {
            float[] loc = new float[2];
            item.getSegment(0).measure
                    .getPosTan(0, loc, null);
            float maxX = loc[0], minX = loc[0], maxY = loc[1], minY = loc[1];
            // bounding box of the current step
            for (int i = 0; i < item.getSegmentCount(); i++) {
                for (int x = 0; x < item.getSegment(i).length; x++) {
                    item.getSegment(i).measure.getPosTan(x, loc, null);
                    if (minX > loc[0]) {
                        minX = loc[0];
                    } else if (maxX < loc[0]) {
                        maxX = loc[0];
                    }
                    if (minY > loc[1]) {
                        minY = loc[1];
                    } else if (maxY < loc[1]) {
                        maxY = loc[1];
                    }
                }
            }
            PaintingView paintingView = (PaintingView) getParent();
            final float fromX = paintingView.getTranslationX();
            final float fromY = paintingView.getTranslationY();
            final float fromScale = paintingView.getScaleX();
            float finalScale;
            // Example: a 1000 by 800 view with a 250 by 400 box gives 3.2 and 1.6, and the
            // smaller, 1.6, wins. A box of zero width gives an infinite ratio, so the other axis
            // decides.
            float scaleX = paintingView.getWidth() / (maxX - minX) * 0.8f;
            float scaleY = paintingView.getHeight() / (maxY - minY) * 0.8f;
            if (scaleX < scaleY) {
                finalScale = scaleX;
            } else {
                finalScale = scaleY;
            }
            if (finalScale < 1f) {
                finalScale = 1f;
            } else if (finalScale >= 6f) {
                finalScale = 6f;
            }
            // Targets are passed as changes from the current values. With width 1000, minX 100,
            // maxX 350 and scale 1.6, the target translation is (1000 − 450) / 2 × 1.6 = 440, so
            // from 0 the change is 440.
            float scaleTo = finalScale - fromScale;
            float toX = (paintingView.getWidth() - minX - maxX) / 2 * finalScale - fromX;
            float toY = (paintingView.getHeight() - minY - maxY) / 2 * finalScale - fromY;
            animator = ValueAnimator.ofFloat(0, 1);
            animator.addUpdateListener(new TransformUpdateListener(this, paintingView, fromX, toX, fromY, toY, fromScale, scaleTo));
            // When the zoom ends, PathEndListener starts the path animation for the step.
            animator.addListener(new PathEndListener(this));
            animator.setDuration(500);
            animator.start();
        }
    }

    /**
     * Duration is the whole square root of parent scale times step length, times 60 ms: scale 2
     * and length 450 give 30 × 60 = 1800 ms, after a 100 ms delay.
     */
    public void startPathAnimation() {
        getPathAnimator().setEndListener(resetCallback).setStartDelay(100).setDuration(
                (int) Math
                        .sqrt(((View) getParent()).getScaleY() * ((DrawItem) pathSet.getSteps().get(curStep)).getLength()) * 60).start();
    }

    public void setPathSize(int width, int height) {
        pathSet.setWidth(width);
        pathSet.setHeight(height);
    }

    /**
     * A null SVG sets noSvg but still resets the step state and marks the view ready; posting the
     * invalidate runs it on the UI thread.
     */
    public void setSvg(SVG svg) {
        if (svg != null) {
            pathSet.load(getContext(), svg);
            pathSet.initPaths();
            pathSet.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dimen_3dp));
        } else {
            noSvg = true;
        }
        curStep = 0;
        pathIndex = 0;
        beforeStart = true;
        finished = false;
        ready = true;
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    /**
     * Returns false only when called again after the last step has finished.
     */
    public boolean nextStep() {
        handler.removeMessages(0);
        looping = false;
        if (noSvg) {
            for (PathRenderer pathRenderer : stepListeners) {
                pathRenderer.setFullRedraw(false);
            }
            Log.e(TAG, "noSvgRes");
            return true;
        }
        // Completes the step being left, which onDraw then stops drawing.
        if (!beforeStart) {
            setPercent(1);
        }
        if (beforeStart) {
            curStep = 0;
            beforeStart = false;
        } else {
            if (curStep < pathSet.getStepCount() - 1) {
                // When an animation is cut short, the renderers get the step list and the step
                // being left before the index moves on.
                if (getPathAnimator().isRunning() || animator.isRunning()) {
                    if (getPathAnimator().isRunning()) {
                        getPathAnimator().cancel();
                    }
                    if (animator.isRunning()) {
                        animator.cancel();
                    }
                    for (PathRenderer pathRenderer : stepListeners) {
                        pathRenderer.setPaths(pathSet.getSteps(), curStep);
                    }
                }
                curStep++;
            } else {
                // Last step: the first call finishes the lesson, and later calls do nothing.
                if (finished) {
                    return false;
                }
                // Checked before cancelling, so renderers still get the last step's paths when it
                // was interrupted.
                boolean otherAnimating = getPathAnimator().isRunning() || animator.isRunning();
                if (getPathAnimator().isRunning()) {
                    getPathAnimator().cancel();
                    // percent is set without updatePath, because at 1 onDraw skips the step
                    // anyway.
                    percent = 1f;
                    invalidate();
                }
                finished = true;
                for (PathRenderer pathRenderer : stepListeners) {
                    if (otherAnimating) {
                        pathRenderer.setPaths(pathSet.getSteps(), curStep);
                    }
                    pathRenderer.setFullRedraw(false);
                }
                resetViewport();
                return true;
            }
        }
        // Reached on the first call and after each advance, and zooms onto the new current step.
        animateToFit();
        return true;
    }

    public int getCurStepPos() {
        return curStep;
    }

    /**
     * Created on first use, so each view has one animator.
     */
    public SvgAnimator getPathAnimator() {
        if (pathAnimator == null) {
            pathAnimator = new SvgAnimator(this);
        }
        return pathAnimator;
    }

    public List getPaths() {
        return pathSet.getSteps();
    }

    /**
     * The whole picture in the stroke colour, as shown before the lesson starts.
     */
    public Bitmap getSvgBitmap() {
        return pathSet.getBitmap(paint.getColor());
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!ready) {
            return;
        }
        if (noSvg) {
            return;
        }
        if (beforeStart) {
            canvas.drawBitmap(pathSet.getBitmap(paint.getColor()), 0, 0, null);
        } else if (percent != 1) {
            // Segments already passed are drawn whole, then the partial path up to the tip.
            for (int i = 0; i < pathIndex; i++) {
                try {
                    canvas.drawPath(pathSet.getStep(curStep).getSegment(i).path, paint);
                } catch (Exception ignore) {
                }
            }
            try {
                canvas.drawPath(currentPath, paint);
                if (percent != 0 && !looping) {
                    canvas.save();
                    // The numerator works out to h/2 + sy(y − h/2) + ty, the tip's y after the
                    // parent's scale about mid-height and its translation. The tilt runs from −90°
                    // at the top to −135° at the bottom: h 1000 and an on-screen y of 500 give
                    // −112.5°.
                    canvas.rotate(-90f - (getHeight() / 2 - ((View) getParent()).getScaleY() * (getHeight() / 2 - ((View) getParent()).getTranslationY() / ((View) getParent()).getScaleY() - pathPos[1])) / getHeight() * 45f, pathPos[0], pathPos[1]);
                    // Scale 1 at parent scale 1 and 0.3 at the 6x limit; the highlighter hangs
                    // below the tip, centred on it.
                    float scale = 1.14f - ((View) getParent()).getScaleY() * 0.14f;
                    highlighterDst.set(pathPos[0] - highlighterHalfWidth * scale, pathPos[1], pathPos[0] + highlighterHalfWidth * scale, pathPos[1] + highlighterBitmap.getHeight() * scale);
                    canvas.drawBitmap(highlighterBitmap, highlighterSrc, highlighterDst, null);
                    canvas.restore();
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Setting true returns onDraw to showing the whole picture.
     */
    public void setBeforeStart(boolean beforeStart) {
        this.beforeStart = beforeStart;
    }

    public void addStepListener(PathRenderer renderer) {
        stepListeners.add(renderer);
    }

    /**
     * Rebuilds the partial path and redraws; SvgResetCallback and PathAnimatorUpdateListener pass
     * 0, and nextStep passes 1.
     */
    public void setPercent(float percent) {
        this.percent = percent;
        updatePath();
        invalidate();
    }

}
