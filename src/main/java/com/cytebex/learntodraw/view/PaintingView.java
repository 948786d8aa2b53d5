/*
 * Hosts a square drawing board built from stacked child views and routes touch input to them. A
 * load sizes the layers, restarts a worker HandlerThread and hands the SVG decoded by
 * SafeSvgLoader to PaintingLoader on that thread. It is started by the first global layout when
 * autoShow is set, or by setSvgUriAndLoad. Touches are refused until the PathRenderer callbacks
 * setPaths or setFullRedraw arrive. After that, a one-finger touch starts a DrawTask on the worker
 * and feeds it lastPoint, drags the whole board by its translation, and on a plain tap either
 * reports onCanvasTap or fills through PaintTool.fillAt and records the change in history.
 * restartPainting switches to colouring by moving the traced picture onto trackLayer, and
 * createPreview flattens the layers into one bitmap.
 */
package com.cytebex.learntodraw.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.LruCache;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;
import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.bean.BitmapStorageBean;
import com.cytebex.learntodraw.bean.Point;
import com.cytebex.learntodraw.brush.FineStroke;
import com.cytebex.learntodraw.brush.StrokeRenderer;
import com.cytebex.learntodraw.tool.PaintTool;
import com.cytebex.learntodraw.utils.AppUtils;
import com.cytebex.learntodraw.utils.SafeSvgLoader;
import com.tw.belrovio.util.ScreenUtils;

import java.util.List;

/**
 * Stacked drawing surface. Strokes land on drawLayer, and undo/redo replays bitmap patches kept in
 * bitmapCache. Keys run from baseIndex + 1 to historyEnd, and historyIndex is the last applied
 * entry. Touch input is accepted only when loading and inputLocked are both false.
 */
public class PaintingView extends FrameLayout implements PathRenderer {

    public PreviewView trackLayer;
    public SvgView svgView;
    public StrokeView drawLayer;
    public MaskView imageLayer;
    public ProgressDialog progressDialog;
    public String svgUri;
    public StrokeRenderer stroke;
    public String brushName;
    public int baseIndex;
    /**
     * Base image under the replayed history: redraw paints it before any entry. restartPainting
     * fills it from trackLayer.
     */
    public Bitmap snapshotBitmap;
    public Canvas snapshotCanvas;
    public boolean historyUnlocked;
    /**
     * True after setFullRedraw and false after setPaths. Together with bucketMode it turns a tap
     * into a fill; without fillActive, taps go to onCanvasTap, and with fillActive but no bucket,
     * taps do nothing.
     */
    public boolean fillActive;
    public int color;
    public boolean loading;
    public String paintingName;
    /**
     * gestureEnded stops ACTION_MOVE from updating lastPoint and skips the tap handling on
     * ACTION_UP. gestureCancelled is raised together with it only by a second finger or by
     * ACTION_CANCEL.
     */
    public boolean gestureCancelled;
    public boolean gestureEnded;
    public boolean mergePending;
    public Point lastPoint;
    public boolean strokeEnded;
    public boolean colorMode;
    public PaintTool paintTool;
    public ViewStateListener paintingListener;
    /**
     * Down position in view space, used for the moved test. The raw screen position and the
     * translation at that moment are used for dragging.
     */
    float downX;
    float downY;
    /**
     * Screen position of the view at the first touch it ever receives. snapToEdge measures drags
     * against it.
     */
    int screenLeft, screenTop;
    float downTranslationX;
    float downTranslationY;
    float downRawX, downRawY;
    boolean locationCaptured;
    /**
     * Set by any ACTION_MOVE that differs from the down point. An ACTION_UP after a move only
     * snaps the board and neither taps nor fills.
     */
    boolean moved = false;
    private boolean autoShow = true;
    /**
     * Count of successful bucket fills since the last setSvgUri or setSvgUriAndLoad.
     */
    private int paintClicks = 0;
    private boolean eraserMode;
    private boolean bucketMode;
    /**
     * Results of the last snapToEdge check.
     */
    private boolean nearLeft;
    private boolean nearTop;
    private boolean nearBottom;
    private boolean nearRight;
    private int historyIndex;
    private Handler workerHandler;
    private HandlerThread workerThread;
    private boolean inputLocked;
    private int historyEnd;
    /**
     * When false, the next restartPainting only resets the history counters, sets this back to
     * true and returns. setColorMode(true) clears it and resetState sets it.
     */
    private boolean skipReload;
    /**
     * Side of the measured square. It stays 0 until the first onMeasure, which keeps loadSvg and
     * createPreview from doing anything before then.
     */
    private int viewWidth;
    private int viewHeight;
    private LoadFailListener loadFailListener;
    /**
     * History patches keyed by entry index. As an LruCache it may drop entries, and redraw treats
     * a dropped entry as the end of history.
     */
    private LruCache<Integer, BitmapStorageBean> bitmapCache;


    public PaintingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaintingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        resetState();
    }


    private void initLayers() {
        // Existing children are removed first, so each call rebuilds fresh layers.
        if (getChildCount() > 0) {
            removeAllViews();
        }

        drawLayer = new StrokeView(getContext());
        imageLayer = new MaskView(getContext());
        trackLayer = new PreviewView(getContext());
        svgView = new SvgView(getContext());

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        drawLayer.setLayoutParams(layoutParams);
        imageLayer.setLayoutParams(layoutParams);
        svgView.setLayoutParams(layoutParams);
        trackLayer.setLayoutParams(layoutParams);

        // addView order sets the drawing order: drawLayer at the bottom, then imageLayer, svgView
        // and trackLayer, with the logo ImageView above them all.
        addView(drawLayer);
        addView(imageLayer);
        addView(svgView);
        addView(trackLayer);

        LayoutParams logoLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        logoLayoutParams.topMargin = ScreenUtils.dipToPx(10);
        logoLayoutParams.rightMargin = ScreenUtils.dipToPx(10);
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.icon_qian_qian_logo);
        addView(imageView, logoLayoutParams);

        // trackLayer stays hidden until a colour-mode load or restartPainting shows it.
        trackLayer.setVisibility(INVISIBLE);


        // Drops any drag offset or scale left from a previous painting.
        setTranslationX(0.0f);
        setTranslationY(0.0f);
        setScaleX(1.0f);
        setScaleY(1.0f);

    }

    private void initListeners() {
        this.brushName = FineStroke.class.getName();
        this.historyEnd = 0;
        this.baseIndex = 0;
        this.historyIndex = 0;
        this.historyUnlocked = true;
        // One-shot listener: it removes itself after the first layout, by which time onMeasure has
        // set the size loadSvg needs. resetState registers a new one on every call.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (PaintingView.this.autoShow) {
                    PaintingView.this.loadSvg();
                }
                PaintingView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Rebuilds drawLayer from scratch: the snapshot first, then entries baseIndex + 1 through
     * historyIndex in order. Eraser entries are drawn with DST_OUT, which removes the layer's
     * pixels where the patch is opaque; the others are drawn over it. Because everything is
     * replayed, undo and redo only need to move historyIndex.
     */
    private void redraw() {
        this.drawLayer.clearCanvas();
        Canvas canvas = this.drawLayer.getCanvas();
        if (this.snapshotBitmap != null) {
            canvas.drawBitmap(this.snapshotBitmap, 0.0f, 0.0f, null);
        }
        int i = this.baseIndex + 1;
        while (i <= this.historyIndex && i > 0) {
            BitmapStorageBean storage = this.bitmapCache.get(i);
            try {
                if (storage.getMode()) {
                    Paint paint = new Paint();
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                    canvas.drawBitmap(storage.getBitmap(), storage.getLeftDis(), storage.getTopDis(), paint);
                } else {
                    canvas.drawBitmap(storage.getBitmap(), storage.getLeftDis(), storage.getTopDis(), null);
                }
                i++;
            } catch (NullPointerException e) {
                e.printStackTrace();
                this.historyEnd = i - 1;
                this.historyIndex = this.historyEnd;
                return;
            }
        }
        // invalidate must run on the main thread, so when redraw runs elsewhere the layer is not
        // invalidated here.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.drawLayer.invalidate();
        }
    }

    /**
     * Starts with loading = true, which blocks touches until setPaths or setFullRedraw clears it.
     */
    public void resetState() {

        this.gestureEnded = false;
        this.gestureCancelled = false;
        this.mergePending = false;
        this.lastPoint = null;

        this.loading = true;
        this.fillActive = false;
        this.inputLocked = false;

        this.bucketMode = false;
        this.eraserMode = false;
        this.colorMode = false;

        // Set before initLayers and initListeners, so a reset view makes its next restartPainting
        // a full one.
        this.skipReload = true;
        initLayers();
        initListeners();
    }

    /**
     * Records the area of imageLayer that a stroke touched as a new history entry. The area is the
     * canvas (view size capped by bitmap size) intersected with the stroke's bounds and then with
     * crop. For example, on 1000x1000 with bounds (-20, 50, 300, 1200) and no crop, the patch is
     * 300x950 at (0, 50).
     */
    public void pushCrop(Rect crop) {
        // Requires stroke and imageLayer's bitmap to be set.
        int canvasRight = Math.min(getWidth(), imageLayer.getBitmap().getWidth());
        int canvasBottom = Math.min(getHeight(), imageLayer.getBitmap().getHeight());
        int rectLeft = 0;
        int rectTop = 0;
        // Stroke edges can only shrink the patch: a negative left or top, or an edge past the
        // canvas, keeps the canvas bound.
        if (stroke.getLeft() > 0) {
            rectLeft = (int) stroke.getLeft();
        }
        if (stroke.getTop() > 0) {
            rectTop = (int) stroke.getTop();
        }
        if (stroke.getRight() < canvasRight) {
            canvasRight = (int) stroke.getRight();
        }
        if (stroke.getBottom() < canvasBottom) {
            canvasBottom = (int) stroke.getBottom();
        }
        // crop can only tighten the area further.
        if (crop != null) {
            if (rectLeft <= crop.left) {
                rectLeft = crop.left;
            }
            if (rectTop <= crop.top) {
                rectTop = crop.top;
            }
            if (canvasRight >= crop.right) {
                canvasRight = crop.right;
            }
            if (canvasBottom >= crop.bottom) {
                canvasBottom = crop.bottom;
            }
        }
        int width = canvasRight - rectLeft;
        int height = canvasBottom - rectTop;
        // An empty or inverted area, such as a stroke lying wholly outside crop, records nothing
        // and leaves history unchanged.
        if (width > 0 && height > 0) {
            Bitmap cropped = Bitmap.createBitmap(imageLayer.getBitmap(), rectLeft, rectTop, width, height);
            BitmapStorageBean storage = new BitmapStorageBean();
            // The eraser flag makes redraw remove these pixels instead of painting them.
            if (eraserMode) {
                storage.setEraserMode(true);
            }
            storage.setBitmap(cropped);
            storage.setLeftDis(rectLeft);
            storage.setTopDis(rectTop);
            historyIndex++;
            // Moving historyEnd down to the new index cuts off any redo entries above it. Their
            // keys are overwritten as later entries reuse them.
            this.historyEnd = this.historyIndex;
            this.bitmapCache.put(this.historyIndex, storage);
        }
    }

    @Override
    public void setPaths(List paths, int curStepPos) {
        this.inputLocked = false;
        this.loading = false;
        this.fillActive = false;
        this.paintingListener.onStepTraced();
    }


    @Override
    public void setFullRedraw(boolean value) {
        // Ends loading in fill mode: taps with the bucket fill, and other taps do nothing.
        this.loading = false;
        this.fillActive = true;
        this.inputLocked = false;
        this.paintingListener.onDrawingComplete();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int actionMasked = event.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            // Keeps a scrolling parent from taking over the drag that may follow.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            // a second finger ends this gesture and hands the touch back to the parent
            this.gestureEnded = true;
            this.gestureCancelled = true;
            getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The screen origin is taken on the very first touch, even one that is refused below, and
        // is never read again.
        if (!this.locationCaptured) {
            this.locationCaptured = true;
            int[] location = new int[2];
            getLocationOnScreen(location);
            this.screenLeft = location[0];
            this.screenTop = location[1];
        }
        // Returning false on the down event means this view gets no further events of that
        // gesture.
        if (this.loading || this.inputLocked) {
            return false;
        }
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = event.getX();
                downY = event.getY();
                downTranslationX = getTranslationX();
                downTranslationY = getTranslationY();
                gestureEnded = false;
                moved = false;
                gestureCancelled = false;
                // A bucket tap draws nothing on down; the fill happens on ACTION_UP.
                if (fillActive && bucketMode) {
                    return true;
                } else {
                    // Cleared so that no point from the previous gesture reaches the new DrawTask.
                    this.lastPoint = null;
                    this.workerHandler.post(new DrawTask(this, new Point(
                            touchX,
                            touchY,
                            System.currentTimeMillis())));
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
            case MotionEvent.ACTION_MOVE:
                if (gestureEnded) {
                    return true;
                }
                // Stored under the lock that DrawTask holds while it takes the point.
                synchronized (this) {
                    this.lastPoint = new Point(
                            touchX,
                            touchY,
                            System.currentTimeMillis());
                }
                // Any change counts as a move, even one pixel: a down at x 100 and a move to 101
                // turn the gesture into a drag.
                if (Math.abs(event.getX() - downX) > 0) {
                    moved = true;
                }
                if (Math.abs(event.getY() - downY) > 0) {
                    moved = true;
                }
                // Raw screen coordinates are used because getX moves with the view as it is
                // translated. With downRawX 100, a start translation of 0 and rawX 130,
                // translationX becomes 30.
                setTranslationX(event.getRawX() - downRawX + downTranslationX);
                setTranslationY(event.getRawY() - downRawY + downTranslationY);
                return true;
            case MotionEvent.ACTION_UP:
                // Every release snaps the board back within reach first, whether or not it was
                // dragged.
                snapToEdge();
                if (moved) {
                    moved = false;
                    return true;
                }
                if (!this.gestureEnded) {
                    if (!this.fillActive) {
                        this.paintingListener.onCanvasTap();
                    } else if (this.bucketMode) {
                        BitmapStorageBean storage = this.paintTool.fillAt(touchX, touchY, this.color);
                        // A null result from fillAt records nothing and returns without marking
                        // the gesture ended.
                        if (storage == null) {
                            return false;
                        }
                        this.drawLayer.drawStored(storage);
                        this.paintingListener.onPaintingChanged();
                        // A fill is an ordinary history entry, so undo and redo replay it like a
                        // stroke patch, and the redo tail is cut as in pushCrop.
                        this.historyIndex++;
                        this.paintClicks++;
                        this.historyEnd = this.historyIndex;
                        this.bitmapCache.put(this.historyIndex, storage);
                    }
                }
                this.gestureEnded = true;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Ends the gesture as a second finger does. The drag flag is cleared so the next
                // gesture starts as a possible tap.
                this.gestureEnded = true;
                this.gestureCancelled = true;
                moved = false;
                return true;
        }
        return true;
    }

    /**
     * Flattens the layers onto an opaque RGB_565 bitmap filled with the canvas colour. fillMode
     * decides which of drawLayer and trackLayer ends up on top. Returns null before the first
     * measure.
     */
    public Bitmap createPreview(boolean fillMode) {
        if (this.viewWidth <= 0 || this.viewHeight <= 0) {
            return null;
        }
        // RGB_565 has no alpha, so the canvas colour painted below becomes the background of the
        // result.
        Bitmap canvasBitmap = Bitmap.createBitmap(this.viewWidth, this.viewHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(canvasBitmap);
        canvas.drawColor(getResources().getColor(R.color.paint_canvas_color));
        Bitmap top;
        // In fillMode the track layer goes over the painted layer. Otherwise the order is
        // reversed, and a missing track bitmap is skipped.
        if (fillMode) {
            canvas.drawBitmap(this.drawLayer.getBitmap(), 0.0f, 0.0f, null);
            top = this.trackLayer.getBitmap();
        } else {
            if (this.trackLayer.getBitmap() != null) {
                canvas.drawBitmap(this.trackLayer.getBitmap(), 0.0f, 0.0f, null);

            }
            top = this.drawLayer.getBitmap();
        }
        canvas.drawBitmap(top, 0.0f, 0.0f, null);

        return canvasBitmap;
    }



    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Both sides take the smaller of the two spec sizes: 1080 by 1500 gives a 1080 by 1080
        // board.
        this.viewWidth = MeasureSpec.getSize(widthSpec);
        this.viewHeight = MeasureSpec.getSize(heightSpec);
        this.viewWidth = Math.min(this.viewWidth, this.viewHeight);
        this.viewHeight = this.viewWidth;
        setMeasuredDimension(this.viewWidth, this.viewHeight);
    }

    /**
     * Keeps a dragged board from leaving view. margin is a fifth of the width, and if less than
     * that would still overlap the board's original slot, the translation is reset so that exactly
     * margin overlaps. At scale 1 with width 1000, margin is 200: a drag to translationX 900 snaps
     * to 800, and one to -900 snaps to -800. The (size * scale - size) / 2 term allows for a view
     * scaled about its default centre pivot. The vertical case also shifts by topOffset, which is
     * half the gap between the parent's height and the board's height.
     */
    public void snapToEdge() {
        try {
            int[] position = new int[2];
            this.getLocationOnScreen(position);
            int margin = this.getWidth() / 5;
            View parent = (View) this.getParent();
            int parentHeight = parent.getHeight();
            int height = this.getHeight();
            int topOffset = (parentHeight - height) / 2;
            this.nearRight = position[0] > this.screenLeft + this.getWidth() - margin;
            this.nearLeft = position[0] < this.screenLeft - this.getWidth() * this.getScaleX() + margin;
            this.nearBottom = position[1] > this.screenTop + this.getHeight() - margin;
            this.nearTop = position[1] < this.screenTop - this.getHeight() * this.getScaleY() + margin;
            if (this.nearRight) {
                this.setTranslationX((this.getWidth() * this.getScaleX() - this.getWidth()) / 2.0f + this.getWidth() - margin);
            } else if (this.nearLeft) {
                this.setTranslationX(margin - ((this.getWidth() * this.getScaleX() - this.getWidth()) / 2.0f + this.getWidth()));
            }
            if (this.nearBottom) {
                this.setTranslationY((height * this.getScaleY() - height) / 2.0f + this.getHeight() - margin + topOffset);
            } else if (this.nearTop) {
                this.setTranslationY(margin - ((height * this.getScaleY() - height) / 2.0f + this.getHeight()) - topOffset);
            }
        } catch (Exception exception) {
        }
    }

    public Bitmap getColorBitmap() {
        return this.drawLayer.getBitmap();
    }

    public int getCurrentPaintClicks() {
        return paintClicks;
    }


    /**
     * Does nothing until measured. Each call makes a fresh dialog, PaintTool and worker
     * HandlerThread, quitting the previous one, and resizes all layers to the measured square.
     */
    public void loadSvg() {
        if (viewWidth > 0 && viewHeight > 0) {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = new ProgressDialog(getContext(), R.style.BDAlertDialog);
                progressDialog.setMessage(getResources().getString(R.string.loading));
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                        // Consumes KEYCODE_BACK, so the loading dialog cannot be dismissed with
                        // back.
                        return keyCode == KeyEvent.KEYCODE_BACK;
                    }
                });
                progressDialog.show();

                imageLayer.setSize(viewWidth, viewHeight);
                drawLayer.setSize(viewWidth, viewHeight);
                trackLayer.setSize(viewWidth, viewHeight);
                // In colour mode the outline view is hidden and not registered. Otherwise svgView
                // reports each step to this view and to both drawing layers.
                if (colorMode) {//上色模式
                    svgView.setVisibility(GONE);
                } else {
                    svgView.addStepListener(this);
                    svgView.addStepListener(imageLayer);
                    svgView.addStepListener(drawLayer);
                }
                svgView.setPathSize(viewWidth, viewHeight);
                paintTool = new PaintTool();
                // The cache survives reloads. Only release clears it, and restartPainting replaces
                // it.
                if (bitmapCache == null) {
                    bitmapCache = new BitmapCache(this);
                }
                // The previous load's worker ends here; its pending work belongs to that load.
                if (workerThread != null) {
                    workerThread.quit();
                }
                workerThread = new HandlerThread("");
                workerThread.start();
                workerHandler = new Handler(workerThread.getLooper());
                if (colorMode) {
                    trackLayer.setVisibility(VISIBLE);
                }

                SafeSvgLoader.loadSvg(getContext(), Uri.parse(svgUri), new com.bumptech.glide.request.target.SimpleTarget<SVG>() {
                    @Override
                    public void onResourceReady(SVG resource, com.bumptech.glide.request.transition.Transition<? super SVG> transition) {
                        // Hands the decoded SVG to PaintingLoader on the worker thread created
                        // above.
                        workerHandler.post(new PaintingLoader(PaintingView.this, resource));
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // A failure is reported only if a listener was set beforehand.
                        if (loadFailListener != null) {
                            loadFailListener.onLoadFailed();
                        }
                    }
                });

            } catch (Exception ex) {
                // A failed start, such as no svgUri, closes the dialog and reports like a failed
                // load.
                progressDialog.dismiss();
                if (loadFailListener != null) {
                    loadFailListener.onLoadFailed();
                }
            }
        }
    }

    /**
     * Drops the redo tail: with historyIndex 3 and historyEnd 6 it removes keys 4, 5 and 6 and
     * sets historyEnd to 3.
     */
    public void clearRedoHistory() {
        for (int i = historyIndex + 1; i <= historyEnd; i++) {
            this.bitmapCache.remove(i);
        }
        this.historyEnd = this.historyIndex;
    }

    /**
     * Only stores the source. Loading waits for the first layout (with autoShow) or for a later
     * loadSvg call.
     */
    public void setSvgUri(String svgUri) {
        this.paintClicks = 0;
        this.svgUri = svgUri;
    }

    public void setSvgUriAndLoad(String svgUri) {
        this.paintClicks = 0;
        this.svgUri = svgUri;
        // Posted, so the layers are sized after the pending layout (the palette shown with the
        // item changes this view's size).
        post(new Runnable() {
            @Override
            public void run() {
                loadSvg();
            }
        });
    }

    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    /**
     * Returns 1 when nothing can be undone, 2 when this step reached the base, and 3 when more
     * steps remain. From historyIndex 2 with baseIndex 0 the calls return 3, then 2, then 1.
     * Entries stay cached, so redo can restore them.
     */
    public int undo() {
        if (this.historyIndex == this.baseIndex) {
            return 1;
        }
        this.historyUnlocked = false;
        this.historyIndex--;
        redraw();
        return this.historyIndex == this.baseIndex ? 2 : 3;
    }

    /**
     * Uses the same codes against historyEnd: 1 means nothing to redo, 2 means the newest entry
     * was reached, and 3 means more remain.
     */
    public int redo() {
        if (this.historyIndex == this.historyEnd) {
            return 1;
        }
        this.historyUnlocked = false;
        this.historyIndex++;
        redraw();
        return this.historyIndex == this.historyEnd ? 2 : 3;
    }

    /**
     * Touches stay refused until the next setPaths or setFullRedraw call.
     */
    public void lockInput() {
        this.inputLocked = true;
        this.svgView.nextStep();
    }

    /**
     * Needs a completed loadSvg, which supplies the cache, the dialog and the worker handler.
     * Every call resets the history counters, but the full switch to colouring happens only when
     * skipReload is true.
     */
    public void restartPainting() {
        this.inputLocked = false;
        this.historyEnd = 0;
        this.historyIndex = 0;
        this.baseIndex = 0;
        this.historyUnlocked = false;
        if (!this.skipReload) {
            this.skipReload = true;
            return;
        }
        // A used cache is replaced, so old patches cannot be replayed into the new history.
        if (this.bitmapCache.size() > 0) {
            this.bitmapCache = new BitmapCache(this);
        }
        // The snapshot is allocated once, at the current size, and cleared on later calls. It
        // takes trackLayer's bitmap as it was before the swap below, and redraw paints it under
        // every entry.
        if (this.snapshotCanvas == null) {
            this.snapshotBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            this.snapshotCanvas = new Canvas(this.snapshotBitmap);
        } else {
            this.snapshotCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        if (this.trackLayer.getBitmap() != null) {
            this.snapshotCanvas.drawBitmap(this.trackLayer.getBitmap(), 0.0f, 0.0f, null);
        }
        this.drawLayer.finishLoad();
        Log.i("PaintingView", "startColor: mTrackView.setBitmap 1" + (this.trackLayer.getBitmap() == null));
        // With no track bitmap yet, trackLayer gets a copy of the drawing and drawLayer is
        // cleared. Otherwise the two layers exchange bitmaps.
        if (this.trackLayer.getBitmap() == null) {
            this.trackLayer.setBitmap(Bitmap.createBitmap(this.drawLayer.getBitmap()));
            this.drawLayer.clearCanvas();
        } else {
            Bitmap old = this.drawLayer.getBitmap();
            this.drawLayer.setBitmap(this.trackLayer.getBitmap());
            this.trackLayer.setBitmap(old);
        }
        Log.i("PaintingView", "startColor: mTrackView.setBitmap" + (this.trackLayer.getBitmap() == null));
        this.drawLayer.invalidate();
        this.trackLayer.invalidate();
        this.trackLayer.setVisibility(VISIBLE);
        this.progressDialog.setMessage(getResources().getString(R.string.loading));
        // Queued behind any work still pending on the worker, so the dialog shown below stays up
        // until that work is done and PaintTool holds trackLayer's bitmap.
        this.workerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PaintingView.this.paintTool == null) {
                    PaintingView.this.paintTool = new PaintTool();
                }
                PaintingView.this.paintTool.setBitmap(PaintingView.this.trackLayer.getBitmap());
                PaintingView.this.progressDialog.dismiss();
            }
        });
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.show();
    }

    /**
     * After this, bitmapCache is null until the next loadSvg creates it, and the worker has quit.
     */
    public void release() {
        // Call loadSvg again before reusing the view: it recreates the cache, the worker and
        // PaintTool.
        try {
            this.drawLayer.recycleBitmap();
            this.trackLayer.recycleBitmap();
            this.imageLayer.recycleBitmap();
            if(this.bitmapCache != null){
                this.bitmapCache.evictAll();
                bitmapCache = null;
            }
            if (this.snapshotBitmap != null) {
                this.snapshotBitmap.recycle();
            }
            this.snapshotBitmap = null;
            this.snapshotCanvas = null;
            if (this.workerThread != null) {
                this.workerThread.quit();
            }
            this.paintTool.release();
            this.paintTool = null;
        } catch (NullPointerException e) {
        }
    }

    /**
     * Picking a brush leaves bucket mode but keeps eraser mode.
     */
    public void setBrushName(String name) {
        this.bucketMode = false;
        this.brushName = name;
    }

    public Bitmap getTrackBitmap() {
        return trackLayer.getBitmap();
    }

    /**
     * The bucket and the eraser exclude each other: each setter turns the other off.
     */
    public void setBucketMode(boolean flag) {
        this.bucketMode = flag;
        this.eraserMode = false;
        this.drawLayer.setEraserMode(false);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setColorMode(boolean colorMode ) {
        // Only true changes skipReload, making the next restartPainting the skipped one. false
        // leaves skipReload as it is.
        if (colorMode) {
            this.skipReload = false;
        }
        this.colorMode = colorMode;
    }

    public void setEraserMode(boolean flag) {
        this.bucketMode = false;
        this.eraserMode = flag;
        this.drawLayer.setEraserMode(flag);
    }

    public void setPaintScale(String scale) {
        // An empty string means scale 1. snapToEdge allows for the scale when it snaps.
        float value = TextUtils.isEmpty(scale) ? 1f : AppUtils.parseDiscount(scale);
        setScaleX(value);
        setScaleY(value);
    }

    public void setLoadFailListener(LoadFailListener loadFailListener) {
        this.loadFailListener = loadFailListener;
    }

    public void setPainting(String painting) {
        this.paintingName = painting;
    }

    public void setPaintingListener(ViewStateListener listener) {
        this.paintingListener = listener;
    }

}
