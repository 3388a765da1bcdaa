/*
 * Callback that VerticalSeekBar invokes on each down and move touch.
 */
package com.sollevex.ui;

public interface VerticalTouchListener {
	public void onSeekTouch();
}
