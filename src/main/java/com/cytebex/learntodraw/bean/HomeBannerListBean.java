/*
 * Holds one banner group: a banner type and its item list.
 */
package com.cytebex.learntodraw.bean;

import java.util.List;

/**
 * banner列表数据
 */
public class HomeBannerListBean {

    String bannerType;

    public List<SvgItemBean> data;
}
