/*
 * Renders a horizontal seek bar from a background track, a foreground fill revealed from the left
 * up to the touch point, a thumb (progressBitmap) and an optional mask. Touches and setProgress
 * store a touch x in view pixels and a 0..100 progress, then invalidate. onDraw maps that x into
 * background-bitmap pixels, composites track, fill and thumb into an offscreen frame, scales the
 * frame to the view, and finally trims it with the mask. Down, move, up and cancel each post a
 * message code to an optional Handler; down and move also call the HorizontalTouchListener. Track,
 * fill and thumb must all be set for anything but the mask to appear.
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

public class HorizontalSeekBar extends View {

	private boolean clearPending;

	public HorizontalTouchListener touchListener;

	private Bitmap foreBitmap, backBitmap, progressBitmap, maskBitmap;

	/**
	 * touchX and touchY are in view pixels; thumbX is the thumb's left edge in background-bitmap
	 * pixels.
	 */
	private float touchX = 0, touchY = 0, thumbX = touchX;
	
	/**
	 * Stays -1 until the first down, move or successful setProgress.
	 */
	private int progress = -1;

	private Handler handler;

	private boolean touchEnabled = true;

	public HorizontalSeekBar(Context context) {
		super(context);
		// A software layer gives the view its own bitmap, so the CLEAR and DST_IN modes in onDraw
		// affect only this view's pixels.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	private void recycleBitmaps() {
		if (null != backBitmap && !backBitmap.isRecycled()) {
			backBitmap.recycle();
			backBitmap = null;
		}
		if (null != foreBitmap && !foreBitmap.isRecycled()) {
			foreBitmap.recycle();
			foreBitmap = null;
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
					handler.sendEmptyMessage(10000006);
				}
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touchX = x;
				touchY = y;
				
				// The listener runs before progress is recomputed, so getProgress called from
				// onSeekTouch still returns the previous value.
				if(null != touchListener) {
					touchListener.onSeekTouch();
				}
				int width = getMeasuredWidth();
				// Before layout the width is 0 and progress is left unchanged.
				if(width > 0) {
					if(touchX < 0) {
						touchX = 0;
					}
					if(touchX > width) {
						touchX = width;
					}
					// Example: width 400 and touch x 100 give progress 25; the clamp above keeps
					// the result within 0..100.
					progress = (int) (touchX/width*100);
				}
				redraw();
				
				if (null != handler) {
					handler.sendEmptyMessage(10000004);
				}
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				// Up and cancel move the drawn position but do not recompute progress.
				touchX = x;
				touchY = y;
				
				redraw();
				
				if(null != handler) {
					handler.sendEmptyMessage(10000006);
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				touchX = x;
				touchY = y;
				if(null != touchListener) {
					touchListener.onSeekTouch();
				}
				int width = getMeasuredWidth();
				if(width > 0) {
					if(touchX < 0) {
						touchX = 0;
					}
					if(touchX > width) {
						touchX = width;
					}
					progress = (int) (touchX/width*100);
				}
				redraw();
				
				if (null != handler) {
					handler.sendEmptyMessage(10000005);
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
			
			// Centers the thumb on the touch, then keeps it fully inside the track. Example:
			// background 200 wide, thumb 20, touch at the far right gives 200 - 10 = 190, clamped
			// to 180.
			thumbX = (int)(touchX / scaleW) -  (int) (thumbW / 2.0);

			if(thumbX < 0)
				thumbX = 0;
			if(thumbX > (backW - thumbW))
				thumbX = backW - thumbW;
			
			// The fill width is proportional to the touch: touch x 300 in a 400-pixel view over a
			// 200-pixel background reveals 150 pixels.
			int foreWidth = (int)(backW * (touchX / viewWidth));
			
			Rect rSrc = new Rect(0, 0, foreWidth, backH);
			// Using the same rectangle as source and destination keeps the fill aligned with the
			// track.
			frameCanvas.drawBitmap(foreBitmap, rSrc, rSrc, paint);	
			
			frameCanvas.drawBitmap(progressBitmap, thumbX, 0, null);

			matrix.postScale(scaleW, scaleH);
			canvas.drawBitmap(frame, matrix, null);
		}
		if (null != maskBitmap) {
			int maskWidth = maskBitmap.getWidth();
			int maskHeight = maskBitmap.getHeight();
			Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// DST_IN keeps the already drawn pixels only where the mask is opaque, with the mask
			// stretched to the whole view.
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
	public void setOnTouchListener(HorizontalTouchListener listener) {
		touchListener = listener;
	}
	
	public void setProgress(int value) {
		// Ignored until a background is set and the view has been measured.
		if(null != backBitmap) {
			int width = getMeasuredWidth();
			if(width > 0) {
				// Example: value 30 on a 400-pixel view puts touchX at 120 and progress at 30; 150
				// clamps to 400 and 100, negatives to 0.
				touchX = value/100.0f*width;
				if(touchX < 0) {
					touchX = 0;
				}
				if(touchX > width) {
					touchX = width;
				}
				progress = (int) (touchX/width*100);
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
