/*
 * Frame that turns two-finger gestures into pinch zoom of its child painting view and passes
 * one-finger strokes on to it. It lets ACTION_DOWN reach its children but intercepts every later
 * event, so onTouchEvent sees the rest of each gesture. A stroke is forwarded with coordinates
 * remapped into the painting view's space; a second finger ends the stroke and starts scaling.
 * Lifting any finger makes the painting view snap to its edge and resets both modes.
 */
package com.cytebex.learntodraw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.utils.ViewTouchUtils;

public class ScaleChildFrameLayout extends FrameLayout {

    /**
     * Looked up while fields initialise, before any children are added, so it may be null;
     * onTouchEvent looks it up again in that case.
     */
    private PaintingView paintingView = findViewById(R.id.painting_view);
    /**
     * Finger distance and scale when the pinch began; later scales are taken relative to these.
     */
    double startDistance;
    float startScale;
    float touchCenterX;
    float touchCenterY;
    float pivotX;
    float pivotY;
    float startTranslationX;
    float startTranslationY;
    /**
     * Added to the scaled-down frame coordinates in forwardToPaintingView; set on each down.
     */
    float offsetX;
    float offsetY;
    boolean scaling = false;
    /**
     * True while one-finger events are being forwarded as a stroke.
     */
    boolean touchingPaint = false;

    public ScaleChildFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleChildFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return ev.getActionMasked() != MotionEvent.ACTION_DOWN;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (paintingView == null) {
                        paintingView = findViewById(R.id.painting_view);
                    }
                    // When isTouchInside reports false, the gesture becomes a stroke. Example
                    // offset: width 100, left 0, translation 0 and scale 2 give offsetX = 50 − 50
                    // / 2 = 25, so frame x 50 maps to 50 / 2 + 25 = 50, the view's centre.
                    if (!ViewTouchUtils.isTouchInside(paintingView, event)) {
                        touchingPaint = true;
                        offsetX = paintingView.getWidth() / 2f - (paintingView.getLeft() + paintingView.getTranslationX() + paintingView.getWidth() / 2f) / paintingView.getScaleX();
                        offsetY = paintingView.getHeight() / 2f - (paintingView.getTop() + paintingView.getTranslationY() + paintingView.getHeight() / 2f) / paintingView.getScaleX();
                        forwardToPaintingView(event);
                    }
                    // Returning true on down is what makes this view receive the rest of the
                    // gesture.
                    return true;
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    // Also runs on a second finger's ACTION_POINTER_UP, which ends the pinch.
                    paintingView.snapToEdge();
                    if (touchingPaint) {
                        forwardToPaintingView(event);
                    }
                    touchingPaint = false;
                    scaling = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // One finger: the stroke continues, but the event is reported as not handled.
                    if (event.getPointerCount() <= 1) {
                        if (touchingPaint) {
                            forwardToPaintingView(event);
                        }
                        return false;
                    } else {
                        // The second finger ends the stroke after forwarding this last move to it.
                        if (touchingPaint) {
                            forwardToPaintingView(event);
                            touchingPaint = false;
                        }
                    }
                    float spanX = event.getX(0) - event.getX(1);
                    float spanY = event.getY(0) - event.getY(1);
                    if (paintingView == null) {
                        paintingView = findViewById(R.id.painting_view);
                    }
                    // The first two-finger move only records the baseline; scaling starts on the
                    // next move.
                    if (!scaling) {
                        startScale = paintingView.getScaleX();
                        startDistance = Math.sqrt(spanX * spanX + spanY * spanY);
                        touchCenterX = (event.getX(0) + event.getX(1)) / 2;
                        touchCenterY = (event.getY(0) + event.getY(1)) / 2;
                        pivotX = (touchCenterX - (paintingView.getTranslationX() + paintingView.getWidth() / 2f + ScaleChildFrameLayout.this.getLeft())) / startScale;
                        pivotY = (touchCenterY - (paintingView.getTranslationY() + paintingView.getHeight() / 2f + ScaleChildFrameLayout.this.getTop())) / startScale;
                        startTranslationX = paintingView.getTranslationX();
                        startTranslationY = paintingView.getTranslationY();
                        scaling = true;
                    } else {
                        // Scale is the start scale times the ratio of the distances: start 2 with
                        // fingers going from 100 to 150 px apart gives 3.
                        float span = (float) (Math.sqrt(spanX * spanX + spanY * spanY) / startDistance);
                        float scale = startScale * span;
                        // keep the zoom between 1x and 6x
                        if (scale < 1f) {
                            // Clearing scaling at a limit makes the next move record a new
                            // baseline at the clamped scale, so reversing the pinch responds at
                            // once.
                            scaling = false;
                            scale = 1f;
                        } else if (scale > 6f) {
                            scaling = false;
                            scale = 6f;
                        }
                        paintingView.setScaleX(scale);
                        paintingView.setScaleY(scale);
                    }
                    return true;
                default:
                    return false;
            }
        } catch (Exception ignore) {
        }
        // Reached after up events and after any swallowed exception.
        return false;
    }

    /**
     * Hands a copy of a frame event on at the painting view's own point: the frame's x / scale +
     * offsetX (y likewise), so a tap beside the picture lands outside it. Raw coordinates stay.
     */
    private void forwardToPaintingView(MotionEvent event) {
        MotionEvent viewEvent = MotionEvent.obtain(event);
        viewEvent.setLocation(event.getX() / paintingView.getScaleX() + offsetX, event.getY() / paintingView.getScaleX() + offsetY);
        paintingView.onTouchEvent(viewEvent);
        viewEvent.recycle();
    }
}
