/*
 * Turns gestures from a GestureDetector into actions on a SwipeGallery. Down and fling events go
 * straight to the gallery's handlers; a scroll adds the horizontal distance to scrollPosition
 * under the gallery's lock and requests layout. A long press or confirmed single tap hit-tests
 * each child in screen coordinates and reports the first hit to the gallery's listeners with
 * adapter position basePosition + 1 + child index.
 */
package com.welbetro.grid;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

//SimpleOnGestureListener简单手势监听器
final class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {

	private SwipeGallery owner;

	TouchGestureListener(SwipeGallery gallery) {
		this.owner = gallery;
	}

	/**
	 * Compares the event's raw screen coordinates with the view's on-screen rectangle, so both
	 * sides are in screen space regardless of the parent's scroll. The right and bottom edges are
	 * exclusive, as in Rect.contains.
	 */
	private static boolean isTouchInside(MotionEvent motionEvent, View view) {
		int location[] = new int[2];
		Rect viewRect = new Rect();
		view.getLocationOnScreen(location);
		int left = location[0];
		int right = left + view.getWidth();
		int top = location[1];
		int bottom = top + view.getHeight();
		viewRect.set(left, top, right, bottom);
		return viewRect.contains((int) motionEvent.getRawX(), (int) motionEvent
				.getRawY());
	}

	@Override
	public final boolean onDown(MotionEvent motionEvent) {
		return owner.handleDown(motionEvent);
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		return owner.handleFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public final void onLongPress(MotionEvent motionEvent) {
		// Example: basePosition 4 and a press on child 2 give position 7 and item id 7; the loop
		// stops at the first child containing the point.
		for (int i = 0, len = owner.getChildCount(); i < len; i++) {
			View view = owner.getChildAt(i);
			if (isTouchInside(motionEvent, view)) {
				if (owner.longClickListener != null) {
					owner.longClickListener.onItemLongClick(owner, view, owner.basePosition + 1 + i, owner.adapter.getItemId(i + 1
							+ owner.basePosition));
				}
				return;
			}
		}

	}

	// 触屏滚动
	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		
		 // Locks on the gallery itself, the same monitor AdapterDataObserver holds when it sets
		 // dataChanged.
		 synchronized(owner) {	
			 // distanceX is the scroll distance since the last event, cut to int, so sub-pixel moves
			 // are dropped.
			 owner.scrollPosition += (int) distanceX;
         }
		 
		// 重新布局
		owner.requestLayout();
		 
		return true;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
		for (int i = 0; i < owner.getChildCount(); i++) {
			View view = owner.getChildAt(i);
			if (isTouchInside(motionEvent, view)) {
				if (owner.itemClickListener != null) {
					owner.itemClickListener.onItemClick(owner, view, owner.basePosition + 1 + i, owner.adapter.getItemId(i + 1
							+ owner.basePosition));
				}
				if (owner.itemSelectedListener != null) {
					owner.itemSelectedListener.onItemSelected(owner, view, i + 1
							+ owner.basePosition, owner.adapter.getItemId(owner.basePosition
							+ 1 + i));
				}
				return true;
			}
		}

		// Returns true even when no child was hit, so the tap counts as handled either way.
		return true;
	}
}
