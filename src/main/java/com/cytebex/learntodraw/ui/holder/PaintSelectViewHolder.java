/*
 * Renders one choice in a drawing picker. It shows the saved picture if the drawing's work name is
 * set and its image file exists, and the SVG source otherwise. A frame marks the selected choice,
 * and a badge appears only for items flagged as learning.
 */
package com.cytebex.learntodraw.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.bean.SvgItemBean;
import com.cytebex.learntodraw.database.table.SvgEntity;
import com.cytebex.learntodraw.utils.GlideImageLoader2;
import com.cytebex.learntodraw.utils.SafeSvgLoader;
import com.cytebex.learntodraw.utils.WorksFileHelper;

public class PaintSelectViewHolder extends BaseHomeViewHolder {

    private ImageView learningMark;
    private ImageView imageView;
    private ImageView frameView;

    public PaintSelectViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.iv_img);
        learningMark = itemView.findViewById(R.id.item_myview_learndrawing);
        frameView = itemView.findViewById(R.id.iv_frame);
    }

    @Override
    public void bind(Object item) {
        SvgItemBean itemBean = (SvgItemBean) item;
        SvgEntity svgEntity = (SvgEntity) itemBean.obj;

        // TextUtils.isEmpty rejects both null and empty work names before the file lookup; the
        // path is computed again for loading.
        if (svgEntity != null && !TextUtils.isEmpty(svgEntity.getWorkName()) && WorksFileHelper
            .getImageDir(context, svgEntity.getWorkName()).exists()) {
            GlideImageLoader2.loadImage(imageView, WorksFileHelper
                .getImageDir(context, svgEntity.getWorkName()).getAbsolutePath());
        } else {
            SafeSvgLoader.loadImage(context, itemBean.svgSrc, imageView);
        }

        frameView.setImageResource(itemBean.select ? R.drawable.paint_item_frame_selected : R.drawable.home_item_round_stroke_bg);
        // GONE also removes the badge's space for items that are not being learned.
        learningMark.setVisibility(itemBean.learning ? View.VISIBLE : View.GONE);
    }
}
