/*
 * Event carrying the SvgEntity to delete plus two list positions, all set in the constructor and
 * left as public fields.
 */
package com.cytebex.learntodraw.event;

import com.cytebex.learntodraw.database.table.SvgEntity;

/**
 * 删除svg
 */
public class SvgDeleteEvent {
  public int position;
  public int layoutPosition;
  public SvgEntity svgEntity;

  public SvgDeleteEvent(int position, int layoutPosition, SvgEntity svgEntity) {
    this.position = position;
    this.layoutPosition = layoutPosition;
    this.svgEntity = svgEntity;
  }
}
