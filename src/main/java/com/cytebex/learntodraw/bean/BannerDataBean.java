/*
 * One banner image, given either as a URL or as a drawable resource id; the field not given stays
 * null.
 */
package com.cytebex.learntodraw.bean;

import java.util.ArrayList;
import java.util.List;

public class BannerDataBean {
    public String imageUrl;
    public Integer imageRes;

    public BannerDataBean(Integer imageRes) {
        this.imageRes = imageRes;
    }

    public BannerDataBean(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Builds one URL banner per item, in source order, from each item's bannerUrl; an empty source
     * gives an empty list.
     */
    public static List<BannerDataBean> getData(List<SvgItemBean> source) {
       List<BannerDataBean> target = new ArrayList<>();
       for (SvgItemBean svgItemBean : source) {
           target.add(new BannerDataBean(svgItemBean.bannerUrl));
       }
        return target;
    }
}
