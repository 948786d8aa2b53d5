/*
 * Image view that switches to a software layer at construction when running below API level 23, so
 * its drawing is not hardware accelerated there; from level 23 on nothing changes.
 */
package com.cytebex.learntodraw.view;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SvgImageView extends AppCompatImageView {

    public SvgImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SvgImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Build.VERSION.SDK_INT < 23) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }
}
