/*
 * A ConstraintLayout subclass that only forwards its two constructors, so it lays out and draws
 * exactly like ConstraintLayout.
 */
package com.cytebex.learntodraw.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

public class ItemFrameLayout extends ConstraintLayout {
    public ItemFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
