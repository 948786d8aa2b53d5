/*
 * Plain holder of routing data: a show value and two action URL and image pairs.
 */
package com.cytebex.learntodraw.bean;

/**
 * 跳转bean
 */
public class RouterBean {
   public static final String DIVERSION_SHOW_VALUE = "1";

    public String show;

    public String actionUrl;

    public String image;

    public String actionUrl1;

    public String image1;
}
