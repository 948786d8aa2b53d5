/*
 * Header row of the search results: it pads its container by position and loads the tab's icon
 * from its URL.
 */
package com.cytebex.learntodraw.ui.holder;

import android.view.View;
import android.widget.ImageView;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.bean.SvgItemBean;
import com.cytebex.learntodraw.utils.GlideImageLoader2;
import com.tw.belrovio.util.ScreenUtils;

public class SearchHeaderItemViewHolder extends BaseSearchViewHolder {

    private View container;
    private ImageView tabIcon;
    private int topPadding;
    private int bottomPadding;

    @Override
    public void bind(Object data) {
        SvgItemBean item = (SvgItemBean) data;
        // The first header has no top padding and later ones get 9 dp above; every header gets 4
        // dp below, which separates the groups.
        if (item.position == 0) {
            container.setPadding(0, 0, 0, bottomPadding);
        } else {
            container.setPadding(0, topPadding, 0, bottomPadding);
        }
        // Items without a type keep the padding set above but load no icon.
        if (item == null || item.type == null) return;
        GlideImageLoader2.loadImage(tabIcon, item.tabUrl);
    }

    /**
     * The paddings follow the search item's 9 dp outer and 4 dp inner spacing.
     */
    public SearchHeaderItemViewHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.fl_container);
        tabIcon = itemView.findViewById(R.id.iv_icon);
        topPadding = ScreenUtils.dipToPx(9);
        bottomPadding = ScreenUtils.dipToPx(4);
    }
}
