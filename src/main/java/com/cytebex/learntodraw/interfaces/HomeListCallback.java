/*
 * Receives a home list tap with the entity, its position and an SVG position.
 */
package com.cytebex.learntodraw.interfaces;

import com.cytebex.learntodraw.database.table.SvgEntity;

/**
 * 首页列表ITEM点击事件
 */
public interface HomeListCallback {
  void onItemClicked(SvgEntity item, int position, int svgPosition);
}
