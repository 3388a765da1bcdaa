package com.app.model;

import android.view.View;

/**
 * One item of a PagedLayout page. type is 0 image, 1 text or 2 button; left/top/right/bottom are
 * edge coordinates in strip space and page is 1-based. Everything stays zero or null until the
 * layout fills it in.
 */
public class PageItem {
	public int index;
	public int type;
	public int left;
	public int top;
	public int right;
	public int bottom;
	public int page;
	public int textColor;
	public int normalImageId;
	public int pressedImageId;
	public String key;
	public View view;
}
