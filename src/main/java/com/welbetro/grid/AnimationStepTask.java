/*
 * Moves the pages of a PagedLayout toward their scroll target, one step per tick. Each run shifts
 * offsetX (offsetY when vertical) 30 pixels toward scrollX (scrollY), clamps at the target, and
 * places page i at i times the page size plus the offset. While moving it keeps owner.locked true;
 * on arrival, or with no pages, it clears the lock and stops the ticker. Otherwise it reposts
 * itself on animHandler every 33 ms.
 */
package com.welbetro.grid;

import com.renrolin.UiLayoutHelper;

final class AnimationStepTask implements Runnable {
	private PagedLayout owner;

	AnimationStepTask(PagedLayout pagedLayout) {
		this.owner = pagedLayout;
	}

	@Override
	public final void run() {
		// While the UI is paused nothing moves, but the tick keeps reposting.
		if (!UiLayoutHelper.uiPaused) {
			if (owner.pageViews == null) {
				owner.locked = false;
				owner.stopTicker();
				return;
			}
			if (!owner.isVertical()) {
				if (owner.offsetX > owner.scrollX) {
					owner.locked = true;
					// Example: pageWidth 400, offsetX 50, scrollX 0: this tick gives 20 and page 1
					// sits at 420; the next gives -10, clamped to 0, which ends the slide.
					owner.offsetX -= 30;
					if (owner.offsetX < owner.scrollX)
						owner.offsetX = owner.scrollX;
					for (int i = 0, len = owner.pageViews.length; i < len; i++) {
						owner.pageViews[i].setX((owner.pageWidth * i) + owner.offsetX); 
					}
					if (owner.offsetX == owner.scrollX) {
						owner.locked = false;
						owner.stopTicker();
						return;
					}
				} else if (owner.offsetX < owner.scrollX) {
					owner.locked = true;
					owner.offsetX += 30;
					if (owner.offsetX > owner.scrollX)
						owner.offsetX = owner.scrollX;
					for (int i = 0, len = owner.pageViews.length; i < len; i++) {
						owner.pageViews[i].setX((owner.pageWidth * i) + owner.offsetX); 
					}
					if (owner.offsetX == owner.scrollX) {
						owner.locked = false;
						owner.stopTicker();
						return;
					}
				} else {
					owner.locked = false;
					owner.stopTicker();
					return;
				}
			} else {
				if (owner.offsetY > owner.scrollY) {
					owner.locked = true;
					owner.offsetY -= 30;
					if (owner.offsetY < owner.scrollY)
						owner.offsetY = owner.scrollY;
					for (int i = 0, len = owner.pageViews.length; i < len; i++) {
						owner.pageViews[i].setY((owner.pageHeight * i) + owner.offsetY); 
					}
					if (owner.offsetY == owner.scrollY) {
						owner.locked = false;
						owner.stopTicker();
						return;
					}
				} else if (owner.offsetY < owner.scrollY) {
					owner.locked = true;
					owner.offsetY += 30;
					if (owner.offsetY > owner.scrollY)
						owner.offsetY = owner.scrollY;
					for (int i = 0, len = owner.pageViews.length; i < len; i++) {
						owner.pageViews[i].setY((owner.pageHeight * i) + owner.offsetY);
					}
					if (owner.offsetY == owner.scrollY) {
						owner.locked = false;
						owner.stopTicker();
						return;
					}
				} else {
					owner.locked = false;
					owner.stopTicker();
					return;
				}
			}
		}
		// At 30 pixels per 33 ms tick a slide covers roughly 900 pixels per second.
		if (owner.animHandler != null)
			owner.animHandler.postDelayed(this, 33);
	}
}
