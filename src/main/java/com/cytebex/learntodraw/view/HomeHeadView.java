/*
 * A header card that inflates its own layout into itself and, when tapped, reports its item to a
 * listener. It calls onEditClick if a saved work image exists for the item, and onItemClick
 * otherwise. setItemBean must supply the item and position before taps carry meaningful data, and
 * a tap with no listener does nothing.
 */
package com.cytebex.learntodraw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.bean.SvgItemBean;
import com.cytebex.learntodraw.database.table.SvgEntity;
import com.cytebex.learntodraw.utils.WorksFileHelper;

import java.io.File;

public class HomeHeadView extends FrameLayout implements View.OnClickListener {

    private ImageView imageView;
    private ImageView colorImageView;
    private HomeHeadClickListener headClickListener;
    private int position;
    private SvgItemBean itemBean;
    private Context context;

    public HomeHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HomeHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_home_head_layout, this);
        imageView = view.findViewById(R.id.iv_svg);
        colorImageView = view.findViewById(R.id.iv_color_svg);
        setOnClickListener(this);
    }

    /**
     * Returns true only when the item holds an SvgEntity with a non-null work name and the path
     * from WorksFileHelper.getImageDir exists. A null item, object or name gives false. The cast
     * requires obj to be an SvgEntity.
     */
    private boolean isWorkSaved(){
        if (itemBean != null && itemBean.obj != null){

            SvgEntity svgEntity = (SvgEntity)itemBean.obj;

            if (svgEntity.getWorkName() != null){
                File chromaFile = WorksFileHelper.getImageDir(context, svgEntity.getWorkName());
                if (chromaFile.exists()) {
                    return true;
                }
            }
        }

        return false;
    }
    @Override
    public void onClick(View v) {

        if (headClickListener != null) {

            if (isWorkSaved()) {
                // Both callbacks pass -1 as tabPosition, along with the position stored by
                // setItemBean.
                headClickListener.onEditClick(itemBean, -1, position);
            } else {
                headClickListener.onItemClick(itemBean, -1, position);
            }
        }
    }

    public void setItemBean(SvgItemBean itemBean, int position) {
        this.itemBean = itemBean;
        this.position = position;
    }

    public void setHomeHeaderClickListener(HomeHeadClickListener headClickListener) {
        this.headClickListener = headClickListener;
    }

    public interface HomeHeadClickListener {
        void onItemClick(SvgItemBean itemBean, int tabPosition, int position);
        void onEditClick(SvgItemBean itemBean, int tabPosition, int position);
    }
}
