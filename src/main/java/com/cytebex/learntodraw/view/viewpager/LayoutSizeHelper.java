/*
 * Answers size questions along one axis of a RecyclerView layout manager, so layout code can ask
 * for main-axis and cross-axis sizes without branching on orientation. create picks one of two
 * anonymous subclasses; the vertical one swaps width, left and right for height, top and bottom,
 * and is otherwise the same as the horizontal one. The "Other" methods measure along the cross
 * axis. Every value is read from the layout manager at call time, so it follows later changes in
 * size or padding.
 */
package com.cytebex.learntodraw.view.viewpager;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Measures child views and available space along one orientation of a layout manager.
 */
public abstract class LayoutSizeHelper {

	private int cachedValue = Integer.MIN_VALUE;

	/**
	 * Read on every call; the helper keeps no copies of sizes.
	 */
	protected final RecyclerView.LayoutManager layoutManager;

	final Rect tempRect = new Rect();

	/**
	 * Private, so only the factory methods here can create instances.
	 */
	private LayoutSizeHelper(RecyclerView.LayoutManager layoutManager) {
		this.layoutManager = layoutManager;
	}

	public static LayoutSizeHelper createHorizontal(RecyclerView.LayoutManager layoutManager) {
		return new LayoutSizeHelper(layoutManager) {

			@Override
			public int getStartPadding() {
				return layoutManager.getPaddingLeft();
			}

			@Override
			public int getDecoratedMeasurement(View view) {
				final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
						view.getLayoutParams();
				// Size along the axis includes decorations and both margins, for example decorated
				// width 300 plus margins 10 and 10 gives 320.
				return layoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin
						+ params.rightMargin;
			}

			@Override
			public int getTotalSpace() {
				// Space between the paddings, for example width 1080 with paddings 40 and 40 gives
				// 1000.
				return layoutManager.getWidth() - layoutManager.getPaddingLeft() - layoutManager
						.getPaddingRight();
			}

			@Override
			public int getDecoratedOtherMeasurement(View view) {
				final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
						view.getLayoutParams();
				return layoutManager.getDecoratedMeasuredHeight(view) + params.topMargin
						+ params.bottomMargin;
			}

			@Override
			public int getOtherTotalSpace() {
				return layoutManager.getHeight() - layoutManager.getPaddingTop() - layoutManager
						.getPaddingBottom();
			}
		};
	}

	/**
	 * Only RecyclerView.HORIZONTAL and RecyclerView.VERTICAL are accepted; any other value throws
	 * IllegalArgumentException.
	 */
	public static LayoutSizeHelper create(RecyclerView.LayoutManager layoutManager, int orientation) {
		switch (orientation) {
			case RecyclerView.HORIZONTAL:
				return createHorizontal(layoutManager);
			case RecyclerView.VERTICAL:
				return createVertical(layoutManager);
			default:
				throw new IllegalArgumentException("invalid orientation");
		}
	}

	public static LayoutSizeHelper createVertical(RecyclerView.LayoutManager layoutManager) {
		return new LayoutSizeHelper(layoutManager) {
			@Override
			public int getStartPadding() {
				return layoutManager.getPaddingTop();
			}

			@Override
			public int getDecoratedMeasurement(View view) {
				final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
						view.getLayoutParams();
				return layoutManager.getDecoratedMeasuredHeight(view) + params.topMargin
						+ params.bottomMargin;
			}

			@Override
			public int getTotalSpace() {
				return layoutManager.getHeight() - layoutManager.getPaddingTop() - layoutManager
						.getPaddingBottom();
			}

			@Override
			public int getDecoratedOtherMeasurement(View view) {
				final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
						view.getLayoutParams();
				return layoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin
						+ params.rightMargin;
			}

			@Override
			public int getOtherTotalSpace() {
				return layoutManager.getWidth() - layoutManager.getPaddingLeft() - layoutManager
						.getPaddingRight();
			}
		};
	}

	/**
	 * 开始偏移位置
	 */
	public abstract int getStartPadding();

	/**
	 * 测量尺寸(带上外边距)
	 */
	public abstract int getDecoratedMeasurement(View view);

	/**
	 * 最大内容大小
	 */
	public abstract int getTotalSpace();

	/**
	 * Same as getDecoratedMeasurement but across the main axis, margins included.
	 */
	public abstract int getDecoratedOtherMeasurement(View view);

	public abstract int getOtherTotalSpace();
}
