package com.welbetro.grid;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Horizontal list served by a ListAdapter. scrollPosition is the offset of the strip of items;
 * children are created from the adapter as they scroll into view and dropped when they leave it.
 * Child i shows adapter position basePosition + 1 + i.
 */
public class SwipeGallery extends AdapterView<ListAdapter> {
	ListAdapter adapter;
	boolean dataChanged = false;
	int scrollPosition;
	/* adapter position of the last item scrolled off the left edge, -1 when none . */
	int basePosition;
	AdapterView.OnItemClickListener itemClickListener;
	AdapterView.OnItemLongClickListener longClickListener;
	AdapterView.OnItemSelectedListener itemSelectedListener;

	/* next adapter position to add on the right . */
	private int rightPosition;
	/* scrollPosition at the last layout . */
	private int currentX;
	/* left edge of the first child . */
	private int displayOffset;
	private int maxX;
	private AdapterDataObserver dataObserver = new AdapterDataObserver(this);
	private Runnable layoutRequest = new LayoutRequestTask(this);
	private GestureDetector gestureDetector;
	private Scroller scroller;

	public SwipeGallery(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context, new TouchGestureListener(this));
		scroller = new Scroller(context);
		clearItems();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(dataObserver);
		clearItems();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	/**
	 * Back to the first item, with all children removed.
	 */
	synchronized void clearItems() {
		basePosition = -1;
		rightPosition = 0;
		displayOffset = 0;
		currentX = 0;
		scrollPosition = 0;
		maxX = Integer.MAX_VALUE;
		removeAllViewsInLayout();
	}

	/**
	 * A touch stops a running fling.
	 */
	boolean handleDown(MotionEvent e) {
		scroller.forceFinished(true);
		return true;
	}

	/**
	 * Swiping left moves the strip towards higher offsets, hence the negated velocity.
	 */
	boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (this) {
			scroller.fling(scrollPosition, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		return gestureDetector.onTouchEvent(ev) || handled;
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		// Changed data rebuilds the children from the first item, then scrolls back to where
		// the list was.
		if (dataChanged) {
			int oldX = currentX;
			clearItems();
			scrollPosition = oldX;
			dataChanged = false;
		}
		if (scroller.computeScrollOffset()) {
			scrollPosition = scroller.getCurrX();
		}
		if (scrollPosition <= 0) {
			scrollPosition = 0;
			scroller.forceFinished(true);
		}
		if (scrollPosition >= maxX) {
			scrollPosition = maxX;
			scroller.forceFinished(true);
		}

		int dx = currentX - scrollPosition;
		removeHiddenItems(dx);
		fillItems(dx);
		positionItems(dx);
		currentX = scrollPosition;

		// A running fling lays out again on the next frame.
		if (!scroller.isFinished()) {
			post(layoutRequest);
		}
	}

	private void removeHiddenItems(int dx) {
		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			removeViewInLayout(child);
			basePosition++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			removeViewInLayout(child);
			rightPosition--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void fillItems(int dx) {
		View child = getChildAt(getChildCount() - 1);
		int rightEdge = (child != null) ? child.getRight() : 0;
		while (rightEdge + dx < getWidth() && rightPosition < adapter.getCount()) {
			child = addItem(rightPosition, -1);
			rightEdge += child.getMeasuredWidth();
			// Once the last item is in, the strip cannot scroll past its right edge.
			if (rightPosition == adapter.getCount() - 1) {
				maxX = Math.max(0, currentX + rightEdge - getWidth());
			}
			rightPosition++;
		}
		child = getChildAt(0);
		int leftEdge = (child != null) ? child.getLeft() : 0;
		while (leftEdge + dx > 0 && basePosition >= 0) {
			child = addItem(basePosition, 0);
			leftEdge -= child.getMeasuredWidth();
			displayOffset -= child.getMeasuredWidth();
			basePosition--;
		}
	}

	private View addItem(int position, int index) {
		View child = adapter.getView(position, null, this);
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, index, params, true);
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
		return child;
	}

	private void positionItems(int dx) {
		displayOffset += dx;
		int left = displayOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			child.layout(left, 0, left + width, child.getMeasuredHeight());
			left += width;
		}
	}
}
