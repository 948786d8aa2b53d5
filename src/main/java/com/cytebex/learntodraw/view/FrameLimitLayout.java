/*
 * A FrameLayout whose measured size is capped by an optional maximum width and height and raised
 * to the view's minimum size. The limits come from XML attributes or setters, and -1 means no
 * maximum. onMeasure rewrites only the sizes in the incoming specs, keeps their modes, and then
 * lets FrameLayout measure normally.
 */
package com.cytebex.learntodraw.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cytebex.learntodraw.R;

public class FrameLimitLayout extends FrameLayout {

    /**
     * -1 is the "no limit" value and is compared exactly.
     */
    private float maxHeight = -1;
    private float maxWidth = -1;

    private Context context;

    public FrameLimitLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameLimitLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FrameLimitLayout);

        // The vertical limit is the max height and the horizontal limit the max width, in pixels.
        this.maxHeight = typedArray.getDimension(R.styleable.FrameLimitLayout_verticalLimit, -1);

        this.maxWidth = typedArray.getDimension(R.styleable.FrameLimitLayout_horizontalLimit, -1);

        typedArray.recycle();
    }

    /**
     * Example with max 300 and minimum 50: 400 gives 300, 200 gives 200 and 20 gives 50. The
     * maximum is checked first, so a size at or above it never gets the minimum applied.
     */
    private int limitWidth(int width) {
        int minWidth = getMinimumWidth();
        if (maxWidth == -1) {
            return minWidth >= width ? minWidth : width;
        }
        if (width >= maxWidth) {
            // The float limit is truncated, so 300.7 becomes 300.
            return (int) maxWidth;
        }
        return minWidth >= width ? minWidth : width;
    }

    private int limitHeight(int height) {
        int minHeight = getMinimumHeight();
        if (maxHeight == -1) {
            return minHeight >= height ? minHeight : height;
        }

        if (height >= maxHeight) {
            return (int) maxHeight;
        }
        return minHeight >= height ? minHeight : height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int width = limitWidth(widthSize);
        int height = limitHeight(heightSize);

        // The original mode is kept, so an EXACTLY spec stays exact at the clamped size and an
        // AT_MOST spec becomes a smaller ceiling.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, widthMode);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, heightMode);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public float getMaxHeight() {
        return maxHeight;
    }

    /**
     * Neither setter requests a layout, so a new limit takes effect at the next measure pass.
     */
    public void setMaxHeight(float maxHeight) {
        this.maxHeight = maxHeight;
    }

    public float getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
    }
}
