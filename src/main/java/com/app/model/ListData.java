package com.app.model;

/**
 * This is a plain holder, and all three fields stay null until a caller assigns them.
 */
public class ListData {
	public String[] words;
	public float[] widths;
	public String text;
}
