/*
 * Event bundling an SvgEntity with two list positions; all three are set in the constructor and
 * stay public.
 */
package com.cytebex.learntodraw.event;

import com.cytebex.learntodraw.database.table.SvgEntity;

public class SvgEvent {
  public int position;
  public int layoutPosition;
  public SvgEntity svgEntity;

  public SvgEvent(int position, int layoutPosition, SvgEntity svgEntity) {
    this.position = position;
    this.layoutPosition = layoutPosition;
    this.svgEntity = svgEntity;
  }
}
