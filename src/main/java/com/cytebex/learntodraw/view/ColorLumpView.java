/*
 * An image view that stands for one color swatch. It reads a color and a name from its XML
 * attributes and, when tapped, passes both to a registered listener. Taps are ignored until a
 * listener is set.
 */
package com.cytebex.learntodraw.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.cytebex.learntodraw.R;

public class ColorLumpView extends AppCompatImageView {

    private int color;

    private String colorName;

    private ColorLumpClickListener clickListener;
    public ColorLumpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorLumpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {

        // The color defaults to white; the name is null when not set.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorLumpView, defStyle, 0);
        if (typedArray != null) {
            colorName = typedArray.getString(R.styleable.ColorLumpView_lumpName);
            // The color is read as a resolved ARGB int, which the listener receives unchanged.
            color = typedArray.getColor(R.styleable.ColorLumpView_lumpColor, Color.WHITE);
            typedArray.recycle();
        }

        // The click listener is set on the view itself, so any later external setOnClickListener
        // call replaces it and stops the color callbacks.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onColorClick(color, colorName);
                }
            }
        });
    }

    public void setOnColorLumpClickListener(ColorLumpClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Receives the swatch's ARGB color and its name exactly as read from XML.
     */
    public interface ColorLumpClickListener {
        void onColorClick(int color, String colorName);
    }
}
