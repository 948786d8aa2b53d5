/*
 * Shows one drawing in a two-column search result grid. bind pads the tile by item.itemPosition
 * rather than by list position, loads the saved work image when the item wraps a drawing entity
 * and the SVG otherwise, then scales the image. A tap on the image reports the item and its list
 * position to the adapter's listener.
 */
package com.cytebex.learntodraw.ui.holder;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.bean.SvgItemBean;
import com.cytebex.learntodraw.database.table.SvgEntity;
import com.cytebex.learntodraw.ui.adapter.SearchAdapter;
import com.cytebex.learntodraw.utils.GlideImageLoader2;
import com.cytebex.learntodraw.utils.SafeSvgLoader;
import com.cytebex.learntodraw.utils.WorksFileHelper;
import com.tw.belrovio.util.ScreenUtils;

public class SearchItemViewHolder extends BaseSearchViewHolder<SearchAdapter> implements View.OnClickListener {

    private int position;
    private SvgItemBean item;
    private ImageView imageView;
    private final ConstraintLayout container;

    private final int outerPadding;
    private final int innerPadding;

    public SearchItemViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.image_view);
        container = itemView.findViewById(R.id.fl_container);

        imageView.setOnClickListener(this);
        this.outerPadding = ScreenUtils.dipToPx(9);
        this.innerPadding = ScreenUtils.dipToPx(4);
    }

    private void applyPadding(SvgItemBean item) {
        // An even itemPosition means the left column and 9 dp on the left, otherwise 9 dp goes on
        // the right; for example, itemPosition 1 gets 4, 4, 9, 4.
        if (item.itemPosition % 2 == 0) {
            container.setPadding(outerPadding, innerPadding, innerPadding, innerPadding);
        } else {
            container.setPadding(innerPadding, innerPadding, outerPadding, innerPadding);
        }
    }

    @Override
    public void bind(Object data) {
        this.position = getLayoutPosition();
        this.item = (SvgItemBean) data;
        if (item == null) return;
        applyPadding(item);

        // An attached drawing entity alone selects the saved-image path.
        if (item.obj != null) {
            SvgEntity svgEntity = (SvgEntity) item.obj;
            GlideImageLoader2.loadImage(imageView,
                    WorksFileHelper.getImageDir(context, svgEntity.getWorkName()).getAbsolutePath());
        } else {
            SafeSvgLoader.loadImage(context, item.svgSrc, imageView);
        }

        SvgItemBean.scaleImage(item, imageView);
    }

    @Override
    public void onClick(View v) {
        // The listener's onItemLongClick receives the list position captured at bind time and -1
        // as the third argument.
        if (adapter.itemListener != null && item != null)
            adapter.itemListener.onItemLongClick(item, position, -1);
    }
}
