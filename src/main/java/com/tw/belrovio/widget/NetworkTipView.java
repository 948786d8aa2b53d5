/*
 * Status panel that inflates a centred layout and shows tip text, an image and a retry control for
 * states such as empty content. Callers set texts and image ids through the setters before asking
 * the panel to show a state. The constructor calls initViews, which looks up the child views once;
 * every later method relies on those lookups being non-null. showEmptyTip reveals the panel with
 * the empty-state image and text, and hideTip hides the whole panel; both stop the spinner.
 */
package com.tw.belrovio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tw.belrovio.R;

/**
 * -用户恢复内容状态
 */
public class NetworkTipView extends RelativeLayout {

    /**
     * Tip texts for each state, set by the setters below. They stay null until set, and
     * showEmptyTip passes emptyContent straight to setText.
     */
    protected String retryContent;
    protected String netErrorContent;
    protected String noNetContent;
    protected String emptyContent;
    protected String deletedContent;

    /**
     * Drawable resource ids for each state. An unset id is 0, and that is the value showEmptyTip
     * hands to setImageResource if setTipEmptyImageId was never called.
     */
    protected int netErrorImageId;
    protected int noNetImageId;
    protected int emptyImageId;
    protected int deletedImageId;

    /**
     * Public so callers can reach the outer container; showEmptyTip sets it VISIBLE together with
     * this view.
     */
    public View parentView;

    private View errorTipView;
    private TextView errorTipText;
    private View loadingView;
    private LoadView loadView;
    private ImageView errorImageView;
    private TextView retryText;

    /**
     * Turns on this view and the error container and fills the image and text from the empty-state
     * fields. Retry and loading are hidden with INVISIBLE, so the layout keeps their space, and
     * the spinner is cancelled.
     */
    public void showEmptyTip() {
        setVisibility(View.VISIBLE);
        errorImageView.setImageResource(emptyImageId);
        parentView.setVisibility(View.VISIBLE);
        errorTipView.setVisibility(View.VISIBLE);
        errorTipText.setText(emptyContent);
        retryText.setVisibility(INVISIBLE);
        loadingView.setVisibility(INVISIBLE);
        loadView.cancelAnimation();
    }

    /**
     * GONE removes the whole panel from layout. Stopping the spinner keeps it from rotating while
     * hidden.
     */
    public void hideTip() {
        setVisibility(View.GONE);
        loadView.cancelAnimation();
    }

    public NetworkTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflating with a null root drops the layout's own root params; instead, addView supplies
     * wrap-content params centred in this RelativeLayout. Each findViewById must match an id in
     * that layout, or the field stays null and later calls throw NullPointerException.
     */
    protected void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_network, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(view, params);
        parentView = view.findViewById(R.id.comment_error_parent_view);
        loadingView = view.findViewById(R.id.comment_error_tip_loading_view);
        retryText = view.findViewById(R.id.comment_error_tip_retry_txt);
        errorTipView = view.findViewById(R.id.comment_error_tip_view);
        errorTipText = view.findViewById(R.id.comment_error_tip_txt);
        loadView = view.findViewById(R.id.iv_network_tip_loading_anim);
        errorImageView = view.findViewById(R.id.story_comment_error_image);
    }

    /**
     * Only the retry text receives clicks, and showEmptyTip hides it.
     */
    public void setRetryClickListener(OnClickListener listener) {
        retryText.setOnClickListener(listener);
    }

    public void setRetryContent(String retryContent) {
        this.retryContent = retryContent;
    }

    public void setTipNetErrorContent(String netErrorContent) {
        this.netErrorContent = netErrorContent;
    }

    public void setTipNoNetContent(String noNetContent) {
        this.noNetContent = noNetContent;
    }

    public void setTipEmptyContent(String emptyContent) {
        this.emptyContent = emptyContent;
    }

    public void setTipDeletedContent(String deletedContent) {
        this.deletedContent = deletedContent;
    }

    public void setTipNetErrorImageId(int netErrorImageId) {
        this.netErrorImageId = netErrorImageId;
    }

    public void setTipNoNetImageId(int noNetImageId) {
        this.noNetImageId = noNetImageId;
    }

    public void setTipEmptyImageId(int emptyImageId) {
        this.emptyImageId = emptyImageId;
    }

    public void setmTipDeletedImageId(int deletedImageId) {
        this.deletedImageId = deletedImageId;
    }
}
