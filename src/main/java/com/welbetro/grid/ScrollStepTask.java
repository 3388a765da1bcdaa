package com.welbetro.grid;

import android.view.View;

final class ScrollStepTask implements Runnable {

	private DragGridView owner;

	ScrollStepTask(DragGridView dragGridView) {
		this.owner = dragGridView;
	}

	@Override
	public final void run() {

		int speed = 0;

		// Past either threshold the task reposts mScrollRunnable every 25 ms. Between the thresholds
		// it cancels itself.
		if (owner.mMoveY > owner.scrollDownThreshold) {
			// 向上滚动
			speed = -80;
			owner.handler.postDelayed(owner.mScrollRunnable, 25);
		} else if (owner.mMoveY < owner.scrollUpThreshold) {
			// 向下滚动
			speed = 80;
			owner.handler.postDelayed(owner.mScrollRunnable, 25);
		} else {
			// 不滚动
			speed = 0;
			owner.handler.removeCallbacks(owner.mScrollRunnable);
		}

		owner.moveItem(owner.mMoveX, owner.mMoveY);

		// The dragged position must be a visible child, because the child index is counted from
		// the first visible position.
		View view = owner.getChildAt(owner.mDragPosition-owner.getFirstVisiblePosition());// 拖动放置项

		// 以拖动项当前的top加上滚动量平滑滚动
		owner.smoothScrollToPositionFromTop(owner.mDragPosition,
				view.getTop() + speed);
	}
}
