/*
 * Draws a month calendar on a software layer and handles taps on it. setCurrentDate fills the 42
 * dayTexts cells for a year and month. onDraw lays out a header with the month name and optional
 * arrows, a week-name row and a six-by-seven day grid. Touch handling is split: ACTION_DOWN only
 * stores the point and redraws, onDraw hit-tests that point and sets prevPressed, nextPressed and
 * selectedIndex, and ACTION_UP reads those flags to change month or report the chosen date to the
 * Handler. Call setCurrentDate before the first draw, since year and month start at zero.
 */
package com.sollevex.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;

import com.renrolin.UiLayoutHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarView extends View {
    /**
     * Passed to setLayerType in the constructor, so the view is rendered on a software layer.
     */
    public final int layerType = LAYER_TYPE_SOFTWARE;
    private String[] monthNames = {"一月","二月","三月","四月","五月","六月","七月","八月","九月","十月","十一月","十二月"};
    private int monthTextSize = 12;
    private int monthTextColor = Color.RED;
    private int adjacentTextSize = 12;
    private int adjacentTextColor = 0xff777777;
    private String[] weekNames = {"日","一","二","三","四","五","六"};
    private int weekTextSize = 12;
    private int weekTextColor = 0xff1e1e1e;
    private int weekendTextColor = Color.RED;
    /**
     * Six rows of seven cells indexed row * 7 + column, with column 0 for Sunday. An empty string
     * marks a cell with no day, and only cells with text can be selected or get a day number
     * drawn.
     */
    private String[] dayTexts = {"","","","","","","",
    							 "","","","","","","",
    							 "","","","","","","",
    							 "","","","","","","",
    							 "","","","","","","",
    							 "","","","","","",""};
    private int dayTextSize = 12;
    private int dayTextColor = 0xff1e1e1e;
    private int weekendDayTextColor = Color.RED;
    private boolean autoTextSize = true;
    /**
     * Fractions of the view width that onDraw uses when autoTextSize is on.
     */
    private float smallTextRatio = 0.012f;
    private float largeTextRatio = 0.014f;
    private Bitmap prevArrow;
    private Bitmap nextArrow;
    private Bitmap prevArrowPressed;
    private Bitmap nextArrowPressed;
    /**
     * Last touch-down point, read by onDraw for hit testing. Release resets both to 0, which lies
     * outside every hit box because each test needs x and y strictly above the 2 px margin or a
     * cell top.
     */
    private int touchX = 0;
    private int touchY = 0;
    /**
     * Set only by onDraw when the stored touch is over an arrow, then read and cleared by
     * ACTION_UP.
     */
    private boolean prevPressed = false;
    private boolean nextPressed = false;
    private int year;
    /**
     * 1-based month, 1 to 12 once setCurrentDate has run.
     */
    private int month;
    /**
     * Index into dayTexts of the highlighted cell, or -1 for none.
     */
    private int selectedIndex = -1;
    private Bitmap backGround;
    private Bitmap selectImage;
    /**
     * Held as year-month-day without zero padding, e.g. "2024-11-20", or empty when nothing is
     * selected.
     */
    private String selectDate = "";
    
    private Handler handler;
    private Context context;
    
    public CalendarView(Context context) {
        super(context);
        this.setLayerType(layerType, null);
        this.context = context;
        // Default sizes are converted once here, and the setters convert their own arguments the
        // same way.
        monthTextSize = UiLayoutHelper.spToPx(this.context, monthTextSize);
        adjacentTextSize = UiLayoutHelper.spToPx(this.context, adjacentTextSize);
        weekTextSize = UiLayoutHelper.spToPx(this.context, weekTextSize);
        dayTextSize = UiLayoutHelper.spToPx(this.context, dayTextSize);
    }
    
    public void refresh() {
    	this.invalidate();
    }
    
    public void setPrevArrows(Bitmap arrowBmp, Bitmap pressedBmp) {
    	// The view owns its arrow bitmaps: a previous one that is not yet recycled is recycled
    	// before the new one is stored, so callers must not reuse a bitmap after replacing it.
    	// onDraw draws the arrow only when both bitmaps are non-null.
    	if (prevArrow != null && prevArrow.isRecycled() == false) {
    		prevArrow.recycle();
    		prevArrow = null;
    	}
    	if (prevArrowPressed != null && prevArrowPressed.isRecycled() == false) {
    		prevArrowPressed.recycle();
    		prevArrowPressed = null;
    	}
    	prevArrow = arrowBmp;
    	prevArrowPressed = pressedBmp;
    }
    
    public void setNextArrows(Bitmap arrowBmp, Bitmap pressedBmp) {
    	// Same ownership rule as setPrevArrows.
    	if (nextArrow != null && nextArrow.isRecycled() == false) {
    		nextArrow.recycle();
    		nextArrow = null;
    	}
    	if (nextArrowPressed != null && nextArrowPressed.isRecycled() == false) {
    		nextArrowPressed.recycle();
    		nextArrowPressed = null;
    	}
    	nextArrow = arrowBmp;
    	nextArrowPressed = pressedBmp;
    }
    
    @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = true;
		int xPos = (int)ev.getX();
		int yPos = (int)ev.getY();
		switch(ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only stores the point and requests a redraw. The hit test happens in onDraw,
				// which turns the point into prevPressed, nextPressed or selectedIndex for the
				// release to act on.
				touchX = xPos;
				touchY = yPos;
				refresh();
				break;
			case MotionEvent.ACTION_UP:
			// Cancel is handled exactly like release, so a cancelled gesture can still change
			// month or send a selection.
			case MotionEvent.ACTION_CANCEL:
				touchX = 0;
				touchY = 0;
				if (prevPressed == true) {
					month--;
					// Going back from January wraps to December of the previous year, with 2000 as
					// the floor. From 2000-1, month becomes 0, then 12 with year 1999, which is
					// reset to 2000-1, so the view stays on January 2000.
					if (month <= 0) {
						month = 12;
						year--;
						if (year < 2000) {
							year = 2000;
							month = 1;
						}
					}
					// Rebuilding through setCurrentDate clears the selection and refills the day
					// cells from the year-month string.
					setCurrentDate(year + "-" + month);
				}
				else if (nextPressed == true) {
					month++;
					// Forward wraps December to January of the next year, capped at 2999-12.
					if (month > 12) {
						month = 1;
						year++;
						if (year > 2999) {
							year = 2999;
							month = 12;
						}
					}
					setCurrentDate(year + "-" + month);
				}
				else {
					// selectedIndex comes from this tap's hit test in onDraw or still holds an
					// earlier value, such as today's cell set by setCurrentDate, so a tap that
					// hits no day reports that earlier date.
					if (selectedIndex >= 0) {
						selectDate = year + "-" + month + "-" + dayTexts[selectedIndex];
						if (handler != null) {
							Message msg = new Message();
							// date selected
							msg.what = 1;
							msg.obj = selectDate;
							handler.sendMessage(msg);
						}
					}
				}
				// Cleared on every release so a later tap does not repeat a month change.
				prevPressed = false;
				nextPressed = false;
				refresh();
				break;
			default:
				// Moves and other actions go to the default dispatch, while DOWN, UP and CANCEL
				// are always consumed.
				result = super.dispatchTouchEvent(ev);
		}
		
		return(result);
	}
    
    /**
     * Returns "" when nothing is selected, for example right after switching to a month other than
     * today's.
     */
    public String getSelectDate() {
    	return(selectDate);
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        // When on, sizes follow the width and override setDayTextSize and setWeekTextSize on every
        // draw. E.g. width = 1000 gives base sizes 12 for week and day text and 14 for month text
        // before conversion.
        if (autoTextSize == true) {
        	int smallSize = (int)(width * smallTextRatio);
        	int largeSize = (int)(width * largeTextRatio);
            weekTextSize = UiLayoutHelper.spToPx(context, smallSize);
            dayTextSize = UiLayoutHelper.spToPx(context, smallSize);
            monthTextSize = UiLayoutHelper.spToPx(context, largeSize);
            adjacentTextSize = UiLayoutHelper.spToPx(context, largeSize);
        }

        if (backGround != null) {
        	// The background is stretched over the full view on both axes, so its aspect ratio is
        	// not kept.
        	int bgWidth = backGround.getWidth();
        	int bgHeight = backGround.getHeight();
        	// Opaque white keeps bitmaps at full alpha, since drawBitmap applies the paint's
        	// alpha.
        	paint.setColor(Color.WHITE);
            Matrix matrix = new Matrix();
            matrix.postScale((float)width / bgWidth, (float)height / bgHeight);
            matrix.postTranslate(0.0f, 0.0f);
            canvas.drawBitmap(backGround, matrix, paint);
        }
        
        paint.setAntiAlias(true);
        // Half-transparent white, 3 px wide, for all grid and border lines.
        paint.setColor(0x80ffffff);
        paint.setStrokeWidth(3);
        // Grid layout: seven columns of cellWidth, a header row of headerHeight, a week-name row
        // of headerHeight / 2 ending at gridTop, then six day rows of rowHeight. E.g. width =
        // height = 704 gives cellWidth = 100, headerHeight = 100, gridTop = 150, rowHeight = 92.
        // The 2 px margin matches the border lines.
        int cellWidth = (int)((float)(width - 4) / 7.0);
        int headerHeight = (int)((float)(height - 4) / 7.0);
        
        canvas.drawLine(2, headerHeight, width - 2, headerHeight, paint);
        int gridTop = headerHeight + headerHeight / 2;
        canvas.drawLine(2, gridTop, width - 2, gridTop, paint);
        
        int rowHeight = (int)((float)(height - 2 - gridTop) / 6.0);
        
        // Five inner lines split the six day rows, and the border lines below supply the outer
        // edges.
        for (int i = 1; i < 6; i++) {
        	int y = (int)(gridTop + (float)rowHeight * i);
            canvas.drawLine(2, y, width - 2, y, paint);
        }
        
        // Six inner column lines start at headerHeight, so the month header row is not divided.
        for (int i = 1; i < 7; i++) {
        	int x = (int)((float)cellWidth * i);
        	
            canvas.drawLine(2 + x, headerHeight, 2 + x, height - 2, paint);
        }
        
        // Border on all four sides, inset 2 px.
        canvas.drawLine(2, 2, 2, height - 2, paint);
        canvas.drawLine(2, 2, width - 2, 2, paint);
        canvas.drawLine(width - 2, 2, width - 2, height - 2, paint);
        canvas.drawLine(2, height - 2, width - 2, height - 2, paint);
        
        Rect textBounds = new Rect();
        // Centre of the header row: x for the title, y shared by all header text.
        int x = width / 2;
        int y = headerHeight / 2 + 2;
        
        paint.setTextSize(monthTextSize);
        
        // Clamped so monthNames[month - 1] stays in range, e.g. month 0 before setCurrentDate is
        // drawn as the first month.
        if (month <= 0) {
        	month = 1;
        }
        if (month > 12) {
        	month = 12;
        }
        String text = monthNames[month - 1] + " " + year;
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // The measured bounds centre the title both ways on (x, y).
        int tx = x - textBounds.width() / 2;
        int ty = y + textBounds.height() / 2;
        paint.setColor(monthTextColor);
        canvas.drawText(text, tx, ty, paint);
        
        /** 绘制上一月 */
        if (prevArrow != null && prevArrowPressed != null) {
            paint.setColor(Color.WHITE);
            // The arrow is scaled to the day-row height rowHeight and drawn from y = 2. Its left edge
            // sits 0.3 * width left of centre, e.g. arrowX = 140 for width = 704.
            int arrowWidth = prevArrow.getWidth();
            int arrowHeight = prevArrow.getHeight();
            // Uniform scale keeps the arrow's aspect ratio, e.g. rowHeight 92 and a 46 px tall
            // bitmap give scale 2.
            float scale = (float)rowHeight / arrowHeight;
            int scaledWidth = (int)(arrowWidth * scale);
            int scaledHeight = (int)(arrowHeight * scale);
            
            int arrowX = (int)((float)x - (float)width * 0.3);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            matrix.postTranslate(arrowX, 2);
            
            /** 判断是否按下了 */
            if (touchX > arrowX && touchX < arrowX + scaledWidth &&
            	touchY > 2 && touchY < 2 + scaledHeight) {
            	// A stored touch inside the scaled arrow box marks prevPressed, which the coming
            	// ACTION_UP reads to go back a month, and the pressed bitmap is shown meanwhile.
            	prevPressed = true;
                canvas.drawBitmap(prevArrowPressed, matrix, paint);
            }
            else {
                canvas.drawBitmap(prevArrow, matrix, paint);
            }
            
            // The previous month's name is shown only from February on. It is centred in the space
            // left of the arrow, at arrowX / 2.
            if (month - 2 >= 0) {
            	paint.setTextSize(adjacentTextSize);
		        text = monthNames[month - 2];
		        paint.getTextBounds(text, 0, text.length(), textBounds);
		        int textX = arrowX / 2 - (textBounds.width() / 2);
		        int textY = y + textBounds.height() / 2;
		        paint.setColor(adjacentTextColor);
		        canvas.drawText(text, textX, textY, paint);
            }
        }
        
        /** 绘制下一月 */
        if (nextArrow != null && nextArrowPressed != null) {
            paint.setColor(Color.WHITE);
            int arrowWidth = nextArrow.getWidth();
            int arrowHeight = nextArrow.getHeight();
            float scale = (float)rowHeight / arrowHeight;
            int scaledWidth = (int)(arrowWidth * scale);
            int scaledHeight = (int)(arrowHeight * scale);
            // The right edge of the next arrow sits 0.3 * width right of centre, mirroring the
            // previous arrow.
            int arrowX = (int)((float)x + (float)width * 0.3 - (float)scaledWidth);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            matrix.postTranslate(arrowX, 2);
            if (touchX > arrowX && touchX < arrowX + scaledWidth &&
            	touchY > 2 && touchY < 2 + scaledHeight) {
            	// Same hit test as the previous arrow, setting nextPressed for the release.
            	nextPressed = true;
                canvas.drawBitmap(nextArrowPressed, matrix, paint);
            }
            else {
                canvas.drawBitmap(nextArrow, matrix, paint);
            }
            // The next month's name is shown only up to November. monthNames[month] is the
            // following month because month is 1-based. It is centred between the arrow's right
            // edge and width.
            if (month < 12) {
            	paint.setTextSize(adjacentTextSize);
		        text = monthNames[month];
		        paint.getTextBounds(text, 0, text.length(), textBounds);
		        // E.g. width 704 puts the arrow's right edge at 352 + 211 = 563, so the text is
		        // centred at 563 + (704 - 563) / 2 = 633.
		        int textX = arrowX + scaledWidth + (width - (arrowX + scaledWidth)) / 2 - (textBounds.width() / 2);
		        int textY = y + textBounds.height() / 2;
		        paint.setColor(adjacentTextColor);
		        canvas.drawText(text, textX, textY, paint);
            }
        }
        
        paint.setTextSize(weekTextSize);
        // The height of the first week name is used for all seven, so they share one baseline.
        paint.getTextBounds(weekNames[0], 0, weekNames[0].length(), textBounds);
        int weekHalfHeight = textBounds.height() / 2;
        int halfCellWidth = cellWidth / 2;
        int halfHeaderHeight = headerHeight / 2;
        // A quarter of the header height, so week names are centred in the half-height row that
        // starts at headerHeight.
        int quarterHeaderHeight = halfHeaderHeight / 2;
        for (int i = 0; i < 7; i++) {
            paint.getTextBounds(weekNames[i], 0, weekNames[i].length(), textBounds);
            int weekHalfWidth = textBounds.width() / 2;
            // Columns 0 and 6 are Sunday and Saturday, matching the firstColumn mapping in
            // setCurrentDate.
            if (i == 0 || i == 6) {
            	paint.setColor(weekendTextColor);
            }
            else {
            	paint.setColor(weekTextColor);
            }
        	// Each name is centred in its column, e.g. cellWidth 100 and a 20 px wide name give
        	// weekX = i * 100 + 40.
        	int weekX = i * cellWidth + halfCellWidth - weekHalfWidth;
        	int weekY = headerHeight + quarterHeaderHeight + weekHalfHeight;
        	canvas.drawText(weekNames[i], weekX, weekY, paint);
        }
        
        paint.setColor(dayTextColor);
        paint.setTextSize(dayTextSize);
        // Digit widths are measured once from "0" and "00" rather than per day, so all one-digit
        // days share one centring offset and all two-digit days another.
        Rect oneDigitBounds = new Rect();
        Rect twoDigitBounds = new Rect();
        paint.getTextBounds("0", 0, 1, oneDigitBounds);
        paint.getTextBounds("00", 0, 2, twoDigitBounds);
        int oneDigitWidth = oneDigitBounds.width();
        int oneDigitHeight = oneDigitBounds.height();
        int twoDigitWidth = twoDigitBounds.width();
        int twoDigitHeight = twoDigitBounds.height();
        int row = -1;
        int halfRowHeight = rowHeight / 2;
        int cellY = gridTop;
        // 42 cells make 6 rows of 7, so cell is always the same index as i.
        for (int i = 0; i < 42; i++) {
        	int column = i % 7;
        	
        	// row advances at each column 0, so cellY is the top of the current day row.
        	if (column == 0) {
        		row++;
        		cellY = rowHeight * row + gridTop;
        	}
        	int cell = column + row * 7;
        	
        	// The 2 px left margin puts column 0 between x 2 and cellWidth + 2.
        	int cellX = cellWidth * column + 2;
        	// Only a non-empty cell under the stored touch becomes selected, and a touch over an
        	// empty cell keeps the previous selection.
        	if (touchX > cellX && touchX < cellX + cellWidth &&
	        	touchY > cellY && touchY < cellY + rowHeight &&
	        	dayTexts[cell].equals("") == false) {
	        	selectedIndex = cell;
	        }
        	if (selectImage != null && cell == selectedIndex) {
	            paint.setColor(Color.WHITE);
	            int imageWidth = selectImage.getWidth();
	            int imageHeight = selectImage.getHeight();
	            // The smaller scale fits the image inside the cell with its aspect ratio kept,
	            // then centres it. E.g. a 46 by 46 image in a 100 by 92 cell gives widthScale
	            // about 2.17 and heightScale 2, so it is drawn 92 by 92 at cellX + 4, cellY + 0.
	            float widthScale = (float)cellWidth / imageWidth;
	            float heightScale = (float)rowHeight / imageHeight;
	            if (heightScale < widthScale) {
		            int scaledWidth = (int)(imageWidth * heightScale);
		            int scaledHeight = (int)(imageHeight * heightScale);
		            int imageX = cellX + (cellWidth - scaledWidth) / 2;
		            int imageY = cellY + (rowHeight - scaledHeight) / 2;
		            Matrix matrix = new Matrix();
		            matrix.postScale(heightScale, heightScale);
		            matrix.postTranslate(imageX, imageY);
		            canvas.drawBitmap(selectImage, matrix, paint);
	            }
	            else {
		            int scaledWidth = (int)(imageWidth * widthScale);
		            int scaledHeight = (int)(imageHeight * widthScale);
		            int imageX = cellX + (cellWidth - scaledWidth) / 2;
		            int imageY = cellY + (rowHeight - scaledHeight) / 2;
		            Matrix matrix = new Matrix();
		            matrix.postScale(widthScale, widthScale);
		            matrix.postTranslate(imageX, imageY);
		            canvas.drawBitmap(selectImage, matrix, paint);
	            }
        	}
            if (column == 0 || column == 6) {
                paint.setColor(weekendDayTextColor);
            }
            else {
                paint.setColor(dayTextColor);
            }
            if (dayTexts[cell].equals("") == false) {
            	int halfDayWidth;
	        	int halfDayHeight;
            	// Any text longer than one character uses the two-digit measurements.
            	if (dayTexts[cell].length() > 1) {
		        	halfDayWidth = twoDigitWidth / 2;
		        	halfDayHeight = twoDigitHeight / 2;
            	}
            	else {
            		halfDayWidth = oneDigitWidth / 2;
            		halfDayHeight = oneDigitHeight / 2;
            	}
            	
	        	int dayX = column * cellWidth + 2 + halfCellWidth - halfDayWidth;
	        	// The baseline sits half a digit height below the row centre, so digits look
	        	// vertically centred. E.g. gridTop 150, rowHeight 92, row 1 and digit height 20
	        	// give dayY = 10 + 150 + 92 + 46 = 298.
	        	int dayY = halfDayHeight + gridTop + (rowHeight * row + halfRowHeight);
	        	canvas.drawText(dayTexts[cell], dayX, dayY, paint);
            }
        }
    }
    
    public void setAutoTextSize(boolean autoSize) {
    	// No redraw is requested, so call refresh to apply the change.
    	autoTextSize = autoSize;
    }
    
    public void setBackGround(Bitmap bmp) {
    	// Same ownership rule as setPrevArrows: an old background that is not yet recycled is
    	// recycled.
    	if (backGround != null && backGround.isRecycled() == false) {
    		backGround.recycle();
    		backGround = null;
    	}
    	backGround = bmp;
    }
    
    public void setCurrentDate(String date) {
    	// The selection is cleared before parsing. A string that fails to parse therefore leaves
    	// no selection, while year, month and dayTexts keep their old values.
    	selectDate = "";
    	selectedIndex = -1;
    	
    	// Expects a year and month such as "2024-3". The suffix makes the parsed date the first of
    	// that month.
    	String monthDate = date + "-01";
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
        try {
	        Date firstDate = formatter.parse(monthDate);
	        Calendar calendar = Calendar.getInstance();
	        calendar.setTime(firstDate);
	        year  = calendar.get(Calendar.YEAR);
	        month = calendar.get(Calendar.MONTH) + 1;
	        calendar.get(Calendar.DATE);
	        
	        // Gregorian leap rule: 2024 and 2000 are leap years, 1900 is not.
	        boolean isLeap = ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0));
	        
	        Calendar c = Calendar.getInstance();
	        c.setTime(firstDate);
	        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so firstColumn is 0 to 6 and
	        // matches the week-name columns. E.g. March 2024 starts on a Friday, giving
	        // firstColumn 5 and days at indices 5 to 35, and the largest possible index, 6 + 30,
	        // still fits in 42.
	        int firstColumn = c.get(Calendar.DAY_OF_WEEK) - 1;
	        int days = 0;
	        switch(month) {
	        	case 4:
	        	case 6:
	        	case 9:
	        	case 11:{
	        		days = 30;
	        		break;
	        	}
	        	case 1:
	        	case 3:
	        	case 5:
	        	case 7:
	        	case 8:
	        	case 10:
	        	case 12:{
	        		days = 31;
	        		break;
	        	}
	        	case 2:{
	        		if (isLeap) {
	        			days = 29;
	        		}
	        		else {
	        			days = 28;
	        		}
	        		break;
	        	}
	        }
	        if (firstColumn < 0) {
	        	firstColumn = 0;
	        }
	        
	        /** 重置 */
	        for (int i = 0; i < 42; i++) {
	        	// Every cell is cleared first so no days from the previously shown month remain.
	        	dayTexts[i] = "";
	        }
	        
	        // Today is read in the time zone named by this string. Time.month is 0-based, hence
	        // the + 1 below.
	        Time now = new Time("GMT+8");
	        now.setToNow();
	        int todayYear = now.year;
	        int todayMonth = now.month + 1;
	        int todayDay = now.monthDay;
	        
	        // Only when the shown month is today's month is today's cell preselected and
	        // selectDate filled, so the current month reports today without a tap.
	        if (todayYear == year && todayMonth == month) {
		        for (int i = 0; i < days; i++) {
		        	int day = i + 1;
		        	int index = firstColumn + i;
		        	dayTexts[index] = Integer.toString(day);
		        	if (day == todayDay) {
		        		selectedIndex = index;
		        	}
		        }
		        if (selectedIndex >= 0) {
		        	selectDate = year + "-" + month + "-" + dayTexts[selectedIndex];
		        }
	        }
	        else {
		        for (int i = 0; i < days; i++) {
		        	int index = firstColumn + i;
		        	dayTexts[index] = Integer.toString(i + 1);
		        }
	        }
	        
	        this.refresh();
        }
        catch (Exception e) {
        	// On a parse failure the stack trace is printed and no redraw is requested.
        	e.printStackTrace();
        }
    }
    
    /**
     * 设置日期文本大小
     */
    public void setDayTextSize(int size) {
    	// Converted as in the constructor. No redraw is requested, and with autoTextSize on the
    	// next draw replaces this value.
    	dayTextSize = UiLayoutHelper.spToPx(context, size);
    }
    
    /**
     * Receives what 1 with the selected date, e.g. "2024-3-5", when a day is tapped.
     */
    public void setHandler(Handler handler) {
    	this.handler = handler;
    }

    /**
     * 设置显示语言 EN等同于英语
     */
    public void setLanguage(String language) {
    	// Only the exact string "EN" switches to English, any other value restores the Chinese
    	// names, and null throws. The arrays change in place with no redraw, so call refresh
    	// afterwards.
    	if (language.equals("EN")) {
    		weekNames[0] = "Sun";
    		weekNames[1] = "Mon";
    		weekNames[2] = "Tue";
    		weekNames[3] = "Wed";
    		weekNames[4] = "Thu";
    		weekNames[5] = "Fri";
    		weekNames[6] = "Sat";

    		monthNames[0] = "Jan";
    		monthNames[1] = "Feb";
    		monthNames[2] = "Mar";
    		monthNames[3] = "Apr";
    		monthNames[4] = "May";
    		monthNames[5] = "Jun";
    		monthNames[6] = "Jul";
    		monthNames[7] = "Aug";
    		monthNames[8] = "Sep";
    		monthNames[9] = "Oct";
    		monthNames[10] = "Nov";
    		monthNames[11] = "Dec";
    	}
    	else {
        	weekNames[0] = "日";
        	weekNames[1] = "一";
        	weekNames[2] = "二";
        	weekNames[3] = "三";
        	weekNames[4] = "四";
        	weekNames[5] = "五";
        	weekNames[6] = "六";
        	
    		monthNames[0] = "一月";
    		monthNames[1] = "二月";
    		monthNames[2] = "三月";
    		monthNames[3] = "四月";
    		monthNames[4] = "五月";
    		monthNames[5] = "六月";
    		monthNames[6] = "七月";
    		monthNames[7] = "八月";
    		monthNames[8] = "九月";
    		monthNames[9] = "十月";
    		monthNames[10] = "十一月";
    		monthNames[11] = "十二月";
    	}
    }

    public void setSelectListImage(Bitmap bmp) {
    	// Drawn behind the selected cell's number. Same ownership rule as the other bitmap
    	// setters, and null turns the highlight image off.
    	if (selectImage != null && selectImage.isRecycled() == false) {
    		selectImage.recycle();
    		selectImage = null;
    	}
    	selectImage = bmp;
    }
    
    /**
     * 设置星期文本大小
     */
    public void setWeekTextSize(int size) {
    	// Same conversion and auto-size rule as setDayTextSize.
    	weekTextSize = UiLayoutHelper.spToPx(context, size);
    }
}
