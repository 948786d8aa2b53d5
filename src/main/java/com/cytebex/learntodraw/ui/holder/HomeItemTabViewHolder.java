/*
 * Shows one drawing tile in a two-column home tab grid. bind records the layout position and pads
 * the tile so that its outer side gets the wider gap. It then loads the user's saved picture for
 * that drawing if one exists, or the drawing's SVG source if not, and lets SvgItemBean scale the
 * image. A tap on the image hands the bound item and both positions to the adapter's item
 * listener.
 */
package com.cytebex.learntodraw.ui.holder;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.bean.SvgItemBean;
import com.cytebex.learntodraw.database.table.SvgEntity;
import com.cytebex.learntodraw.ui.adapter.HomeTabAdapter;
import com.cytebex.learntodraw.utils.GlideImageLoader2;
import com.cytebex.learntodraw.utils.SafeSvgLoader;
import com.cytebex.learntodraw.utils.WorksFileHelper;
import com.tw.belrovio.util.ScreenUtils;

import java.io.File;

public class HomeItemTabViewHolder extends BaseHomeViewHolder<HomeTabAdapter> implements View.OnClickListener {

    /**
     * Captured at bind time and reported on click; it also decides which side gets the padding.
     */
    private int layoutPosition;
    private int position;
    private SvgItemBean item;
    private final ImageView preview;
    private ImageView imageView;
    private final ConstraintLayout container;

    private final int outerPadding;
    private final int innerPadding;

    public HomeItemTabViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.image_view);
        container = itemView.findViewById(R.id.fl_container);
        preview = itemView.findViewById(R.id.preview);

        imageView.setOnClickListener(this);
        this.outerPadding = ScreenUtils.dipToPx(12);
        this.innerPadding = ScreenUtils.dipToPx(4);
    }

    /**
     * True only when the item wraps a drawing entity that has a work name and an image file
     * already on disk; the cast assumes item.obj is an SvgEntity.
     */
    private boolean hasLocalImage(SvgItemBean item) {
        if (item == null || item.obj == null) return false;

        SvgEntity svgEntity = (SvgEntity) item.obj;
        if (svgEntity.getWorkName() != null) {
            File file = WorksFileHelper.getImageDir(context, svgEntity.getWorkName());
            return file.exists();
        }
        return false;
    }

    private void applyPadding(SvgItemBean item) {
        // Even layout positions form the left column and get 12 dp on the left, odd ones 12 dp on
        // the right; for example, position 3 gets 4, 4, 12, 4.
        if (layoutPosition % 2 == 0) {
            container.setPadding(outerPadding, innerPadding, innerPadding, innerPadding);
        } else {
            container.setPadding(innerPadding, innerPadding, outerPadding, innerPadding);
        }
    }

    @Override
    public void bind(Object data) {
        this.layoutPosition = getLayoutPosition();
        this.item = (SvgItemBean) data;
        if (item == null) return;
        applyPadding(item);

        this.position = item.position;

        if (hasLocalImage(item)) {
            SvgEntity svgEntity = (SvgEntity) item.obj;
            File file = WorksFileHelper.getImageDir(context, svgEntity.getWorkName());
            GlideImageLoader2.loadImage(imageView, file.getAbsolutePath());
        } else {
            SafeSvgLoader.loadImage(context, item.svgSrc, imageView);
        }

        SvgItemBean.scaleImage(item, imageView);
    }

    @Override
    public void onClick(View v) {
        // The adapter must be set through setAdapter before any tap, because it is read here
        // without a null check.
        if (adapter.itemListener != null && item != null)
            adapter.itemListener.onItemClick(item, layoutPosition, position);
    }
}
