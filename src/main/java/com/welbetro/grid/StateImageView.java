package com.welbetro.grid;

import android.content.Context;
import android.widget.ImageView;

/**
 * Button image with a normal and a pressed drawable. The normal one is shown as the background;
 * the touch listeners switch the background to getTouchStateImage()[1] while pressed and back to
 * [0] on release.
 */
public class StateImageView extends ImageView {
	private int[] touchStateImage = new int[2];

	public StateImageView(Context context) {
		super(context);
	}

	/**
	 * A pressed id of 0 (no such drawable) falls back to the normal image, so the button never
	 * loses its background while pressed.
	 */
	public void setImageResources(int normalResId, int pressedResId) {
		touchStateImage[0] = normalResId;
		touchStateImage[1] = (pressedResId != 0) ? pressedResId : normalResId;
		setBackgroundResource(normalResId);
	}

	/**
	 * Index 0 is the normal image and 1 the pressed one.
	 */
	public int[] getTouchStateImage() {
		return touchStateImage;
	}
}
