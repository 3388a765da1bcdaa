/*
 * Loads bitmaps from the app's assets by file name, going through the shared
 * UiLayoutHelper.memoryCache keyed by that name. getBitmap tries the cache first and reads the
 * assets only on a miss.
 */
package com.renrolin.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.renrolin.UiLayoutHelper;

import java.io.InputStream;

//图片加载
public class ImageLoader {

	/**
	 * Stores the decoded bitmap and returns what the cache then holds for that name. Any exception
	 * is logged and gives null.
	 */
	private Bitmap loadBitmapFromAssets(Resources res, String fileName) {
		Bitmap bitmap = null;
		try {
			InputStream is = res.getAssets().open(fileName);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			cacheBitmap(fileName, bitmap);
			bitmap = UiLayoutHelper.memoryCache.get(fileName);
		} catch (Exception e) {
			Log.e("ImageLoader", "getBitmap() Error = " + e);
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * 获取资源图片 先从缓存中获取
	 * 
	 * @param res
	 * @param fileName
	 * @return
	 */
	public Bitmap getBitmap(Resources res, String fileName) {
		Bitmap bitmap = null; // 存放创建好的图片
		bitmap = UiLayoutHelper.memoryCache.get(fileName);// 从缓存中获取图片
		if (bitmap == null) {
			bitmap = loadBitmapFromAssets(res, fileName);
		}
		return bitmap;
	}

	/**
	 * 缓存图片
	 * 
	 * @param fileName
	 * @param bitmap
	 */
	public void cacheBitmap(String fileName, Bitmap bitmap) {
		UiLayoutHelper.memoryCache.put(fileName, bitmap);
	}
}
