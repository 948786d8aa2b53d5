/*
 * Turns a target page into a pixel distance through the layout manager and smooth-scrolls the
 * RecyclerView by it along the manager's orientation only.
 */
package com.cytebex.learntodraw.view.viewpager;

import android.support.v7.widget.RecyclerView;

public class SmoothScrollHelper {

	static void smoothScrollToPage(final RecyclerView recyclerView, final ViewPagerLayoutManager layoutManager, int position){
		final int pos = layoutManager.getOffsetToPosition(position);
		if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {
			recyclerView.smoothScrollBy(0, pos);
		} else {
			recyclerView.smoothScrollBy(pos, 0);
		}
	}
}
