/*
 * Draws a line chart into a new ARGB_8888 bitmap from a ListData holding labels and float values.
 * The setters change size, fonts, point radius, colours and label wrapping on the instance, and
 * drawChart reads them only when it runs, so they must be called before it. drawChart finds the
 * largest value and picks a grid step from a fixed ladder. It then draws the background, axes and
 * gridlines with their labels, places each point with its value text and its wrapped label, joins
 * the points with lines and puts the title at the top right. It returns null for invalid data or a
 * maximum above 1000000000.
 */
package com.renrolin.chart.line;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.app.model.ListData;
import com.renrolin.UiLayoutHelper;

public class LineChart
{

	/**
	 * Bitmap width in pixels. setSize only accepts 100 or more.
	 */
	private int width = 720;

	private int height = 360;

	/**
	 * When set, this is stretched over the whole bitmap and replaces the backgroundColor fill.
	 */
	private Bitmap background;

	private int backgroundColor = Color.WHITE;

	/**
	 * Text size used to measure maxy for the axis offset and to draw the Y tick labels.
	 */
	private int textSize = 16;

	private int yLabelColor = Color.BLACK;

	private int axisColor = Color.BLACK;

	private int gridColor = 0x3F000000;

	private boolean autoLabelSize = true;

	/**
	 * Sets the band reserved under the X axis, and is also the X label size when autoLabelSize is
	 * off.
	 */
	private int axisTextSize = 16;

	private int xLabelColor = Color.BLACK;

	private int titleSize = 16;

	private int titleColor = Color.BLACK;

	private int pointRadius = 5;

	private int lineWidth = 2;

	private int lineColor = Color.RED;

	/**
	 * Multiplies the grid step only in the Y label text. Point heights still use the unscaled
	 * values.
	 */
	private float scale = 1;

	/**
	 * Lower bound on the gridline count, so small maxima still get this many rows.
	 */
	private int minGridCount = 10;

	private boolean colorCycle = true;

	private int singleColor = Color.RED; //单色

	private int labelCharsPerLine = 0; //横坐标标签每行字数, 默认0=自动

	private Context context;

	public LineChart(Context c)
	{
		context = c;
	}

	/**
	 * 绘制折线图, 参数错误或数值过大时返回null
	 */
	public Bitmap drawChart(ListData data)
	{
		Bitmap bmp = null;
		Canvas canvas = null;
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);

		// At least one word, and every word needs a matching value. Surplus values are ignored.
		if ((data.labels == null) || (data.values == null) || (data.labels.length == 0)
				|| (data.values.length < data.labels.length))
		{
			Log.e("LineChart", "参数错误!");
			return null;
		}

		int pointCount = data.labels.length;

		if (pointCount > 60) //最多60个点
			pointCount = 60;

		// Starts at 0, so zero or negative data gives maxy 0. Each larger value is truncated to
		// int, so 12.7 becomes 12.
		int maxy = 0;
		for (int i = 0; i < pointCount; i++)
		{
			if (data.values[i] > maxy)
				maxy = (int) data.values[i];
		}

		//画左Y轴数字
		Rect maxValueBounds = new Rect(); //用来判断画Y轴数字的宽度

		String s = Integer.toString(maxy);
		paint.getTextBounds(s, 0, s.length(), maxValueBounds);
		// Leaves room left of the Y axis for the widest tick label plus 50 px for ticks and
		// padding.
		int axis_x = (maxValueBounds.width() + 15 + 35);

		int gridStep = 1;

		// The grid step is chosen from maxy. For example, maxy 730 gives a step of 50. Values
		// above 1000000000 are rejected with null.
		if (maxy > 1000000000)
		{
			return null;
		}
		else if (maxy > 500000000)
		{
			gridStep = 50000000;
		}
		else if (maxy > 100000000)
		{
			gridStep = 10000000;
		}
		else if (maxy > 50000000)
		{
			gridStep = 5000000;
		}
		else if (maxy > 10000000)
		{
			gridStep = 1000000;
		}
		else if (maxy > 5000000)
		{
			gridStep = 500000;
		}
		else if (maxy > 1000000)
		{
			gridStep = 100000;
		}
		else if (maxy > 500000)
		{
			gridStep = 50000;
		}
		else if (maxy > 100000)
		{
			gridStep = 10000;
		}
		else if (maxy > 50000)
		{
			gridStep = 5000;
		}
		else if (maxy > 10000)
		{
			gridStep = 1000;
		}
		else if (maxy > 5000)
		{
			gridStep = 500;
		}
		else if (maxy > 1000)
		{
			gridStep = 100;
		}
		else if (maxy > 500)
		{
			gridStep = 50;
		}
		else if (maxy > 300)
		{
			gridStep = 30;
		}
		else if (maxy > 200)
		{
			gridStep = 20;
		}
		else if (maxy > 100)
		{
			gridStep = 10;
		}
		else if (maxy > 50)
		{
			gridStep = 5;
		}
		else if (maxy > 10)
		{
			gridStep = 1;
		}
		else
		{
			gridStep = 1;
		}

		bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bmp);

		//绘制背景
		if (background != null)
		{
			int bgWidth = background.getWidth();
			int bgHeight = background.getHeight();
			// Each axis gets its own scale factor, so the background's aspect ratio is not kept.
			float scaleWidth = (float) width / bgWidth;
			float scaleHeight = (float) height / bgHeight;

			paint.setColor(Color.WHITE);
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			matrix.postTranslate(0, 0);
			canvas.drawBitmap(background, matrix, paint);
		}
		else
		{
			canvas.drawColor(backgroundColor);
		}

		//绘制主Y轴(直线)
		paint.setColor(axisColor);
		// The Y axis is 3 px wide and runs from y=20 down to the X axis baseline.
		canvas.drawRect(axis_x, 20, axis_x + 3, height - 30 - axisTextSize, paint); //绘制三个像素

		//绘制主X轴(直线)
		canvas.drawRect(axis_x + 3, height - 30 - axisTextSize - 2, width - 20,
				height - 30 - axisTextSize, paint); //绘制两个像素

		//参考线 (直线)
		int gridLineCount = 0;
		int remaining = maxy;
		// Counts floor(maxy / gridStep) + 1 steps, so the top line lies above maxy. For example, 730
		// with a step of 50 gives 15 lines and a top value of 750.
		while (remaining >= 0)
		{
			gridLineCount++;
			remaining -= gridStep;
		}

		if (gridLineCount < minGridCount)
			gridLineCount = minGridCount; //最少参考线数
		// Used as the divisor for point heights. It is never zero, since gridStep >= 1 and gridLineCount >=
		// minGridCount.
		int yAxisMax = gridStep * gridLineCount; //Y轴最大刻度值

		// Plot height after the bottom band and 20 px margins. With height 360 and axisTextSize 16
		// this is 360-30-16-40 = 274.
		int ydot_space = height - 30 - axisTextSize - 20 - 20; //Y轴刻度区域高度
		// Spacing is truncated, for example 274/15 gives 18. Points are scaled by ydot_space, so
		// they can sit a few px off the gridlines.
		int gridSpacing = (int) ((float) ydot_space / gridLineCount); //数字间距大小
		for (int i = 1; i <= gridLineCount; i++)
		{
			// The label for row i is the scaled, rounded step times i, formatted with one decimal.
			String s2 = String.format("%.1f",
					UiLayoutHelper.roundToHundredth(UiLayoutHelper
							.roundToHundredth(gridStep * scale) * i));

			paint.setColor(axisColor);
			canvas.drawLine(axis_x - 20, height - 30 - axisTextSize
					- i * gridSpacing, axis_x - 1, height - 30 - axisTextSize
					- i * gridSpacing, paint);

			paint.setColor(yLabelColor);

			//Y轴数字
			Rect gridLabelBounds = new Rect(); //用来判断画Y轴数字的宽度
			paint.getTextBounds(s2, 0, s2.length(), gridLabelBounds);

			// Right-aligned 3 px left of the tick, and moved down half its height so it centres on
			// the line.
			canvas.drawText(s2, (axis_x - 20 - 3 - gridLabelBounds.width()),
					height - 30 - axisTextSize - i * gridSpacing
							+ (int) (gridLabelBounds.height() * 0.5f), paint);

			//参考线
			paint.setColor(gridColor);

			// The gridline starts just right of the Y axis, so it does not cover it.
			canvas.drawLine(axis_x - 1 + 15 + 3, height - 30 - axisTextSize - i
					* gridSpacing, width - 20, height - 30 - axisTextSize - i
					* gridSpacing, paint);

		}

		int labelTextSize = 12;
		int x_gap_width = 30;
		int charsPerLine = 5;
		// More points mean a narrower gap, a smaller font and fewer characters per label line.
		// Fewer than 7 points keeps 30, 12 and 5.
		if (pointCount >= 25)
		{
			x_gap_width = 10;
			labelTextSize = 6;
			charsPerLine = 2;
		}
		else if (pointCount >= 15)
		{
			x_gap_width = 15;
			labelTextSize = 8;
			charsPerLine = 2;
		}
		else if (pointCount >= 10)
		{
			x_gap_width = 20;
			labelTextSize = 10;
			charsPerLine = 3;
		}
		else if (pointCount >= 7)
		{
			x_gap_width = 30;
			labelTextSize = 12;
			charsPerLine = 4;
		}

		labelTextSize = UiLayoutHelper.spToPx(context, labelTextSize);

		// A labelCharsPerLine of 0 or less keeps the value chosen from the point count.
		if (labelCharsPerLine > 0)
			charsPerLine = labelCharsPerLine; //横坐标标签每行字数

		int left_interval_width = axis_x + 3 + x_gap_width; //第一个点的左侧起始位置
		// Free width is shared among the points. For example, width 720, axis_x 80 and 5 points
		// give (720 - 20 - 113 - 150) / 5 = 87.
		int x_width = (width - 20 - (left_interval_width) - pointCount * x_gap_width) / pointCount;
		// Clamped to the range 3..90 px per point.
		if (x_width < 3)
			x_width = 3; //屏幕不够显示，缩小间隔

		if (x_width > 90)
			x_width = 90; //太宽
		// For each point this holds centre x, top y and colour. They are filled in the first pass
		// so that the lines and circles can be drawn later over all the text.
		int[][] xy = new int[pointCount][3];

		for (int i = 0; i < pointCount; i++)
		{
			s = data.labels[i];
			float value = data.values[i];

			// Height is proportional to value over yAxisMax. For example, 730 of 750 with 274 px
			// gives 266.
			int pointHeight = (int) ((value / yAxisMax) * ydot_space);
			// Zero or negative values get 1 px, so their point sits just above the X axis.
			if (pointHeight <= 0)
				pointHeight = 1;
			int pointColor = -13399555;

			// The switch cases pair up, so the five colours repeat every 5 points.
			if (colorCycle)
			{
				//每个点颜色不同，每5个点颜色循环使用
				switch (i % 10)
				{
				case 0:
				case 5:
					pointColor = -13399555;
					break;
				case 1:
				case 6:
					pointColor = -76544;
					break;
				case 2:
				case 7:
					pointColor = -10371041;
					break;
				case 3:
				case 8:
					pointColor = -28348;
					break;
				case 4:
				case 9:
					pointColor = -14881045;
					break;
				}
			}
			else
			{
				//设置单色
				pointColor = singleColor;
			}

			// Left edge of slot i. Slots are x_width wide and separated by x_gap_width.
			int px = left_interval_width + (x_width + x_gap_width) * i;
			int py = height - 30 - axisTextSize - 2 - pointHeight;

			xy[i][0] = (int) (px + x_width * 0.5f);
			xy[i][1] = py;
			xy[i][2] = pointColor;

			//绘制数字
			paint.setColor(Color.BLACK);
			// Value labels always use black at size 16, whatever textSize and xLabelColor are.
			paint.setTextSize(16);

			//计算前, 算出数字,文字所占的高和宽
			String value_str = String.valueOf(value);
			Rect valueBounds = new Rect();
			paint.getTextBounds(value_str, 0, value_str.length(),
					valueBounds);
			// Centred horizontally on the point and lifted by the text height above it.
			canvas.drawText(value_str, xy[i][0]
					- (int) (valueBounds.width() * 0.5f), py
					- valueBounds.height(), paint);

			paint.setColor(xLabelColor);
			//底部X轴文字

			if (autoLabelSize)
			{
				paint.setTextSize(labelTextSize);
			}
			else
			{
				// This overwrites labelTextSize, so the line offsets below also use axisTextSize.
				labelTextSize = axisTextSize;
				paint.setTextSize(labelTextSize);
			}

			int labelLength = s.length();
			// Long labels are split into two lines of charsPerLine characters each. For example, with
			// charsPerLine 4, "ABCDEFGHIJ" becomes "ABCD" and "EFGH", and the rest is dropped.
			if (labelLength > charsPerLine)
			{
				String firstLine;
				String secondLine;

				firstLine = s.substring(0, charsPerLine);

				//控制第二行长度
				if (labelLength > (charsPerLine << 1))
					secondLine = s.substring(charsPerLine, (charsPerLine << 1));
				else
					secondLine = s.substring(charsPerLine, labelLength);

				Rect firstLineBounds = new Rect(); //底部信息, 用来判断画X轴字符串的宽度
				paint.getTextBounds(firstLine, 0, firstLine.length(), firstLineBounds);

				int text_w = (int) (firstLineBounds.width() * 0.5f);
				// The first line's baseline sits one labelTextSize below the axis baseline, and
				// the second line's one more below that.
				canvas.drawText(firstLine, (x_width / 2) + px - text_w, height
						- 30 - axisTextSize + labelTextSize, paint);

				Rect secondLineBounds = new Rect(); //底部信息, 用来判断画X轴字符串的宽度
				paint.getTextBounds(secondLine, 0, secondLine.length(), secondLineBounds);
				text_w = (int) (secondLineBounds.width() * 0.5f);
				canvas.drawText(secondLine, (x_width / 2) + px - text_w, height
						- 30 - axisTextSize + labelTextSize + labelTextSize, paint);
			}
			else
			{
				Rect firstLineBounds = new Rect(); //底部信息, 用来判断画X轴字符串的宽度
				paint.getTextBounds(s, 0, s.length(), firstLineBounds);
				int text_w = (int) (firstLineBounds.width() * 0.5f);
				// A single-line label sits 2 px lower than the first of two lines.
				canvas.drawText(s, (x_width / 2) + px - text_w, height
						- 30 - axisTextSize + labelTextSize + 2, paint);
			}
		}

		//绘制点
		int size = pointRadius;

		// Set only after the text is drawn, so it affects the connecting lines.
		paint.setStrokeWidth(lineWidth);

		// Each segment is drawn after circle i and before circle i+1. The next circle therefore
		// covers the segment's end.
		for (int i = 0; i < pointCount; i++)
		{
			paint.setColor(xy[i][2]);
			canvas.drawCircle(xy[i][0], xy[i][1], size, paint);
			int next = i + 1;
			if (next < pointCount)
			{
				paint.setColor(lineColor);
				//折线颜色
				canvas.drawLine(xy[i][0], xy[i][1], xy[next][0], xy[next][1],
						paint);
			}

		}

		//绘制标题
		if ((data.text != null) && (data.text != ""))
		{
			paint.setColor(titleColor);
			paint.setTextSize(titleSize);

			Rect titleBounds = new Rect();
			paint.getTextBounds(data.text, 0, data.text.length(), titleBounds);

			// Right-aligned 10 px from the right edge, with its baseline at y=20.
			canvas.drawText(data.text, width - titleBounds.width() - 10, 20,
					paint);
		}
		return bmp;
	}

	/**
	 * 设置X,Y轴标签字号
	 */
	public void setAxisTextSize(int size)
	{
		// Clamped to 3..36 before conversion. Later calls replace the earlier value.
		if (size < 3)
			size = 3;
		if (size > 36)
			size = 36;
		axisTextSize = UiLayoutHelper.spToPx(context, size);
	}

	/**
	 *	设置图表大小
	 */
	public void setSize(int w, int h)
	{
		// If either value is under 100, the call is ignored and neither dimension changes.
		if ((w < 100) || (h < 100))
			return;
		width = w;
		height = h;
	}

	/**
	 * X轴标签使用自适应字号 (默认开启), 关闭时使用轴标签字号
	 */
	public void setAutoLabelSize(boolean on)
	{
		autoLabelSize = on;
	}

	/**
	 * 分色/单色
	 */
	public void setColorCycle(boolean on, int color)
	{
		// The colour is stored even when cycling is on, and is used only when it is off.
		colorCycle = on;
		singleColor = color;
	}

	/**
	 * 设置点的大小
	 */
	public void setPointRadius(int size)
	{
		// Zero or negative sizes become 1 before conversion.
		if (size <= 0)
			size = 1;
		pointRadius = UiLayoutHelper.dpToPx(context, size);
	}

	/**
	 * 设置折线颜色
	 */
	public void setLineColor(int color)
	{
		lineColor = color;
	}

	/**
	 * 设置横坐标标签每行字数
	 */
	public void setLabelCharsPerLine(int val)
	{
		// A value of 0 or less lets drawChart pick from the point count.
		labelCharsPerLine = val;
	}
}
