/*
 * Groups SvgBeans under a type string; getItemType always returns 0, whatever item holds.
 */
package com.cytebex.learntodraw.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class SvgListBean implements MultiItemEntity{
        public String type;
        public List<SvgBean> list;
        public int item;
        @Override
        public int getItemType() {
            return 0;
        }
    }
