package com.welbetro.grid;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Row view of a swipe-to-reveal list. The first child is the row content and the second the
 * action area lying past the right edge. AdvancedListView passes every touch of the focused row
 * to handleTouch.
 */
public class Settings extends LinearLayout {
	private Scroller scroller;
	private int lastX;

	public Settings(Context context) {
		super(context);
		scroller = new Scroller(context);
	}

	/**
	 * Slides the row with the finger, at most by the width of the action area. On release it
	 * settles fully open when more than half of that area shows, otherwise closed.
	 */
	public void handleTouch(MotionEvent ev) {
		int x = (int) ev.getX();
		int actionWidth = (getChildCount() > 1) ? getChildAt(1).getWidth() : 0;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE:
			int scrollX = getScrollX() + lastX - x;
			scrollTo(Math.max(0, Math.min(actionWidth, scrollX)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int target = (getScrollX() * 2 > actionWidth) ? actionWidth : 0;
			scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0);
			invalidate();
			break;
		}
		lastX = x;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}
}
