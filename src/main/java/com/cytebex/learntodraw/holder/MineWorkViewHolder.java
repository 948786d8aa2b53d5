/*
 * Binds one saved-artwork row: it shows the work's image from its file directory and routes edit,
 * share and more-menu taps to an OnItemActionListener. bind must run before any tap so that
 * position and item are set, and setListener supplies the listener, which the more-menu also
 * receives. Position and item live in fields shared by the click handler and the popup, so each
 * rebind replaces what they report.
 */
package com.cytebex.learntodraw.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.bean.SvgItemBean;
import com.cytebex.learntodraw.database.table.SvgEntity;
import com.cytebex.learntodraw.interfaces.OnItemActionListener;
import com.cytebex.learntodraw.utils.GlideImageLoader2;
import com.cytebex.learntodraw.utils.WorksFileHelper;
import com.cytebex.learntodraw.widget.MoreFuncPopupWindow;

public class MineWorkViewHolder extends BaseViewHolder implements View.OnClickListener {

    private Context context;
    private ImageView workImage;
    private ImageView moreImage;
    private SvgItemBean item;
    private SvgEntity entity;
    private OnItemActionListener listener;
    private int position;
    private MoreFuncPopupWindow<SvgItemBean> popupMenu;

    public MineWorkViewHolder(View view) {
        super(view);
        context = view.getContext();
        workImage = view.findViewById(R.id.iv_work);
        moreImage = view.findViewById(R.id.iv_more);
        view.findViewById(R.id.iv_edit).setOnClickListener(this::onClick);
        view.findViewById(R.id.iv_share).setOnClickListener(this::onClick);
    }

    /**
     * Shows the popup only when the context is an Activity. The popup is created once per holder
     * and reused, its listener and data are refreshed on every call, and a tap while it is showing
     * dismisses it instead.
     */
    private void showPopup(SvgItemBean item, View v) {
        if(context instanceof Activity){
            if (popupMenu == null) {
                popupMenu = new MoreFuncPopupWindow<>(context);
            }
            popupMenu.setListener(listener);
            popupMenu.setItemData(position, item);
            if (popupMenu.isShowing()){
                popupMenu.dismiss();
                return;
            }
            popupMenu.showAnchoredTo(v);
        }
    }

    public void bind(int position, SvgItemBean item) {
        // Subtracts the caller's offset from the adapter layout position; for example, layout
        // position 5 with 1 passed gives 4, the value that listeners receive.
        this.position = getLayoutPosition() - position;
        this.item = item;
        // The image and more-button are set up only when obj is present, and obj must then be an
        // SvgEntity or the cast throws.
        if (this.item.obj != null) {
            this.entity = (SvgEntity) this.item.obj;

            GlideImageLoader2.loadImage(workImage, WorksFileHelper.getImageDir(context, entity.getWorkName()).getAbsolutePath());
            moreImage.setOnClickListener(v -> {
                MineWorkViewHolder.this.showPopup(item, v);
            });
        }
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Edit and share do nothing until setListener supplies a listener; they report the
        // position and item from the last bind.
        switch (v.getId()) {
            case R.id.iv_edit:
                if (this.listener != null) {
                    this.listener.onEdit(position, this.item);
                }
                break;
            case R.id.iv_share:
                if (this.listener != null) {
                    this.listener.onShare(position, this.item);
                }
                break;
        }
    }
}
