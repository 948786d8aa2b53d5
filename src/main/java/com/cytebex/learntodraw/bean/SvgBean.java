/*
 * List entry for a multi-type adapter: getItemType reports itemType, which only the (int, Object)
 * constructor sets, while the other constructors leave it 0 and fill obj plus position and type or
 * the select flag.
 */
package com.cytebex.learntodraw.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SvgBean implements MultiItemEntity{
    public static final int HEADER_ITEM = 1;
    public static final int WORK_ITEM = 2;
    /**
     * Column spans for the two item kinds: a header spans two, a work item one.
     */
    public static final int WORK_ITEM_SPAN_SIZE = 1;
    public static final int WORK_HEADER_SPAN_SIZE = 2;
    public Object obj;
    public int position;
    public String type;
    public int itemType;
    public boolean select;
    public int spanSize;
    public int count;
    public int itemPosition;
    public boolean learning;

    public SvgBean() {
    }

    public SvgBean(Object obj, int position, String type) {
        this.obj = obj;
        this.position = position;
        this.type = type;
    }

    public SvgBean(int itemType, Object obj) {
        this.itemType = itemType;
        this.obj = obj;
    }

    public SvgBean(boolean select, Object obj) {
        this.select = select;
        this.obj = obj;
    }

    @Override
    public int getItemType() {
        return itemType;
    }


}
