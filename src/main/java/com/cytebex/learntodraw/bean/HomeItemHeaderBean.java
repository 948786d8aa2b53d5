/*
 * Holds three int values for a home header entry: icon, text icon and text content, all set by the
 * single constructor.
 */
package com.cytebex.learntodraw.bean;

/**
 * 用于首页指标部分的数据实体类
 */
public class HomeItemHeaderBean {

    /**
     * header icon
     */
    public int icon;
    /**
     * info icon
     */
    public int textIcon;
    /**
     * 文字内容
     */
    public int textContent;

    public HomeItemHeaderBean(int icon, int textIcon, int textContent) {
        this.icon = icon;
        this.textIcon = textIcon;
        this.textContent = textContent;
    }
}
