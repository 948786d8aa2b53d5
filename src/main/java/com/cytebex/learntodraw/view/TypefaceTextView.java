/*
 * Plain TextView subclass. Both constructors pass straight to TextView, the two-argument one with
 * a default style attribute of 0, so it adds no behaviour.
 */
package com.cytebex.learntodraw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TypefaceTextView extends TextView {

    public TypefaceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
