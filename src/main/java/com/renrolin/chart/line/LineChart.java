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

/**
 * Renders ListData as a line chart onto a new width x height ARGB bitmap.
 */
public class LineChart
{

	private int width = 720;

	private int height = 360;

	private Bitmap background;

	private int backgroundColor = Color.WHITE;

	private int textSize = 16;

	private int labelColor = Color.BLACK;

	private int axisColor = Color.BLACK;

	private int gridColor = 0x3F000000;

	private boolean showValues = true;

	private int axisTextSize = 16;

	private int valueColor = Color.BLACK;

	private int titleSize = 16;

	private int titleColor = Color.BLACK;

	private int pointRadius = 5;

	private int lineWidth = 2;

	private int lineColor = Color.RED;

	private float scale = 1;

	private int minGridCount = 10;

	private boolean colorCycle = true;

	private int singleColor = Color.RED; //单色

	private int labelStep = 0; //横坐标标签每行字数, 默认0=自动

	private Context context;

	public LineChart(Context c)
	{
		context = c;
	}

	/**
	 * 绘制折线图, 参数错误或数值过大时返回null
	 */
	public Bitmap drawChart(ListData li)
	{
		Bitmap bmp = null;
		Canvas canvas = null;
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);

		// At least one word, and every word needs a matching value. Surplus values are ignored.
		if ((li.words == null) || (li.widths == null) || (li.words.length == 0)
				|| (li.widths.length < li.words.length))
		{
			Log.e("LineChart", "参数错误!");
			return null;
		}

		int xc = li.words.length;

		if (xc > 60) //最多60个点
			xc = 60;

		// maxy starts at 0, so all-negative data scales as if the maximum were 0. Fractions are
		// truncated.
		int maxy = 0;
		for (int i = 0; i < xc; i++)
		{
			if (li.widths[i] > maxy)
				maxy = (int) li.widths[i];
		}

		//画左Y轴数字
		Rect btminfo = new Rect(); //用来判断画Y轴数字的宽度

		String s = Integer.toString(maxy);
		paint.getTextBounds(s, 0, s.length(), btminfo);
		// Left margin is the width of the largest value's text plus 50 px.
		int axis_x = (btminfo.width() + 15 + 35);

		int ys = 1;

		// ys is the grid step chosen from maxy. For example, maxy 730 gives a step of 50. Values
		// above 1000000000 are rejected with null.
		if (maxy > 1000000000)
		{
			return null;
		}
		else if (maxy > 500000000)
		{
			ys = 50000000;
		}
		else if (maxy > 100000000)
		{
			ys = 10000000;
		}
		else if (maxy > 50000000)
		{
			ys = 5000000;
		}
		else if (maxy > 10000000)
		{
			ys = 1000000;
		}
		else if (maxy > 5000000)
		{
			ys = 500000;
		}
		else if (maxy > 1000000)
		{
			ys = 100000;
		}
		else if (maxy > 500000)
		{
			ys = 50000;
		}
		else if (maxy > 100000)
		{
			ys = 10000;
		}
		else if (maxy > 50000)
		{
			ys = 5000;
		}
		else if (maxy > 10000)
		{
			ys = 1000;
		}
		else if (maxy > 5000)
		{
			ys = 500;
		}
		else if (maxy > 1000)
		{
			ys = 100;
		}
		else if (maxy > 500)
		{
			ys = 50;
		}
		else if (maxy > 300)
		{
			ys = 30;
		}
		else if (maxy > 200)
		{
			ys = 20;
		}
		else if (maxy > 100)
		{
			ys = 10;
		}
		else if (maxy > 50)
		{
			ys = 5;
		}
		else if (maxy > 10)
		{
			ys = 1;
		}
		else
		{
			ys = 1;
		}

		bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bmp);

		//绘制背景
		if (background != null)
		{
			int bgWidth = background.getWidth();
			int bgHeight = background.getHeight();
			float scaleWidht = (float) width / bgWidth;
			float scaleHeight = (float) height / bgHeight;

			paint.setColor(Color.WHITE);
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidht, scaleHeight);
			matrix.postTranslate(0, 0);
			canvas.drawBitmap(background, matrix, paint);
		}
		else
		{
			canvas.drawColor(backgroundColor);
		}

		//绘制主Y轴(直线)
		paint.setColor(axisColor);
		canvas.drawRect(axis_x, 20, axis_x + 3, height - 30 - axisTextSize, paint); //绘制三个像素

		//绘制主X轴(直线)
		canvas.drawRect(axis_x + 3, height - 30 - axisTextSize - 2, width - 20,
				height - 30 - axisTextSize, paint); //绘制两个像素

		//参考线 (直线)
		int dotView = 0;
		int ys2 = maxy;
		// Counts floor(maxy / ys) + 1 steps, so the top line lies above maxy. For example, 730
		// with a step of 50 gives 15 lines and a top value of 750.
		while (ys2 >= 0)
		{
			dotView++;
			ys2 -= ys;
		}

		if (dotView < minGridCount)
			dotView = minGridCount; //最少参考线数
		// Used as the divisor for point heights. It is never zero, since ys >= 1 and dotView >=
		// minGridCount.
		int signInterval = ys * dotView; //Y轴最大刻度值

		// With the defaults this is 360 - 30 - 16 - 40 = 274 px.
		int ydot_space = height - 30 - axisTextSize - 20 - 20; //Y轴刻度区域高度
		int numbewidth = (int) ((float) ydot_space / dotView); //数字间距大小
		for (int i = 1; i <= dotView; i++)
		{
			String s2 = String.format("%.1f",
					UiLayoutHelper.roundToHundredth(UiLayoutHelper
							.roundToHundredth(ys * scale) * i));

			paint.setColor(axisColor);
			canvas.drawLine(axis_x - 20, height - 30 - axisTextSize
					- i * numbewidth, axis_x - 1, height - 30 - axisTextSize
					- i * numbewidth, paint);

			paint.setColor(labelColor);

			//Y轴数字
			Rect bottoninfo2 = new Rect(); //用来判断画Y轴数字的宽度
			paint.getTextBounds(s2, 0, s2.length(), bottoninfo2);

			canvas.drawText(s2, (axis_x - 20 - 3 - bottoninfo2.width()),
					height - 30 - axisTextSize - i * numbewidth
							+ (int) (bottoninfo2.height() * 0.5f), paint);

			//参考线
			paint.setColor(gridColor);

			canvas.drawLine(axis_x - 1 + 15 + 3, height - 30 - axisTextSize - i
					* numbewidth, width - 20, height - 30 - axisTextSize - i
					* numbewidth, paint);

		}

		int text_size_tmp = 12;
		int x_grop_width = 30;
		int barItem = 5;
		// Fewer points get wider gaps, larger label text and more characters per label line.
		if (xc >= 25)
		{
			x_grop_width = 10;
			text_size_tmp = 6;
			barItem = 2;
		}
		else if (xc >= 15)
		{
			x_grop_width = 15;
			text_size_tmp = 8;
			barItem = 2;
		}
		else if (xc >= 10)
		{
			x_grop_width = 20;
			text_size_tmp = 10;
			barItem = 3;
		}
		else if (xc >= 7)
		{
			x_grop_width = 30;
			text_size_tmp = 12;
			barItem = 4;
		}

		text_size_tmp = UiLayoutHelper.spToPx(context, text_size_tmp);

		// A labelStep of 0 or less keeps the value chosen from the point count.
		if (labelStep > 0)
			barItem = labelStep; //横坐标标签每行字数

		int left_interval_width = axis_x + 3 + x_grop_width; //第一个点的左侧起始位置
		// Free width is shared among the points. For example, width 720, axis_x 80 and 5 points
		// give (720 - 20 - 113 - 150) / 5 = 87.
		int x_width = (width - 20 - (left_interval_width) - xc * x_grop_width) / xc;
		if (x_width < 3)
			x_width = 3; //屏幕不够显示，缩小间隔

		if (x_width > 90)
			x_width = 90; //太宽
		int[][] xy = new int[xc][3];

		for (int i = 0; i < xc; i++)
		{
			s = li.words[i];
			float f = li.widths[i];

			// Pixel height above the axis. For example, 730 / 750 * 274 = 266. Zero or negative
			// values are lifted to 1 px so they still show.
			int v = (int) ((f / signInterval) * ydot_space);
			if (v <= 0)
				v = 1;
			int img = -13399555;

			if (colorCycle)
			{
				//每个点颜色不同，每5个点颜色循环使用
				switch (i % 10)
				{
				case 0:
				case 5:
					img = -13399555;
					break;
				case 1:
				case 6:
					img = -76544;
					break;
				case 2:
				case 7:
					img = -10371041;
					break;
				case 3:
				case 8:
					img = -28348;
					break;
				case 4:
				case 9:
					img = -14881045;
					break;
				}
			}
			else
			{
				//设置单色
				img = singleColor;
			}

			int px = left_interval_width + (x_width + x_grop_width) * i;
			int py = height - 30 - axisTextSize - 2 - v;

			// Per point: centre x, y and colour, kept for the later pass that draws points and
			// lines.
			xy[i][0] = (int) (px + x_width * 0.5f);
			xy[i][1] = py;
			xy[i][2] = img;

			//绘制数字
			paint.setColor(Color.BLACK);
			// Value labels always use black at size 16, whatever textSize and valueColor are.
			paint.setTextSize(16);

			//计算前, 算出数字,文字所占的高和宽
			String value_str = String.valueOf(f);
			Rect bottoninfo_value = new Rect();
			paint.getTextBounds(value_str, 0, value_str.length(),
					bottoninfo_value);
			canvas.drawText(value_str, xy[i][0]
					- (int) (bottoninfo_value.width() * 0.5f), py
					- bottoninfo_value.height(), paint);

			paint.setColor(valueColor);
			//底部X轴文字

			if (showValues)
			{
				paint.setTextSize(text_size_tmp);
			}
			else
			{
				text_size_tmp = axisTextSize;
				paint.setTextSize(text_size_tmp);
			}

			int maxstrlen = s.length();
			// Long labels are split into two lines of barItem characters each. For example, with
			// barItem 4, "ABCDEFGHIJ" becomes "ABCD" and "EFGH", and the rest is dropped.
			if (maxstrlen > barItem)
			{
				String s_tmp1;
				String s_tmp2;

				s_tmp1 = s.substring(0, barItem);

				//控制第二行长度
				if (maxstrlen > (barItem << 1))
					s_tmp2 = s.substring(barItem, (barItem << 1));
				else
					s_tmp2 = s.substring(barItem, maxstrlen);

				Rect bottoninfo_1 = new Rect(); //底部信息, 用来判断画X轴字符串的宽度
				paint.getTextBounds(s_tmp1, 0, s_tmp1.length(), bottoninfo_1);

				int text_w = (int) (bottoninfo_1.width() * 0.5f);
				canvas.drawText(s_tmp1, (x_width / 2) + px - text_w, height
						- 30 - axisTextSize + text_size_tmp, paint);

				Rect bottoninfo_2 = new Rect(); //底部信息, 用来判断画X轴字符串的宽度
				paint.getTextBounds(s_tmp2, 0, s_tmp2.length(), bottoninfo_2);
				text_w = (int) (bottoninfo_2.width() * 0.5f);
				canvas.drawText(s_tmp2, (x_width / 2) + px - text_w, height
						- 30 - axisTextSize + text_size_tmp + text_size_tmp, paint);
			}
			else
			{
				Rect bottoninfo_1 = new Rect(); //底部信息, 用来判断画X轴字符串的宽度
				paint.getTextBounds(s, 0, s.length(), bottoninfo_1);
				int text_w = (int) (bottoninfo_1.width() * 0.5f);
				canvas.drawText(s, (x_width / 2) + px - text_w, height
						- 30 - axisTextSize + text_size_tmp + 2, paint);
			}
		}

		//绘制点
		int size = pointRadius;

		paint.setStrokeWidth(lineWidth);

		// Drawn after all text. Each segment covers the circle it starts from and lies under the
		// circle it ends at.
		for (int i = 0; i < xc; i++)
		{
			paint.setColor(xy[i][2]);
			canvas.drawCircle(xy[i][0], xy[i][1], size, paint);
			int next = i + 1;
			if (next < xc)
			{
				paint.setColor(lineColor);
				//折线颜色
				canvas.drawLine(xy[i][0], xy[i][1], xy[next][0], xy[next][1],
						paint);
			}

		}

		//绘制标题
		if ((li.text != null) && (li.text != ""))
		{
			paint.setColor(titleColor);
			paint.setTextSize(titleSize);

			Rect bottoninfo_title = new Rect();
			paint.getTextBounds(li.text, 0, li.text.length(), bottoninfo_title);

			canvas.drawText(li.text, width - bottoninfo_title.width() - 10, 20,
					paint);
		}
		return bmp;
	}

	/**
	 * 设置X,Y轴标签字号
	 */
	public void setAxisTextSize(int size)
	{
		// Clamped to 3..36 sp before converting to px.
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
		// Sizes under 100 in either dimension are ignored, and the previous size is kept.
		if ((w < 100) || (h < 100))
			return;
		width = w;
		height = h;
	}

	/**
	 * X轴标签使用自适应字号 (默认开启), 关闭时使用轴标签字号
	 */
	public void setShowValues(boolean show)
	{
		showValues = show;
	}

	/**
	 * 分色/单色
	 */
	public void setColorCycle(boolean on, int color)
	{
		colorCycle = on;
		singleColor = color;
	}

	/**
	 * 设置点的大小
	 */
	public void setPointRadius(int size)
	{
		// Non-positive radii become 1 dp.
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
	public void setLabelStep(int val)
	{
		labelStep = val;
	}
}
