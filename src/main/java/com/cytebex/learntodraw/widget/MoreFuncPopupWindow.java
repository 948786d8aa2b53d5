/*
 * Shows a small popup menu for one list item. The constructor inflates a fixed layout whose three
 * tappable views all route to onClick. setItemData stores the item's position and data,
 * setListener stores the callback, and both return this for chaining, so they must be called
 * before the popup is shown. showAnchoredTo places the popup beside an anchor view, and a tap
 * dismisses it and passes the stored position and data to the listener if one is set.
 */
package com.cytebex.learntodraw.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.interfaces.OnItemActionListener;
import com.tw.belrovio.util.DensityUtils;

public class MoreFuncPopupWindow<T> extends PopupWindow implements View.OnClickListener {

    private int position;
    private T data;
    private OnItemActionListener listener;

    private int width;
    private int height;

    public MoreFuncPopupWindow(Context context) {
        super();
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_more_func_view1, null);
        setContentView(contentView);
        contentView.findViewById(R.id.layout_down_load)
                .setOnClickListener(this);
        contentView.findViewById(R.id.layout_new)
                .setOnClickListener(this);
        contentView.findViewById(R.id.layout_delete)
                .setOnClickListener(this);
        // The size is fixed in dp and kept in fields because showAnchoredTo uses the width to
        // position the popup.
        height = DensityUtils.dipToPx(88.0F);
        width = DensityUtils.dipToPx(118.0F);
        setHeight(height);
        setWidth(width);
        // Not focusable but touchable outside, so taps outside reach the popup's outside-touch
        // handling instead of it holding focus.
        setFocusable(false);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.MoreFuncAnimationStyle);
        update();
        // A fully transparent background, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public MoreFuncPopupWindow setItemData(int position, T data) {
        this.position = position;
        this.data = data;
        return this;
    }

    public MoreFuncPopupWindow setListener(OnItemActionListener listener) {
        this.listener = listener;
        return this;
    }

    public void showAnchoredTo(View view) {
        if (view == null) {
            return;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // x is the anchor's screen x minus half the popup width, half the anchor width and 3.5 dp;
        // with a 236 px popup, an anchor at 500 that is 80 px wide and the 3.5 dp as 7 px, x = 500
        // - 118 - 40 - 7 = 335.
        showAtLocation(view,
                Gravity.NO_GRAVITY,
                location[0] - width / 2 - view.getWidth() / 2 - DensityUtils.dipToPx(3.5f),
                location[1] + DensityUtils.dipToPx(22.0F));
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, for any tapped view, so the popup is closed before a callback runs; ids
        // not listed are only dismissed.
        dismiss();
        switch (v.getId()) {
            case R.id.layout_down_load:
                if (listener != null) {
                    listener.onDelete(position, data);
                }
                break;
            case R.id.layout_new:
                if (listener != null) {
                    listener.onItemClick(position, data);
                }
                break;
            case R.id.layout_delete:
                if (listener != null) {
                    listener.onItemLongClick(position, data);
                }
                break;
        }
    }
}
