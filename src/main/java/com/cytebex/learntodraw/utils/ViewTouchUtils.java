/*
 * Tests whether a touch event's raw screen coordinates fall within a view's on-screen rectangle,
 * with the edges counting as inside.
 */
package com.cytebex.learntodraw.utils;

import android.view.MotionEvent;
import android.view.View;

public class ViewTouchUtils {

    public static boolean isTouchInside(View view, MotionEvent event) {
        int[] viewLocation = new int[2];
        // getRawX and getRawY are screen coordinates, so the view's position must also be taken on
        // screen rather than relative to its parent.
        view.getLocationOnScreen(viewLocation);
        int left = viewLocation[0];
        int top = viewLocation[1];

        if (event.getRawX() >= left && event.getRawX() <= left + view.getWidth() &&
                event.getRawY() >= top && event.getRawY() <= top + view.getHeight()) {
            return true;
        }

        return false;
    }
}
