/*
 * Header row that shows a category icon and a title image, both picked by the bean's position
 * field. The two drawable arrays are parallel: index i in each belongs to the same category, and
 * each has five entries. bind skips a null bean or a position past the last index, which leaves a
 * recycled view showing its earlier images.
 */
package com.cytebex.learntodraw.ui.holder;

import android.view.View;
import android.widget.ImageView;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.bean.SvgBean;

/**
 * 头
 */
public class HomeHeaderItemViewHolder extends BaseHomeViewHolder {
  private final ImageView ivIcon;
  private final ImageView ivTitle;
  /**
   * Taken from the icon array only, so the title array has to keep the same length or bind could
   * read past its end.
   */
  private final int length;

  private static final int[] ICON_IMG_RES = new int[] {
      R.drawable.home_item_animal_icon, R.drawable.home_item_cartoon_icon,
      R.drawable.home_item_car_icon, R.drawable.home_item_life_icon,
      R.drawable.home_item_vegetable_icon
  };

  private static final int[] TITLE_IMG_RES = new int[] {
      R.drawable.home_item_text_animal, R.drawable.home_item_text_cartoon,
      R.drawable.home_item_text_car, R.drawable.home_item_text_life,
      R.drawable.home_item_text_vegetable
  };

  public HomeHeaderItemViewHolder(View view) {
    super(view);
    ivIcon = view.findViewById(R.id.iv_icon);
    ivTitle = view.findViewById(R.id.tv_title);
    length = ICON_IMG_RES.length;
  }

  @Override public void bind(Object item) {
    SvgBean svgBean = (SvgBean) item;
    // Example: position 4 shows the last icon and title, while position 5 binds nothing.
    if (svgBean != null && svgBean.position < length) {
      int position = svgBean.position;

      ivIcon.setImageResource(ICON_IMG_RES[position]);
      ivTitle.setImageResource(TITLE_IMG_RES[position]);
    }
  }
}
