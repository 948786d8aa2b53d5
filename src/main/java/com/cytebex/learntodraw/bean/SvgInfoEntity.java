/*
 * Groups items under a tab type, tab URL and category.
 */
package com.cytebex.learntodraw.bean;

import java.util.List;

public class SvgInfoEntity {

    public String tabType;

    public String tabUrl;

    public String category;

    public List<SvgItemBean> list;
}
