/*
 * Rounded image view forced square: after the superclass measures, both width and height are set
 * to the width spec's size. A width spec of 300 px gives a 300 by 300 view, whatever the image's
 * proportions.
 */
package com.cytebex.learntodraw.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tw.belrovio.view.roundimageview.RoundedImageView;

public class RoundImageView extends RoundedImageView {

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(widthSize, widthSize);
    }
}
