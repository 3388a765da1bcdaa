/*
 * Draws a thumb bitmap over a background bitmap and reports the background colour under the
 * thumb's center. Each touch stores the latest point, requests a redraw and posts a message code
 * to an optional Handler. onDraw turns that point, or an angle given through setAngle, into a
 * thumb position: either snapped onto a circle of the set radius or held inside it. It then
 * composites both bitmaps into an offscreen frame at the background's resolution and scales that
 * frame to the view. getAngle and getRGBColor return what the last draw computed, so they lag a
 * touch until the view has redrawn.
 */
package com.sollevex.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class CircularSeekBar extends View {

	private boolean clearPending;

	private Bitmap foreBitmap, backBitmap;

	/**
	 * touchX and touchY are in view pixels, with -1 meaning no touch yet, while radius is in
	 * background-bitmap pixels because it is applied inside the offscreen frame.
	 */
	private int touchX = -1, touchY = -1, radius = 100;

	/**
	 * When true the thumb is always placed on the circle; when false it follows the finger but
	 * cannot pass the circle along either axis.
	 */
	private boolean rotateRadius = false;

	/**
	 * Radians in [-π, π] from the +x axis, with y growing downward as on screen, so angles above
	 * the center are negative.
	 */
	private float angle;

	/**
	 * Top-left corner of the thumb in background-bitmap pixels, kept between draws so rotate mode
	 * can leave the thumb where it was.
	 */
	private int thumbX = touchX, thumbY = touchY;

	/**
	 * One array is reused and overwritten on every draw; it holds 0..255 channels, or -1 in all
	 * three when the sampled pixel is transparent.
	 */
	private int[] rgbColor = new int[3];

	private Handler handler;

	/**
	 * When false, dispatchTouchEvent consumes every event without acting on it.
	 */
	private boolean touchEnabled = true;

	// an angle in (-10, 10) set through setAngle takes precedence over the touch position
	private float targetAngle = -100.0f;
	
	/**
	 * acos gives 0..π from the x offset alone, and the sign is restored from the y order. Example:
	 * center (0,0) and point (0,-10) give dx 0, dy 10, acos(0) = π/2, then negated to -π/2 because
	 * the point lies above.
	 */
	private static float calcAngle(float x1, float y1, float x2, float y2) {  
	    float dx, dy;  
	    float kAngle;      
	  
	    dx = x2 - x1;  
	    dy = y1 - y2;  
	  
	    kAngle = (float) Math.acos(dx / (float) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2)));  
	    kAngle = y2 < y1 ? -kAngle : kAngle;  
	  
	    return kAngle;  
	}
	
	/**
	 * Uses screen orientation, so a negative angle lands above the center, matching calcAngle;
	 * results are truncated toward zero. Example: center (50,50), r 100, angle -π/2 gives
	 * (50,-50).
	 */
	private static int[] pointOnCircle(float x, float y, float r, double angle) {  
	    int newX = (int) ((float) (r * Math.cos(angle)) + x);  
	    int newY = (int) ((float) (r * Math.sin(angle)) + y);  
	  
	    return new int[] { newX, newY };  
	}
	
	/**
	 * After this the bitmap fields are null, so onDraw draws nothing until new bitmaps are set.
	 */
	private void recycleBitmaps() {
		if (null != backBitmap && !backBitmap.isRecycled()) {
			backBitmap.recycle();
			backBitmap = null;
		}
		if (null != foreBitmap && !foreBitmap.isRecycled()) {
			foreBitmap.recycle();
			foreBitmap = null;
		}
	}
	
	public CircularSeekBar(Context context) {
		super(context);
		// A software layer gives the view its own bitmap for the CLEAR transfer mode used in
		// onDraw.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	public void redraw() {
		invalidate();
	}

	public void release() {
		recycleBitmaps();

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Down sends one code, move another, and up and cancel share a third, so a receiver cannot
		// tell a release from a cancel.
		boolean result = true;
		if(touchEnabled){
			int x = (int) event.getX();
			int y = (int) event.getY();
			if (event.getAction() == MotionEvent.ACTION_UP) {
				touchX = x;
				touchY = y;
				redraw();
				if(null != handler) {
					handler.sendEmptyMessage(10000003);
				}
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touchX = x;
				touchY = y;
				redraw();
				if(null != handler) {
					handler.sendEmptyMessage(10000001);
				}
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				touchX = x;
				touchY = y;
				redraw();
				if(null != handler) {
					handler.sendEmptyMessage(10000003);
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				touchX = x;
				touchY = y;
				redraw();
				if(null != handler) {
					handler.sendEmptyMessage(10000002);
				}
			} else {
				// Only actions other than these four reach the default View dispatch.
				result = super.dispatchTouchEvent(event);
			}
		}
		return result;
	}

	public float getAngle() {
		return angle;
	}
	
	public int[] getRGBColor() {
		return rgbColor;
	}
	
	/**
	 * Returns the raw touch point in view pixels, not the thumb position.
	 */
	public int[] getSeekbarXY() {
		return new int[]{touchX, touchY};
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Detaching recycles both bitmaps, so they must be set again if the view is reattached.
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
		if (null != backBitmap && null != foreBitmap) {
			int width = getMeasuredWidth();
			int height = getMeasuredHeight();

			Matrix matrix = new Matrix();

			int backW = backBitmap.getWidth();
			int backH = backBitmap.getHeight();
			
			// All composition happens at the background's own size; the single scale onto the view
			// comes last.
			Bitmap frame = Bitmap.createBitmap(backW, backH, Bitmap.Config.ARGB_8888);
			Canvas frameCanvas = new Canvas(frame);
			
			frameCanvas.drawBitmap(backBitmap, 0, 0, null);

			int thumbW = foreBitmap.getWidth();
			int thumbH = foreBitmap.getHeight();

			int centerX = (int) (backW / 2.0);
			int centerY = (int) (backH / 2.0);

			int thumbCenterX = (int) (thumbW / 2.0);
			int thumbCenterY = (int) (thumbH / 2.0);
			
			// Thumb positions are top-left corners, so circleX/circleY is where the thumb's corner
			// sits when the thumb is centered on the background.
			int circleX = centerX - thumbCenterX;
			int circleY = centerY - thumbCenterY;
			
			// Example: a 600-pixel-wide view over a 300-pixel background gives scaleW 2, so touch
			// x 400 maps to bitmap x 200 before subtracting half the thumb width.
			float scaleW = width / (float)backW;
			float scaleH = height / (float)backH;

			int dragX = (int) (touchX / scaleW - thumbCenterX);
			int dragY = (int) (touchY / scaleH - thumbCenterY);

			if (rotateRadius) { 
				// A target angle replaces the touch direction entirely in this mode.
				if(targetAngle > -10 && targetAngle < 10) {
					angle = targetAngle;
					int[] point = pointOnCircle(circleX, circleY, radius, angle);
					thumbX = point[0];
					thumbY = point[1];
					frameCanvas.drawBitmap(foreBitmap, thumbX, thumbY, null);
				} else {
					// Both points are thumb corners, so their distance equals the distance between
					// the thumb's center and the background's center; the threshold is fixed at
					// 125 bitmap pixels regardless of radius.
					double distance = Math.sqrt(Math.pow(circleX - dragX, 2.0)  
				            + Math.pow(circleY - dragY, 2.0));  
					
					// too close to the center: keep the thumb where it was
					if (distance < 125) {  
						frameCanvas.drawBitmap(foreBitmap, thumbX, thumbY, null);  
					} else {
						angle = calcAngle(circleX, circleY, dragX, dragY);
						int[] point = pointOnCircle(circleX, circleY, radius, angle);
						thumbX = point[0];
						thumbY = point[1];
						frameCanvas.drawBitmap(foreBitmap, thumbX, thumbY, null);  
					}
				}
			} else {  
				// The thumb still follows the finger here, but each axis is bounded by the circle
				// point at the target angle.
				if(targetAngle > -10 && targetAngle < 10) {
					angle = targetAngle;
					int[] point = pointOnCircle(circleX, circleY, radius, angle);
					// Each axis is bounded on the side where the circle point lies. Example:
					// circle corner (50,50), radius 100, drag (250,50) gives angle 0 and point
					// (150,50), so dragX becomes 150 and dragY stays 50.
					if(point[0] <= circleX) {
						if(dragX < point[0]) {  
							dragX = point[0];  
						}  
					} else {
						if(dragX > point[0]) {  
							dragX = point[0];  
						}  
					}
					
					if(point[1] <= circleY) {  
						if(dragY < point[1]) {  
							dragY = point[1];  
						}  
					} else {
						if(dragY > point[1]) {  
							dragY = point[1];  
						}  
					}
				} else {
					// Without a target angle the bound comes from the circle point in the finger's
					// own direction.
					angle = calcAngle(circleX, circleY, dragX, dragY);
					int[] point = pointOnCircle(circleX, circleY, radius, angle);
					if(point[0] <= circleX) {
						if(dragX < point[0]) {  
							dragX = point[0];  
						}  
					} else {
						if(dragX > point[0]) {  
							dragX = point[0];  
						}  
					}
					
					if(point[1] <= circleY) {  
						if(dragY < point[1]) {  
							dragY = point[1];  
						}  
					} else {
						if(dragY > point[1]) {  
							dragY = point[1];  
						}  
					}
				}
				thumbX = dragX;
				thumbY = dragY;
				frameCanvas.drawBitmap(foreBitmap, thumbX, thumbY, null); 
			}
			
			// The colour is sampled at the thumb's center, clamped to 1..backW - 1 and 1..backH - 1.
			int x = thumbX + thumbCenterX;
			int y = thumbY + thumbCenterY;
			if (x <= 0) {  
				x = 1;  
			} else if (x >= backW) {  
				x = backW - 1;  
			}

			if (y <= 0) {  
				y = 1;  
			} else if (y >= backH) {  
				y = backH - 1;  
			} 
			
			// Coordinates are in background pixels, matching the frame the thumb was drawn into.
			int color = backBitmap.getPixel(x, y);
			int r = Color.red(color);
			int g = Color.green(color);
			int b = Color.blue(color);
			int alpha = Color.alpha(color); 
			// A transparent sample also skips drawing the frame to the view for this pass.
			if (alpha == 0) {
				rgbColor[0] = -1;
				rgbColor[1] = -1;
				rgbColor[2] = -1;
			} else {  
				rgbColor[0] = r;
				rgbColor[1] = g;
				rgbColor[2] = b;
				
				matrix.postScale(scaleW, scaleH);
				canvas.drawBitmap(frame, matrix, null);
			}
		}
	}
	
	/**
	 * Takes radians and applies them on the next draw; it does not itself request one. Any value
	 * outside (-10, 10) returns control to touch.
	 */
	public void setAngle(float angle) {
		this.targetAngle = angle;
	}
	
	/**
	 * Recycles the previous background, so callers must not keep using it; no redraw is requested.
	 */
	public void setBackGround(Bitmap bitmap) {
		if (null != backBitmap && !backBitmap.isRecycled()) {
			backBitmap.recycle();
			backBitmap = null;
		}
		backBitmap = bitmap;
	}

	/**
	 * Radius in background-bitmap pixels; takes effect on the next draw.
	 */
	public void setCircleR(int r) {
		radius = r;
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

	public void setRadiusRotate(boolean isRotate) {
		rotateRadius = isRotate;
	}
}
