/*
 * Static bitmap helpers: one makes a rounded-corner copy of a bitmap, and the others read, write
 * and delete image files in a folder named by base under AppState.dataDir. loadImage and saveImage
 * build the same path, dataDir/base/iconFile.jpg. An image saved with a base and name can
 * therefore be read back with the same pair.
 */
package com.lorvotra.iot.makegood.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.lorvotra.iot.makegood.AppState;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapHelper {

	/**
	 * Draws an opaque rounded rectangle of the given radius on a transparent ARGB_8888 canvas the
	 * size of src. It then draws src with SRC_IN, so only pixels inside the rectangle keep src's
	 * colors and the corners stay transparent. The grey fill acts only as the mask and never
	 * shows.
	 */
	public static Bitmap roundCorners(Bitmap src, int radius) {
		Bitmap output = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
		RectF rectf = new RectF(rect);
		float roundPx = radius;
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xFF424242);
		canvas.drawRoundRect(rectf, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(src, rect, rect, paint);
		return output;
	}

	/**
	 * Returns null when the file does not exist, and decodeFile also yields null for data it
	 * cannot decode.
	 */
	public static Bitmap loadImage(String base, String iconFile) {
		Bitmap result = null;
		String strPath = AppState.dataDir + "/" + base + "/" + iconFile
				+ ".jpg";
		File file = new File(strPath);
		if (file.exists()) {
			result = BitmapFactory.decodeFile(strPath);
		}
		return result;
	}

	public static void saveImage(String base, String iconFile, Bitmap bitmap) {
		File folder = new File(AppState.dataDir + "/" + base);
		// Creates missing parent folders so the first save under a new base succeeds.
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File file = new File(AppState.dataDir + "/" + base, iconFile + ".jpg");
		OutputStream outStream = null;
		try {
			file.createNewFile();
			outStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 85, outStream);
			outStream.flush();
			outStream.close();
		} catch (FileNotFoundException e) {
			Log.e("AppRuntime saveBitmap()", e.toString());
		} catch (IOException e) {
			Log.e("AppRuntime saveBitmap()", e.toString());
		} finally {
			try {
				if (outStream != null) outStream.close();
			} catch (IOException e) {
			}
		}
	}

	public static boolean deleteImage(String base, String iconFile) {
		String strPath = AppState.dataDir + "/" + base + "/" + iconFile;
		File file = new File(strPath);
		if (file.isFile() && file.exists()) {
			return file.delete();
		} else {
			return false;
		}
	}

}
