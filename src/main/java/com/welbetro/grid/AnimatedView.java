/*
 * Draws a layered animated view in onDraw. The layers are, in order, one background source, an
 * optional mask composited with DST_IN, a foreground image sequence placed by stretch flags and
 * gravity, and text items from a Table. The background is a bitmap that can be stretched, scrolled
 * or rotated according to bgAnimMode, or else image names or colours that cycle. Each onDraw
 * advances the counters, so the animation steps once per redraw rather than by clock time.
 * startFrameLoop posts frameTicker on a Handler after frameInterval ms, and clearAnimation removes
 * it. Detaching from the window calls releaseResources, which stops the loop and drops the image
 * names and the bitmap.
 */
package com.welbetro.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import com.welbetro.DensityUtil;
import com.welbetro.image.ImageLoader;
import com.app.model.Table;

public class AnimatedView extends View {
	private Context context;
	/**
	 * Not null only between startFrameLoop and clearAnimation; while it is set, startFrameLoop
	 * does nothing.
	 */
	Handler animHandler;

	/**
	 * Only stored and returned here; drawing does not read it.
	 */
	private int currState = 0;

	/**
	 * The empty default matches none of the gravity names, so an unstretched foreground is drawn
	 * at 0,0 with no offset.
	 */
	private String gravity = "";
	private String[] backgroundImageNames;
	private String[] foregroundImageNames;
	private String maskImageName;

	private boolean stretchX;
	private boolean stretchY;
	/**
	 * These offsets are added only in the unstretched branches that match a gravity name.
	 */
	private int offsetX;
	private int offsetY;
	private int[] backgroundColors;
	private int foregroundIndex = 0;
	private int backgroundIndex = 0;
	/**
	 * -1 repeats forever. A positive value counts the full passes left, and at 0 the index stops
	 * advancing.
	 */
	private int foregroundCycles = -1;
	private int backgroundCycles = -1;
	/**
	 * Used both as the startFrameLoop delay in ms and as the time each onDraw adds to elapsedTime.
	 */
	int frameInterval = 100;
	/**
	 * The background frame changes once elapsedTime reaches this value; with both values at 100,
	 * every draw moves it on.
	 */
	private int cycleDuration = 100;
	private int elapsedTime = 0;
	/**
	 * rotateAccumulator wraps to 0 once it exceeds this; the default gives one turn of 0 to 359
	 * degrees.
	 */
	private int maxRotation = 0 + 359;

	
	
	/**
	 * Modes 1 to 4 scroll or rotate the bitmap. A negative mode draws no bitmap at all.
	 */
	private int bgAnimMode = 0; //0=无动画
	
	private Bitmap backgroundBitmap;
	/**
	 * Degrees added per draw in modes 2 to 4.
	 */
	private int rotateStep = 30;
	/**
	 * When true, the next onDraw wipes the canvas once before drawing.
	 */
	private boolean needsClear;
	private Table textItems;
	
	
	
	private int scrollOffset = 0;
	/**
	 * Ranges from 0 (image top at view top) down to -limit, moving 1 px per draw.
	 */
	private int translateOffset = 0;
	/**
	 * 1 lowers translateOffset toward -limit and scrolls the image up to its bottom, and 0 raises
	 * it back to 0. In mode 3, 2 means the image is rotating at the bottom end.
	 */
	private int translateDirection = 0;
	private int rotateAngle = 0;
	private int rotateAccumulator = 0;
		
	private Runnable frameTicker = new AutoRefreshTask(this);
	
	boolean redrawPending;

	public AnimatedView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * invalidate only schedules an onDraw, and that draw moves the animation on by one step.
	 */
	public void redraw() {
		invalidate();
	}

	public void setStretch(boolean stretchX, boolean stretchY) {
		this.stretchX = stretchX;
		this.stretchY = stretchY;
	}

	public void setBGAnimMode(int mode, int step) {
		this.bgAnimMode = mode;
		this.rotateStep = step;
	}

	/**
	 * The bitmap from setBackGroundImage is recycled here, so the caller must not draw it
	 * afterwards. Colours, mask and text items are kept.
	 */
	public void releaseResources() {
		this.backgroundImageNames = null;
		this.foregroundImageNames = null;
		if (this.backgroundBitmap != null && !this.backgroundBitmap.isRecycled()) {
			this.backgroundBitmap.recycle();
			this.backgroundBitmap = null;
		}
		this.clearAnimation();

		Log.e("AnimatedView", "释放动画控件内存.");
	}

	
	/**
	 * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
	 * one, such as the UI thread.
	 */
	public void startFrameLoop() {
		if (this.animHandler == null) {
			this.animHandler = new Handler();
			this.animHandler.postDelayed(this.frameTicker, this.frameInterval);
		}
	}

	/**
	 * 清除动画
	 */
	@Override
	public void clearAnimation() {
		// Clearing the handler lets a later startFrameLoop create a new one and post again.
		if (this.animHandler != null) {
			this.animHandler.removeCallbacks(this.frameTicker);
			this.animHandler = null;
		}
	}

	public int getCurrState() {
		return this.currState;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		if (this.needsClear) {
			this.needsClear = false;
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			canvas.drawPaint(paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		}

		int myWidth = getMeasuredWidth();
		int myHeight = getMeasuredHeight();
		Matrix matrix = new Matrix();

		// Example: with frameInterval 100 and cycleDuration 300, the background changes on every
		// third draw.
		this.elapsedTime += this.frameInterval;

		// The background sources are tried in order: a bitmap, then image names, then colours.
		// Only the first one set is drawn.
		if (this.backgroundBitmap != null) {

			// Mode 0 scales each axis on its own to fill the view, without keeping the aspect
			// ratio.
			if (this.bgAnimMode == 0) {
				float scaleX = (float) myWidth / this.backgroundBitmap.getWidth();
				float scaleY = (float) myHeight / this.backgroundBitmap.getHeight();
				matrix.postScale(scaleX, scaleY);
				canvas.drawBitmap(this.backgroundBitmap, matrix, null);
			} else if (this.bgAnimMode > 0) { 
				// Other modes scale to the view width and keep the aspect ratio. For example, a
				// 200×400 bitmap in a 100-px-wide view gives sx 0.5 and newHeight 200.
				float sx = (float) myWidth / this.backgroundBitmap.getWidth();
				int newHeight = (int) (sx * this.backgroundBitmap.getHeight());
				matrix.postScale(sx, sx);

				if (this.bgAnimMode == 1) {
					// With newHeight 200 and a view 150 px tall, limit is 50 and the offset runs 0
					// to -50 and back. If the image is no taller than the view, the offset flips
					// between 0 and -limit on each draw.
					int limit = newHeight - myHeight;
					if (this.translateDirection == 0) {
						this.translateOffset += 1;
						if (this.translateOffset >= 0) {
							this.translateOffset = 0;
							this.translateDirection = 1;
						}
					} else {
						this.translateOffset -= 1;
						if (this.translateOffset <= -limit) {
							this.translateOffset = -limit;
							this.translateDirection = 0;
						}
					}
					matrix.postTranslate(0.0F, this.translateOffset);
				} else if (this.bgAnimMode == 2) {
					// Each draw uses the angle left by the previous draw. With a step of 30 the
					// angles run 0, 30 … 330 and then 0 again.
					matrix.postRotate(this.rotateAngle, myWidth * 0.5F, myHeight * 0.5F);
					
					this.rotateAccumulator += this.rotateStep;
					// A larger maxRotation, as set by setBackGroundRotate, lets the accumulator
					// run past 359. During those extra draws the image is held at angle 0.
					if (rotateAccumulator > this.maxRotation){
						this.rotateAccumulator = 0;
					}
					this.rotateAngle = rotateAccumulator;
			
					if (this.rotateAngle > 0+359)
						this.rotateAngle = 0;
				} else if (this.bgAnimMode == 3) {
					// Mode 3 scrolls up to the bottom end and stays there for one full rotation.
					// When the accumulator wraps, direction 0 scrolls the image back to the top
					// and the cycle repeats.
					int limit = newHeight - myHeight;
					if (this.translateDirection == 0) {
						this.translateOffset += 1;
						if (this.translateOffset >= 0) {
							this.translateOffset = 0;
							this.translateDirection = 1;
						}
						matrix.postTranslate(0.0F, this.translateOffset);
					} else {
						this.translateOffset -= 1;
						if (this.translateOffset <= -limit) {
							this.translateOffset = -limit;
							this.translateDirection = 2;
						}
						matrix.postTranslate(0.0F, this.translateOffset);
					}

					if (this.translateDirection == 2) {
						matrix.postRotate(this.rotateAngle, myWidth * 0.5F, myHeight * 0.5F);
					
						this.rotateAccumulator += this.rotateStep;
						if (rotateAccumulator > this.maxRotation){
							this.rotateAccumulator = 0;
							this.translateDirection = 0;
						}
						this.rotateAngle = rotateAccumulator;
						if (this.rotateAngle > 0+359)
							this.rotateAngle = 0;
					}
				} else if (this.bgAnimMode == 4) {
					// The accumulator here is never wrapped and maxRotation is not consulted.
					matrix.postRotate(rotateAccumulator, myWidth * 0.5F, myHeight * 0.5F);
					this.rotateAccumulator += this.rotateStep;
			
				}

				canvas.drawBitmap(this.backgroundBitmap, matrix, null);
			}
		} else if (this.backgroundImageNames != null) {
			// Each draw loads the current name through ImageLoader.loadBitmap. An index past the
			// end, a null name or a null result draws nothing, but the frame still advances.
			int limit = this.backgroundImageNames.length;
			if ((this.backgroundIndex < limit)
					&& (this.backgroundImageNames[this.backgroundIndex] != null)) {
				Bitmap bgImage = ImageLoader.loadBitmap(
						this.context.getResources(),
						this.backgroundImageNames[this.backgroundIndex]);
				if (bgImage != null) {

					float scaleX = (float) myWidth / bgImage.getWidth();
					float scaleY = (float) myHeight / bgImage.getHeight();
					matrix.postScale(scaleX, scaleY);
					canvas.drawBitmap(bgImage, matrix, null);
				}
			}
			if (this.elapsedTime >= this.cycleDuration) {
				this.elapsedTime = 0;
				// Example with 3 frames and 2 cycles: the frames run 0,1,2,0,1,2 and then stay at
				// 0.
				if (this.backgroundCycles > 0) {
					this.backgroundIndex += 1;
					if (this.backgroundIndex >= limit) {
						this.backgroundIndex = 0;
						this.backgroundCycles -= 1;
					}
				} else if (this.backgroundCycles < 0) {
					this.backgroundIndex += 1;
					if (this.backgroundIndex >= limit)
						this.backgroundIndex = 0;
				}
			}

		} else if (this.backgroundColors != null) {
			int limit = this.backgroundColors.length;
			if (this.backgroundIndex < limit) {
	
				// The colour is painted over the whole canvas, clipped only by the view.
				canvas.drawColor(this.backgroundColors[this.backgroundIndex]);
			}
			if (this.elapsedTime >= this.cycleDuration) {
				this.elapsedTime = 0;
				if (this.backgroundCycles > 0) {
					this.backgroundIndex += 1;
					if (this.backgroundIndex >= limit) {
						this.backgroundIndex = 0;
						this.backgroundCycles -= 1;
					}
				} else if (this.backgroundCycles < 0) {
					this.backgroundIndex += 1;
					if (this.backgroundIndex >= limit)
						this.backgroundIndex = 0;
				}
			}

		}

		// DST_IN keeps the already drawn pixels only where the mask is opaque, so the mask must
		// come after the background and before the foreground. With neither stretch flag set, or
		// a mask image that cannot be loaded, no mask is drawn.
		Bitmap maskImage = null;
		if (this.maskImageName != null)
			maskImage = ImageLoader.loadBitmap(
					this.context.getResources(), this.maskImageName);
		if (maskImage != null) {
			int maskImageWidth = maskImage.getWidth();
			int maskImageHeight = maskImage.getHeight();
			float scaleX = (float) myWidth / maskImageWidth;
			float scaleY = (float) myHeight / maskImageHeight;
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

			// Both flags stretch the mask over the view. X alone keeps its native height and
			// centres it vertically, and Y alone keeps its native width and centres it
			// horizontally.
			if ((this.stretchX) && (this.stretchY)) {
				matrix.reset();
				matrix.postScale(scaleX, scaleY);
				matrix.postTranslate(0.0F, 0.0F);
				canvas.drawBitmap(maskImage, matrix, paint);
			} else if (this.stretchX) {

				matrix.reset();
				matrix.postScale(scaleX, 1.0F);
				int left = (int) (myWidth * 0.0F);
				int top = (int) (myHeight * 0.5F) - (int) (maskImage.getHeight() * 0.5F);
				matrix.postTranslate(left, top);
				canvas.drawBitmap(maskImage, matrix, paint);
			} else if (this.stretchY) {

				matrix.reset();
				matrix.postScale(1.0F, scaleY);
				int top = (int) (myHeight * 0.0F);
				int left = (int) (myWidth * 0.5F) - (int) (maskImage.getWidth() * 0.5F);
				matrix.postTranslate(left, top);
				canvas.drawBitmap(maskImage, matrix, paint);
			}
			// This anti-aliased paint, with its transfer mode now cleared, is reused below for the
			// text.
			paint.setXfermode(null);
		}

		// Unlike the background, the foreground frame advances on every draw, not by
		// cycleDuration.
		if (this.foregroundImageNames != null) {
			int limit = this.foregroundImageNames.length;
			if ((this.foregroundIndex < limit)
					&& (this.foregroundImageNames[this.foregroundIndex] != null)) {
				Bitmap fgImage = ImageLoader.loadBitmap(
						this.context.getResources(), this.foregroundImageNames[this.foregroundIndex]);
				if (fgImage != null) { 
					int fgWidth = fgImage.getWidth();
					int fgHeight = fgImage.getHeight();
					float scaleX = (float) myWidth / fgWidth;
					float scaleY = (float) myHeight / fgHeight;
					// Stretching on both axes ignores gravity and the offsets.
					if ((this.stretchX) && (this.stretchY)) {
										
						matrix.reset();
						matrix.postScale(scaleX, scaleY);
						matrix.postTranslate(0.0F, 0.0F);
						canvas.drawBitmap(fgImage, matrix, null);
					} else if (this.stretchX) {
						
						matrix.reset();
						matrix.postScale(scaleX, 1.0F);

						// With X stretch only, upper_middle pins the image to the top and
						// lower_middle to the bottom, and any other gravity centres it. Offsets
						// are not applied.
						if (this.gravity.equals("upper_middle")) {
							matrix.postTranslate(0.0F, 0.0F);
						} else if (this.gravity.equals("lower_middle")) {
							matrix.postTranslate(0.0F, myHeight - fgImage.getHeight());
						} else {
						
							matrix.postTranslate(0.0F,(int) (myHeight * 0.5F)-(int) (fgImage.getHeight() * 0.5F));
						}
						canvas.drawBitmap(fgImage, matrix, null);
					} else if (this.stretchY) {
						matrix.reset();
						matrix.postScale(1.0F, scaleY);

						// With Y stretch only, any left gravity pins the image to the left edge
						// and any right gravity to the right edge, and other values centre it.
						if ((this.gravity.equals("upper_left"))
								|| (this.gravity.equals("left"))
								|| (this.gravity.equals("lower_left"))) {
							matrix.postTranslate(0.0F, 0.0F);
						} else if ((this.gravity.equals("upper_right"))
								|| (this.gravity.equals("right"))
								|| (this.gravity.equals("lower_right"))) {
						
							matrix.postTranslate(myWidth - fgImage.getWidth(), 0.0F);
						} else {
							matrix.postTranslate((int) (myWidth * 0.5F)-(int) (fgImage.getWidth() * 0.5F), 0.0F);
						}
						canvas.drawBitmap(fgImage, matrix, null);
					} else if (this.gravity.equals("upper_left")) {
						// Without stretching, each of the nine gravity names sets an anchor and
						// adds offsetX and offsetY. An unknown gravity falls to the final branch
						// at 0,0.
						canvas.drawBitmap(fgImage, this.offsetX + 0, this.offsetY + 0, null);
					} else if (this.gravity.equals("upper_middle")) {
						int left = (int) (myWidth * 0.5F) - (int) (fgImage.getWidth() * 0.5F);
						canvas.drawBitmap(fgImage, left + this.offsetX, this.offsetY + 0, null);
					} else if (this.gravity.equals("upper_right")) {
						int left = myWidth - fgImage.getWidth();
						canvas.drawBitmap(fgImage, left + this.offsetX, this.offsetY + 0, null);
					} else if (this.gravity.equals("left")) {
						int top = (int) (myHeight * 0.5F) - (int) (fgImage.getHeight() * 0.5F);
						canvas.drawBitmap(fgImage, this.offsetX + 0, top + this.offsetY, null);
					} else if (this.gravity.equals("middle")) {
						int left = (int) (myWidth * 0.5F) - (int) (fgImage.getWidth() * 0.5F);
						int top = (int) (myHeight * 0.5F) - (int) (fgImage.getHeight() * 0.5F);
						canvas.drawBitmap(fgImage, left+ this.offsetX, top + this.offsetY, null);
					} else if (this.gravity.equals("right")) {
						int left = myWidth - fgImage.getWidth();
						int top = (int) (myHeight * 0.5F) - (int) (fgImage.getHeight() * 0.5F);
						canvas.drawBitmap(fgImage, left + this.offsetX, top + this.offsetY, null);
					} else if (this.gravity.equals("lower_left")) {
						int top = myHeight - fgImage.getHeight();
						canvas.drawBitmap(fgImage, this.offsetX + 0, top + this.offsetY, null);
					} else if (this.gravity.equals("lower_middle")) {
						int left = (int) (myWidth * 0.5F) - (int) (fgImage.getWidth() * 0.5F);
						int top = myHeight - fgImage.getHeight();
						canvas.drawBitmap(fgImage, left + this.offsetX, top + this.offsetY, null);
					} else if (this.gravity.equals("lower_right")) {
						int left = myWidth - fgImage.getWidth();
						int top = myHeight - fgImage.getHeight();
						canvas.drawBitmap(fgImage, left + this.offsetX, top + this.offsetY, null);
					} else {
						canvas.drawBitmap(fgImage, 0.0F, 0.0F, null);
					}

				}
			}
			// Foreground cycling follows the same rules as the background, but runs once per draw.
			if (this.foregroundCycles > 0) {
				this.foregroundIndex += 1;
				if (this.foregroundIndex >= limit) {
					this.foregroundIndex = 0;
					this.foregroundCycles -= 1;
				}
			} else if (this.foregroundCycles < 0) {
				this.foregroundIndex += 1;
				if (this.foregroundIndex >= limit)
					this.foregroundIndex = 0;
			}

		}

		// Without text items the draw ends here, after the images.
		if ((this.textItems == null) || (this.textItems.texts == null))
			return;

		// Any non-null array in textItems is indexed by i, so it must be at least as long as
		// texts.
		int textCount = this.textItems.texts.length;
		for (int i = 0; i < textCount; i++) {
			
			String txt = this.textItems.texts[i];
			// Sizes default to 16 sp. A size that converts to less than 6 px is raised to 6.
			int txtSize = DensityUtil.spToPx(this.context, 16.0F);
	
			if (this.textItems.textSizes != null) {
				txtSize = DensityUtil.spToPx(this.context,this.textItems.textSizes[i]);
				if (txtSize < 6)
					txtSize = 6;
			}
			
			int txtColor = Color.BLACK;
			if (this.textItems.textColors != null) {

				txtColor = this.textItems.textColors[i];
			}
			
			int offX = 0;
			if (this.textItems.offsetsX != null) {
			
				offX = DensityUtil.dpToPx(
						this.context, this.textItems.offsetsX[i]);
			}

			int offY = 0;
			if (this.textItems.offsetsY != null) {
			
				offY = DensityUtil.dpToPx(this.context, this.textItems.offsetsY[i]);
			}
			
			String align = "";
			if (this.textItems.alignments != null) {
	
				align = this.textItems.alignments[i];
			}
			
			paint.setTextSize(txtSize);
			paint.setAntiAlias(true);
			paint.setColor(txtColor);

			Rect textRect = new Rect();
			// The bounds of the drawn glyphs give the width and height used for centring and for
			// right or lower placement.
			paint.getTextBounds(txt, 0, txt.length(), textRect);

			int txtWidth = textRect.width();
			int txtHeight = textRect.height();

			// drawText takes a baseline y. Each case puts it txtSize px below a top line, which is
			// 0 for upper, the centred box top for left/middle/right, and myHeight - txtHeight for
			// lower.
			if (align.equals("upper_left")) {
				canvas.drawText(txt, offX, txtSize + offY, paint);
			} else if (align.equals("upper_middle")) {
				int x = (int) (myWidth * 0.5F - txtWidth * 0.5F + offX);
				canvas.drawText(txt, x, txtSize + offY, paint);
			} else if (align.equals("upper_right")) {
				int x = myWidth - txtWidth + offX;
				canvas.drawText(txt, x, txtSize + offY, paint);
			} else if (align.equals("left")) {
				int y = (int) (txtSize + offY
						+ (myHeight * 0.5F - txtHeight * 0.5F));
				canvas.drawText(txt, offX, y, paint);
			} else if (align.equals("middle")) {
				int x = (int) (offX + (myWidth * 0.5F - txtWidth * 0.5F));
				int y = (int) (txtSize + offY
						+ (myHeight * 0.5F - txtHeight * 0.5F));
				canvas.drawText(txt, x, y, paint);
			} else if (align.equals("right")) {
				int x = offX + (myWidth - txtWidth);
				int y = (int) (txtSize + offY
						+ (myHeight * 0.5F - txtHeight * 0.5F));
				canvas.drawText(txt, x, y, paint);
			} else if (align.equals("lower_left")) {
				canvas.drawText(txt, offX, txtSize + offY
						+ (myHeight - txtHeight), paint);
			} else if (align.equals("lower_middle")) {
				int x = (int) (offX + (myWidth * 0.5F - txtWidth * 0.5F));
				int y = txtSize + offY + (myHeight - txtHeight);
				canvas.drawText(txt,x,y, paint);
			} else if (align.equals("lower_right")) {
				int x = offX + (myWidth - txtWidth);
				int y = txtSize + offY + (myHeight - txtHeight);
				canvas.drawText(txt, x, y, paint);
			} else {
				// An empty or unknown alignment is placed the same way as upper_left.
				canvas.drawText(txt, offX, txtSize + offY, paint);
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * After detaching, a reattached view has no image names or bitmap and no frame loop until the
	 * setters and startFrameLoop are called again.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		releaseResources();
	}

	/**
	 * Example: 0 or -5 repeats forever, and 2 plays the sequence twice before holding frame 0.
	 */
	public void setAnimCycles(int cycles) {

		if (cycles <= 0)
			this.foregroundCycles = -1;
		else {
			this.foregroundCycles = cycles;
		}
	}

	public void setBGAnimCycles(int cycles) {

		if (cycles <= 0)
			this.backgroundCycles = -1;
		else
			this.backgroundCycles = cycles;
	}

	/**
	 * backgroundIndex is not reset, so with a shorter array the early draws skip until the index
	 * wraps to 0.
	 */
	public void setBackGroundArray(String[] paths) {
		this.backgroundImageNames = paths;
	}

	/**
	 * This colour shows only when no bitmap or image names are set.
	 */
	public void setBackGroundColor(int color) {
		this.backgroundColors = new int[1];
		this.backgroundColors[0] = color;
	}

	public void setBackGroundColorArray(int[] colors) {
		this.backgroundColors = colors;
	}

	/**
	 * The bitmap takes priority over image names and colours, and releaseResources recycles it.
	 */
	public void setBackGroundImage(Bitmap bgBitmap) {
		this.backgroundBitmap = bgBitmap;
	}

	public void setBackGroundImageName(String path) {
		this.backgroundImageNames = new String[1];
		this.backgroundImageNames[0] = path;
	}

	/**
	 * The limit becomes degree + 359. Example: 360 gives 719, so after a full turn the image is
	 * held at angle 0 until the accumulator passes 719.
	 */
	public void setBackGroundRotate(int degree) {
		
		this.maxRotation = (degree + 359);
	}

	public void setCurrState(int currState) {
		this.currState = currState;
	}

	public void setForeGroundImageArray(String[] paths) {
		this.foregroundImageNames = paths;
	}

	public void setForeGroundImageName(String path) {
		this.foregroundImageNames = new String[1];
		this.foregroundImageNames[0] = path;
	}

	public void setMaskImageName(String maskFileName) {
		this.maskImageName = maskFileName;
	}

	/**
	 * A null argument leaves the earlier text items in place.
	 */
	public void setText(Table texts) {
		if (texts != null){
			this.textItems = texts;
		}
	}

}
