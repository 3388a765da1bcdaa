/*
 * Fills the whole view with one shape chosen by setType, in the colour set by setColor, on a
 * software layer. Type 1 draws an oval, 2 a rectangle, 3 a pie wedge and 4 a rounded rectangle,
 * and any other type draws nothing.
 */
package com.sollevex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

public class ShapeView extends View {
	private int shapeType = 0;
	/**
	 * ARGB colour. The default 0 is fully transparent, so nothing shows until setColor is called.
	 */
	private int color = 0;
	private boolean needsClear;
	/**
	 * Corner radii in pixels, used only by the rounded rectangle.
	 */
	private int cornerX = 20;
	private int cornerY = 15;
	
    public ShapeView(Context context) {
        super(context);
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);
    }
    
    public int getColor() {
    	return(color);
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
        if (needsClear == true) {
        	needsClear = false;
        	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        	canvas.drawPaint(paint);
        	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        }
        
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        paint.setAntiAlias(true);
        paint.setColor(color);
        
        switch(shapeType) {
        	/** 矩形 */
        	case 2:{
        		canvas.drawRect(0, 0, width, height, paint);
        		break;
        	}
        	/** 圆角矩形 */
        	case 4:{
        		canvas.drawRoundRect(new RectF(0, 0, width, height), cornerX, cornerY, paint);
        		break;
        	}
        	/** 椭圆 */
        	case 1:{
        		canvas.drawOval(new RectF(0, 0, width, height), paint);
        		break;
        	}
        	/** 弧形 */
        	case 3:{
        		// Angles are in degrees clockwise from the positive x axis, so the wedge spans 200
        		// to 330 degrees across the upper part of the oval, with its sides meeting at the
        		// centre.
        		canvas.drawArc(new RectF(0, 0, width, height), 200, 130, true, paint);
        		break;
        	}
        }
    }
    
    /**
     * Neither setter requests a redraw, so invalidate the view to show the change.
     */
    public void setColor(int clr) {
    	color = clr;
    }
    
    public void setType(int type) {
    	shapeType = type;
    }
}
