/*
 * Fixed-width brush: dots use a 1.6dp dimension as radius regardless of the action's radius, no
 * tap dot is drawn, and stamps stay 1 px apart.
 */
package com.cytebex.learntodraw.brush;

import android.content.Context;
import android.graphics.Canvas;

import com.cytebex.learntodraw.R;

public class ChuSeXian extends BaseBrush {
    public ChuSeXian(Context context) {
        super(context);
    }

    @Override
    public boolean isDrawCirclePoint() {
        return false;
    }

    @Override
    public void drawLine(Canvas canvas) {
        super.drawLine(canvas);
    }

    @Override
    public float getPointDistance() {
        return 1;
    }

    @Override
    public float getRadius() {
        return mContext.getResources().getDimensionPixelSize(R.dimen.dimen_1_6dp);
    }
}
