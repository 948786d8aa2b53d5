package com.cytebex.learntodraw.view;

/**
 * Painting view callbacks: a tap on the canvas outside fill mode, a traced step ready to draw, a
 * stroke or fill added to the painting, and the last step traced.
 */
public interface ViewStateListener {
    void onCanvasTap();

    void onStepTraced();

    void onPaintingChanged();

    void onDrawingComplete();
}
