package com.lorvotra.iot.makegood;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.model.ListData;
import com.renrolin.chart.line.LineChart;
import com.sollevex.ui.ChartView;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * J18: the history chart of a month shows the switch commands the gateway carried out each day.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartTest {
	private AppRun app;

	@After
	public void tearDown() {
		app.close();
	}

	@Test
	public void afterTwoSwitchesTodayHasTwoOnThisMonthsChart() {
		app = new AppRun();
		int id = app.home("chart1", 1)[0];
		app.openRoom(0);
		ListView devices = app.view(5504);
		app.waitFor(() -> devices.getChildCount() == 1);
		for (int state = 1; state >= 0; state--) {
			int expected = state;
			devices.getChildAt(0).findViewById(R.id.room_device_button1).performClick();
			app.waitFor(() -> AppRun.stubs.getKeyStates(id)[0] == expected && key(devices) == (expected == 1 ? R.drawable.p0130015 : R.drawable.p0130016));
		}
		app.activity.onBackPressed();
		app.tap(3009); // left panel: the chart of this month
		ChartView chart = app.view(6803);
		app.waitFor(() -> chart.getDrawable() != null);

		Calendar now = Calendar.getInstance();
		ListData data = new ListData();
		data.words = new String[now.getActualMaximum(Calendar.DAY_OF_MONTH)];
		data.widths = new float[data.words.length];
		for (int i = 0; i < data.words.length; i++) {
			data.words[i] = Integer.toString(i + 1);
		}
		data.widths[now.get(Calendar.DAY_OF_MONTH) - 1] = 2;
		LineChart expected = new LineChart(app.activity);
		expected.setSize(Math.max(chart.getWidth(), 400), Math.max(chart.getHeight(), 300));
		assertTrue(expected.drawChart(data).sameAs(((BitmapDrawable) chart.getDrawable()).getBitmap()));
	}

	private static int key(ListView devices) {
		ImageView icon = devices.getChildAt(0).findViewById(R.id.room_device_icon1);
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}
}
