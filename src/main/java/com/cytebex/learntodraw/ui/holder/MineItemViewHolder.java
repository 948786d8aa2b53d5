/*
 * Shows one of the user's saved works in a two-column grid. bindItem pads the frame by list place,
 * loads the saved image for the item's drawing entity and scales it through SvgItemBean. A tap
 * anywhere on the row passes the bound item to the listener given at construction.
 */
package com.cytebex.learntodraw.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.bean.SvgItemBean;
import com.cytebex.learntodraw.database.table.SvgEntity;
import com.cytebex.learntodraw.interfaces.OnSvgItemSelectedListener;
import com.cytebex.learntodraw.utils.GlideImageLoader2;
import com.cytebex.learntodraw.utils.WorksFileHelper;
import com.cytebex.learntodraw.view.ItemFrameLayout;
import com.tw.belrovio.util.ScreenUtils;

import java.io.File;

public class MineItemViewHolder extends BaseViewHolder implements View.OnClickListener {

    private Context context;
    private OnSvgItemSelectedListener listener;
    private ImageView imageView;
    private SvgItemBean item;

    private final ItemFrameLayout frameLayout;

    private final int bottomPadding;
    private final int smallPadding;
    private final int sidePadding;
    private final int topPadding;

    public MineItemViewHolder(View itemView, OnSvgItemSelectedListener listener) {
        super(itemView);
        this.listener = listener;
        itemView.setOnClickListener(this);
        context = itemView.getContext();

        imageView = itemView.findViewById(R.id.image_view);
        frameLayout = itemView.findViewById(R.id.fl_container);

        this.bottomPadding = ScreenUtils.dipToPx(3);
        this.smallPadding = ScreenUtils.dipToPx(4);
        this.sidePadding = ScreenUtils.dipToPx(12);
        this.topPadding = ScreenUtils.dipToPx(15);
    }

    private void applyPadding(SvgItemBean item) {
        // Places 0 and 1 form the first row and get 15 dp on top, while later rows get 3 dp; even
        // places get 12 dp on the left and odd places 12 dp on the right, so place 4 gets 12, 3,
        // 4, 3.
        if (getLayoutPosition() == 0) {
            frameLayout.setPadding(sidePadding, topPadding, smallPadding, bottomPadding);
        } else if (getLayoutPosition() == 1) {
            frameLayout.setPadding(smallPadding, topPadding, sidePadding, bottomPadding);
        } else if (getLayoutPosition() % 2 == 0) {
            frameLayout.setPadding(sidePadding, bottomPadding, smallPadding, bottomPadding);
        } else {
            frameLayout.setPadding(smallPadding, bottomPadding, sidePadding, bottomPadding);
        }
    }

    public void bindItem(SvgItemBean item) {
        this.item = item;
        if (this.item == null) return;
        applyPadding(item);

        // Only items with a drawing entity load an image, but scaling still runs for every item
        // that is not null.
        if (item.obj != null) {
            SvgEntity svgEntity = (SvgEntity) item.obj;
            File file = WorksFileHelper.getImageDir(context, svgEntity.getWorkName());
            GlideImageLoader2.loadImage(imageView, file.getAbsolutePath());
        }

        SvgItemBean.scaleImage(this.item, imageView);
    }

    @Override
    public void onClick(View v) {
        // Passes the last bound item, which is null if bindItem was given null.
        if (listener != null)
            listener.onItemSelected(this.item);
    }


}
