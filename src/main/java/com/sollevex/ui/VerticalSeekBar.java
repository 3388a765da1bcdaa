/*
 * Renders a vertical seek bar from a background track, a foreground fill revealed from the top
 * down to the touch point, a thumb (progressBitmap) and an optional mask. Touches and setProgress
 * store a touch y in view pixels and a 0..100 progress measured from the top, then invalidate.
 * onDraw maps that y into background-bitmap pixels, composites track, fill and thumb into an
 * offscreen frame, scales the frame to the view, and trims it with the mask. Each handled touch
 * posts a message code to an optional Handler; down and move also call the VerticalTouchListener.
 * Track, fill and thumb must all be set for anything but the mask to appear.
 */
package com.sollevex.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class VerticalSeekBar extends View {

	private boolean clearPending;

	public VerticalTouchListener touchListener;

	private Bitmap foreBitmap, backBitmap, progressBitmap, maskBitmap;

	/**
	 * touchX and touchY are in view pixels; thumbY is the thumb's top edge in background-bitmap
	 * pixels.
	 */
	private float touchX = 0, touchY = 0, thumbY = touchY;
	
	/**
	 * Stays -1 until the first down, move or successful setProgress; 0 means the top of the bar.
	 */
	private int progress = -1;

	private Handler handler;

	private boolean touchEnabled = true;

	public VerticalSeekBar(Context context) {
		super(context);
		// A software layer gives the view its own bitmap, so the CLEAR and DST_IN modes in onDraw
		// affect only this view's pixels.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	private void recycleBitmaps() {
		if (null != foreBitmap && !foreBitmap.isRecycled()) {
			foreBitmap.recycle();
			foreBitmap = null;
		}
		if (null != backBitmap && !backBitmap.isRecycled()) {
			backBitmap.recycle();
			backBitmap = null;
		}
		if (null != progressBitmap && !progressBitmap.isRecycled()) {
			progressBitmap.recycle();
			progressBitmap = null;
		}
		if (null != maskBitmap && !maskBitmap.isRecycled()) {
			maskBitmap.recycle();
			maskBitmap = null;
		}
	}

	public void redraw() {
		invalidate();
	}

	public void release() {
		recycleBitmaps();

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean result = true;
		// When touch is disabled every event is consumed and ignored.
		if(touchEnabled){
			int x = (int) event.getX();
			int y = (int) event.getY();
			if (event.getAction() == MotionEvent.ACTION_UP) {
				touchX = x;
				touchY = y;
				redraw();
				
				if(null != handler) {
					handler.sendEmptyMessage(10000009);
				}
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touchX = x;
				touchY = y;
				
				// The listener runs before progress is recomputed, so getProgress called from
				// onSeekTouch returns the previous value.
				if(null != touchListener) {
					touchListener.onSeekTouch();
				}
				int height = getMeasuredHeight();
				// Before layout the height is 0 and progress is left unchanged.
				if(height > 0) {
					if(touchY < 0) {
						touchY = 0;
					}
					if(touchY > height) {
						touchY = height;
					}
					// Example: height 500 and touch y 125 give progress 25; the clamp above keeps
					// the result within 0..100.
					progress = (int) (touchY/height*100);
				}
				redraw();
				
				if (null != handler) {
					handler.sendEmptyMessage(10000007);
				}
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				// Up and cancel move the drawn position but do not recompute progress.
				touchX = x;
				touchY = y;
				
				redraw();
				
				if(null != handler) {
					handler.sendEmptyMessage(10000009);
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				touchX = x;
				touchY = y;
				if(null != touchListener) {
					touchListener.onSeekTouch();
				}
				int height = getMeasuredHeight();
				if(height > 0) {
					if(touchY < 0) {
						touchY = 0;
					}
					if(touchY > height) {
						touchY = height;
					}
					progress = (int) (touchY/height*100);
				}
				redraw();
				
				if (null != handler) {
					handler.sendEmptyMessage(10000008);
				}
			} else {
				// Only actions other than these four reach the default View dispatch.
				result = super.dispatchTouchEvent(event);
			}
		}
		return result;
	}
	
	public int getProgress() {
		return progress;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		release();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		if (clearPending) {
			clearPending = false;
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			canvas.drawPaint(paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		}
		
		int viewWidth = getMeasuredWidth(); 
		int viewHeight = getMeasuredHeight(); 
		// Touches outside the view are pulled back to its edges before they are mapped to the
		// bitmap.
		if(touchX < 0) {
			touchX = 0;
		} else if(touchX > viewWidth) {
			touchX = viewWidth;
		}
		if(touchY < 0) {
			touchY = 0;
		} else if(touchY > viewHeight) {
			touchY = viewHeight;
		}
		if (null != backBitmap && null != foreBitmap && null != progressBitmap) {
			Matrix matrix = new Matrix();
			
			int backW = backBitmap.getWidth();
			int backH = backBitmap.getHeight();

			int thumbW = progressBitmap.getWidth();
			int thumbH = progressBitmap.getHeight();
			
			Bitmap frame = Bitmap.createBitmap(backW, backH, Bitmap.Config.ARGB_8888);
			Canvas frameCanvas = new Canvas(frame);
			
			frameCanvas.drawBitmap(backBitmap, 0, 0, null);

			float scaleW = viewWidth / (float)backW;
			float scaleH = viewHeight / (float)backH;
			
			// Centers the thumb on the touch, then keeps it inside the track. Example: background
			// 300 high, thumb 30, touch at the bottom gives 285, clamped to 270.
			thumbY = (int)(touchY / scaleH) -  (int) (thumbH / 2.0);

			if(thumbY < 0)
				thumbY = 0;
			if(thumbY > (backH - thumbH))
				thumbY = backH - thumbH;
			
			// The fill height is proportional to the touch: touch y 250 in a 500-pixel view over a
			// 300-pixel background reveals 150 pixels from the top.
			int foreHeight = (int)(backH * (touchY / viewHeight));
			
			Rect rSrc = new Rect(0, 0, backW, foreHeight);
			// Using the same rectangle as source and destination keeps the fill aligned with the
			// track.
			frameCanvas.drawBitmap(foreBitmap, rSrc, rSrc, paint);	
			
			frameCanvas.drawBitmap(progressBitmap, 0, thumbY, null);

			matrix.postScale(scaleW, scaleH);
			canvas.drawBitmap(frame, matrix, null);
		}
		if (null != maskBitmap) {
			int maskWidth = maskBitmap.getWidth();
			int maskHeight = maskBitmap.getHeight();
			Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// DST_IN keeps the already drawn pixels only where the mask is opaque, with the mask
			// stretched over the whole view.
			maskPaint.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.DST_IN));
			Matrix matrix = new Matrix();
			matrix.reset();
			matrix.postScale(viewWidth / (float) maskWidth, viewHeight
					/ (float) maskHeight);
			matrix.postTranslate(0, 0);
			canvas.drawBitmap(maskBitmap, matrix, maskPaint);
			maskPaint.setXfermode(null);
		}

	}

	public void setBackGround(Bitmap bitmap) {

		if (null != backBitmap && !backBitmap.isRecycled()) {
			backBitmap.recycle();
			backBitmap = null;
		}
		backBitmap = bitmap;
	}
	
	public void setEnabledTouch(boolean enabled) {
		this.touchEnabled = enabled;
	}

	public void setForeGround(Bitmap bitmap) {

		if (null != foreBitmap && !foreBitmap.isRecycled()) {
			foreBitmap.recycle();
			foreBitmap = null;
		}
		foreBitmap = bitmap;
	}
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setMaskImage(Bitmap bitmap) {
		// Unlike the other setters, this keeps the previous mask as is; masks are recycled only by
		// release.
		maskBitmap = bitmap;
	}

	/**
	 * The parameter type differs from View's listener, so this overloads rather than replaces
	 * View.setOnTouchListener.
	 */
	public void setOnTouchListener(VerticalTouchListener listener) {
		touchListener = listener;
	}
	
	public void setProgress(int value) {
		// Ignored until a background is set and the view has been measured.
		if(null != backBitmap) {
			int height = getMeasuredHeight();
			if(height > 0) {
				// Example: value 40 on a 500-pixel view puts touchY at 200 and progress at 40;
				// out-of-range values clamp to 0 or 100.
				touchY = value/100.0f*height;
				if(touchY < 0) {
					touchY = 0;
				}
				if(touchY > height) {
					touchY = height;
				}
				progress = (int) (touchY/height*100);
				redraw();
			}
		}
	}

	public void setProgressBmp(Bitmap bitmap) {
		if (null != progressBitmap && !progressBitmap.isRecycled()) {
			progressBitmap.recycle();
			progressBitmap = null;
		}
		progressBitmap = bitmap;
	}
}
