/*
 * Data item for the drawing lists, exposing itemType to its adapter as the view type through
 * MultiItemEntity. It carries image sources, an id, a span size, banner and tab fields, and an
 * untyped obj payload. GlobalBeanManager clones it with the copy constructor and sets obj to a new
 * SvgEntity for each saved work.
 */
package com.cytebex.learntodraw.bean;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cytebex.learntodraw.utils.AppUtils;
import com.tw.belrovio.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SvgItemBean implements MultiItemEntity, Serializable {

    public static final int WORK_HEADER_SPAN_SIZE = 2;

    public static final int WORK_ITEM_SPAN_SIZE = 1;

    public int itemType;

    public static final int HEADER_ITEM = 1;

    public static final int WORK_ITEM = 2;

    public static final int AD_ITEM = 3;

    public int spanSize;

    public Object obj;

    public boolean select;

    public String svgSrc;

    public String drawSrc;

    public String id;

    public int itemPosition;

    /**
     * The default SCALE_NORMAL makes scaleImage leave the image unscaled.
     */
    public String scale = SCALE_NORMAL;

    public static final String SCALE_NORMAL = "0";

    public SvgItemBean() {
    }

    public SvgItemBean(int itemType, Object obj) {
        this.itemType = itemType;
        this.obj = obj;
    }

    public int position;

    public String type;

    public SvgItemBean(Object obj, int position, String type) {
        this.obj = obj;
        this.position = position;
        this.type = type;
    }

    public SvgItemBean(boolean select, Object obj) {
        this.select = select;
        this.obj = obj;
    }

    /**
     * Sets both axes of imageView to one factor. A null bean, an empty scale or SCALE_NORMAL gives
     * 1; any other scale string goes through AppUtils.parseDiscount.
     */
    public static void scaleImage(SvgItemBean bean, ImageView imageView) {
        float scale = 1f;
        if (null != bean && !SCALE_NORMAL.equals(bean.scale) && !TextUtils.isEmpty(bean.scale)) {
            scale = AppUtils.parseDiscount(bean.scale);
        }
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
    }

    /**
     * Copies the display fields, but obj is shared with the source rather than copied. colorList
     * gets its own list, empty when the source has none, so editing one copy's colors leaves the
     * others alone. Fields such as select, position, type, count and the banner data stay at their
     * defaults, and a null source yields a default bean.
     */
    public SvgItemBean(SvgItemBean item) {
        if (item != null) {
            svgSrc = item.svgSrc;
            drawSrc = item.drawSrc;
            id = item.id;
            obj = item.obj;
            spanSize = item.spanSize;
            itemType = item.itemType;
            scale = item.scale;
            if (CollectionUtils.isEmpty(item.colorList)) {
                colorList = new ArrayList<>();
            } else {
                colorList = new ArrayList<>(item.colorList);
            }
        }
    }

    public boolean learning;

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public String toString() {
        return "SvgItemBean{" +
                "obj=" + obj +
                ", id='" + id + '\'' +
                ", svgSrc='" + svgSrc + '\'' +
                '}';
    }

    public List<String> colorList;

    public int count;

    public String tabType;

    public String tabUrl;

    public int bannerType;

    public String newestUrl;

    public String bannerUrl;

    public Object nativeAd;

    public static final int BANNER_TYPE_ONE = 1;

    public static final int BANNER_TYPE_TWO = 2;

    public static final int BANNER_TYPE_THREE = 3;
}
