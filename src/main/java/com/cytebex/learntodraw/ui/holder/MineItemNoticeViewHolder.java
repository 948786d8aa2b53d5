/*
 * Pads a notice row vertically by its list place: refresh gives the first row 107 dp above and
 * below, and any other row 29 dp.
 */
package com.cytebex.learntodraw.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cytebex.learntodraw.R;
import com.tw.belrovio.util.ScreenUtils;

public class MineItemNoticeViewHolder extends BaseViewHolder implements View.OnClickListener {

    private Context context;

    private final LinearLayout container;

    private final int smallPadding;
    private final int largePadding;

    public MineItemNoticeViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        container = itemView.findViewById(R.id.fl_container);

        this.smallPadding = ScreenUtils.dipToPx(29);
        this.largePadding = ScreenUtils.dipToPx(107);
    }

    private void applyPadding() {
        // This reads the current layout position, so refresh must run once the holder sits at its
        // place in the list.
        if (getLayoutPosition() != 0) {
            container.setPadding(0, smallPadding, 0, smallPadding);
        } else {
            container.setPadding(0, largePadding, 0, largePadding);
        }
    }

    public void refresh() {
        applyPadding();
    }

    @Override
    public void onClick(View v) {
    }
}
