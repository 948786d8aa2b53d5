package com.cytebex.learntodraw.bean;

import java.util.List;

/**
 * 用于首页的数据实体类
 */
public class HomeItemBean {

    /**
     * 第一种banner
     */
    public List<SvgItemBean> banner;
    /**
     * 第二，三种banner
     */
    public List<HomeBannerListBean> bannerList;
    /**
     * tab里面的列表
     */
    public List<SvgItemBean> tabList;
    /**
     * 最新列表
     */
    public List<SvgItemBean> newestList;
}
