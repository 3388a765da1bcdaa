/*
 * Carries a label array, a float value array and one text string, all initially null.
 */
package com.app.model;

public class ListData {
	public String[] labels;
	public float[] values;
	public String text;
}
