package com.app.model;

import android.view.View;

/**
 * The view id starts at 0, with no view and all bounds at zero, until a caller fills them in.
 */
public class ViewInfo {
	public String tag;
	public int viewId = 0;
	public String label;
	public View view = null;
	public float left = 0;
	public float top = 0;
	public float width = 0;
	public float height = 0;
}
