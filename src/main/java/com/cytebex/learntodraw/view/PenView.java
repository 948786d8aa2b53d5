/*
 * Draws a pen or eraser icon by stacking bitmaps named by a PenEnum: bottom, then a colour mask
 * tinted with the pen colour, then top, all into a base bitmap. The base is copied into a
 * composite bitmap, and onDraw paints only that. The constructor loads the resources, and
 * onMeasure sizes the view to the bottom bitmap and calls prepareBitmaps, which builds base and
 * composite and applies the resting scale. setColor retints the mask and rebuilds the base. Clicks
 * report the pen to the PenSelectListener.
 */
package com.cytebex.learntodraw.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.widget.PenEnum;

public class PenView extends View implements Animator.AnimatorListener, View.OnClickListener {

    /**
     * Replaced in initAttributes by the penType attribute; a null result there hides the view and
     * leaves every bitmap unloaded.
     */
    private PenEnum penType = PenEnum.Pencil_Line;

    private int color;
    /**
     * Set in onMeasure to the bottom bitmap's size; they size the composite bitmap and place the
     * scale pivot.
     */
    private int width, height;

    private PenSelectListener requestListener;

    private Paint fillPaint;
    private Paint clearPaint;
    private Bitmap baseBitmap;
    private Bitmap bottomBitmap;
    private Bitmap topBitmap;
    private Bitmap colorBitmap;
    private Bitmap compositeBitmap;
    private Canvas drawCanvas;
    private Canvas baseCanvas;
    private Canvas colorCanvas;
    /**
     * True for the Eraser type, which has only a bottom layer, so colour changes never alter its
     * base.
     */
    private boolean eraser;
    /**
     * Both rectangles span the bottom bitmap's bounds, and every layer is drawn through them.
     */
    private Rect srcRect;
    private RectF dstRect;

    /**
     * While true, the resting scale is 1 instead of 0.8, and clicks and colour changes are
     * ignored.
     */
    private boolean reversed = false;

    public PenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Reads penType and penColor (white when absent) from the styled attributes, then decodes the
     * layers. The colour resource is copied into a fresh ARGB_8888 bitmap because decodeResource
     * returns an immutable bitmap, and the mask must be drawable so that it can be tinted in place
     * later.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        color = Color.WHITE;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PenView, defStyleAttr, 0);
        if (typedArray != null) {
            penType = PenEnum.getPenEnum(typedArray.getString(R.styleable.PenView_penType));
            color = typedArray.getColor(R.styleable.PenView_penColor, Color.WHITE);
            typedArray.recycle();
        }
        if (penType == null) {
            setVisibility(GONE);
        } else {
            bottomBitmap = BitmapFactory.decodeResource(getResources(), penType.getBottomResId());
            srcRect = new Rect(0, 0, bottomBitmap.getWidth(), bottomBitmap.getHeight());
            dstRect = new RectF(0, 0, bottomBitmap.getWidth(), bottomBitmap.getHeight());
            if (penType != PenEnum.Eraser) {
                eraser = false;
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), penType.getColorResId());
                colorBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                colorCanvas = new Canvas(colorBitmap);
                colorCanvas.drawBitmap(bitmap, srcRect, dstRect, null);
                topBitmap = BitmapFactory.decodeResource(getResources(), penType.getTopResId());
            } else {
                eraser = true;
            }
        }
        fillPaint = new Paint();
        fillPaint.setColor(getResources().getColor(R.color.white));
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);
        setOnClickListener(this);
    }

    /**
     * Runs on every onMeasure pass, so each pass allocates new base and composite bitmaps.
     */
    private void prepareBitmaps() {
        baseBitmap = Bitmap.createBitmap(bottomBitmap.getWidth(), bottomBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        baseCanvas = new Canvas(baseBitmap);
        baseCanvas.drawBitmap(bottomBitmap, srcRect, dstRect, null);
        clearPaint = new Paint(fillPaint);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        compositeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(compositeBitmap);
        drawCanvas.drawBitmap(baseBitmap, srcRect, dstRect, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        if (!eraser) {
            // SRC_IN keeps the mask's alpha and replaces its colour: opaque mask pixels take the
            // pen colour, and transparent ones stay transparent.
            colorCanvas.drawColor(color, PorterDuff.Mode.SRC_IN);
            baseCanvas.drawBitmap(colorBitmap, srcRect, dstRect, null);
            baseCanvas.drawBitmap(topBitmap, srcRect, dstRect, null);
        }
        // When not reversed, the scale runs from 1 to 0.8 and ends at 0.8; when reversed, it ends
        // at 1.
        PropertyValuesHolder propertyScaleX, propertyScaleY;
        if (!reversed) {
            propertyScaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.8f);
            propertyScaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.8f);
        } else {
            propertyScaleX = PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1f);
            propertyScaleY = PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1f);
        }
        // The pivot is the bottom centre, so the icon shrinks toward its bottom edge; a 100 by 200
        // icon pivots at (50, 200).
        this.setPivotX(width / 2);
        this.setPivotY(height);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this, propertyScaleX, propertyScaleY);
        // A zero duration makes the animator apply the end scale at once.
        animator.setDuration(0);
        animator.start();
        redraw();
    }

    /**
     * Clears the whole composite to transparent before copying the base, so no pixels from an
     * earlier colour remain; invalidate then schedules onDraw.
     */
    public void redraw() {
        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        drawCanvas.drawBitmap(baseBitmap, srcRect, dstRect, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        invalidate();
    }

    public int getColor() {
        return color;
    }

    public String getPenName() {
        return penType.getClsName();
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Null only when no pen type resolved; the view is then GONE and keeps the superclass
        // measurement.
        if (bottomBitmap != null) {
            width = bottomBitmap.getWidth();
            height = bottomBitmap.getHeight();
            setMeasuredDimension(width, height);
            prepareBitmaps();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        synchronized (this) {
            canvas.drawBitmap(compositeBitmap, srcRect, dstRect, null);
        }
    }

    @Override
    public void onClick(View v) {
        // setRequestListener must have been called before the first click.
        if (!reversed) {
            requestListener.onPenSelected(penType, this);
        }
    }

    /**
     * The colour is stored and applied only while not reversed, as clicks are. The base is rebuilt
     * in the order bottom, colour, top, and any exception is ignored.
     */
    public void setColor(int color) {
        try {
            if (!reversed) {
                this.color = color;
                if (!eraser) {
                    // Because SRC_IN keeps the mask's alpha, an already tinted mask can be
                    // retinted any number of times.
                    colorCanvas.drawColor(color, PorterDuff.Mode.SRC_IN);
                    // Clearing first stops the old layers from showing through partly transparent
                    // pixels of the new ones.
                    baseCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    baseCanvas.drawBitmap(bottomBitmap, srcRect, dstRect, null);
                    baseCanvas.drawBitmap(colorBitmap, srcRect, dstRect, null);
                    baseCanvas.drawBitmap(topBitmap, srcRect, dstRect, null);
                }
                redraw();
            }
        } catch (Exception ignore) {
        }
    }

    public void setRequestListener(PenSelectListener requestListener) {
        this.requestListener = requestListener;
    }
}
