package com.cytebex.learntodraw.utils;

import android.content.Context;

import com.cytebex.learntodraw.brush.StrokeRenderer;

/**
 * Creates the stroke renderer named by its class name (PaintingView.brushName, PenEnum).
 */
public class ToolFactory {

    /**
     * Returns null for a null name or one that is not a StrokeRenderer with a no-argument
     * constructor.
     */
    public static StrokeRenderer createTool(Context context, String brushClassName) {
        if (brushClassName == null) {
            return null;
        }
        try {
            Object tool = Class.forName(brushClassName).newInstance();
            return tool instanceof StrokeRenderer ? ((StrokeRenderer) tool).init(context) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
