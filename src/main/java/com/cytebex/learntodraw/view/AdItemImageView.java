/*
 * An image view that switches itself to software rendering on API levels below 23 and otherwise
 * behaves exactly like AppCompatImageView.
 */
package com.cytebex.learntodraw.view;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class AdItemImageView extends AppCompatImageView {

    public AdItemImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdItemImageView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        if (Build.VERSION.SDK_INT < 23) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }
}
