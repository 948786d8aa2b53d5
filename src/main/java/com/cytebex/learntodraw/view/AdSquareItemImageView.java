/*
 * An image view that always measures itself as a square sized by the width it is offered, and
 * switches to software rendering below API 23.
 */
package com.cytebex.learntodraw.view;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class AdSquareItemImageView extends AppCompatImageView {

    public AdSquareItemImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdSquareItemImageView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        if (Build.VERSION.SDK_INT < 23) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is taken from the width spec's size, ignoring super's measured height.
        // Example: a width spec of 300px gives 300x300.
        int width = MeasureSpec.getSize(widthMeasureSpec);

        setMeasuredDimension(width, width);
    }
}
