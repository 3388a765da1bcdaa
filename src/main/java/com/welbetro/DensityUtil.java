package com.welbetro;

import android.content.Context;

import com.renrolin.UiLayoutHelper;

/**
 * Unit conversions for the drawing code. Both round to the nearest pixel like UiLayoutHelper.
 */
public class DensityUtil {

	public static int spToPx(Context context, float sp) {
		return UiLayoutHelper.spToPx(context, sp);
	}

	/**
	 * Despite the name this is no resource lookup: it turns a dp offset into pixels.
	 */
	public static int getDrawableId(Context context, float dp) {
		return UiLayoutHelper.dpToPx(context, dp);
	}
}
