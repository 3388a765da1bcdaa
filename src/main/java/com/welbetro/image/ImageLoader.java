package com.welbetro.image;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.renrolin.UiLayoutHelper;

/**
 * Static access to the shared asset loader, so views that draw every frame reuse the cached
 * bitmaps instead of decoding again.
 */
public class ImageLoader {

	/**
	 * Returns the asset bitmap from the shared cache, loading it on a miss. Null when it cannot be
	 * read.
	 */
	public static Bitmap loadBitmap(Resources res, String fileName) {
		return UiLayoutHelper.imageLoader.getBitmap(res, fileName);
	}
}
