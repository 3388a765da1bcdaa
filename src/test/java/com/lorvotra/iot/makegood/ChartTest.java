/*
 * Robolectric tests with native graphics that check the month chart against pixels drawn
 * independently. The first test switches a key on and then off through the gateway, which is two
 * commands today. It then draws the expected chart with LineChart, using one label per day of the
 * current month and a value of 2 on today, and requires sameAs with the shown bitmap. The second
 * test seeds switches in the stub on three dates and checks that December's picture differs from
 * January's.
 */
package com.lorvotra.iot.makegood;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.model.ListData;
import com.renrolin.chart.line.LineChart;
import com.sollevex.ui.ChartView;

import java.time.LocalDate;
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
	/**
	 * Assigned by each test, so that tearDown closes the run the test made.
	 */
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
		// Runs with state 1 and then 0, which switches the key on and then off.
		for (int state = 1; state >= 0; state--) {
			// An effectively final copy, so the lambda can capture the loop value.
			int expected = state;
			devices.getChildAt(0).findViewById(R.id.room_device_button1).performClick();
			// The test waits for both the stub's key state and the row icon, so the app has
			// handled the reply before the next click.
			app.waitFor(() -> AppRun.stubs.getKeyStates(id)[0] == expected && key(devices) == (expected == 1 ? R.drawable.p0130015 : R.drawable.p0130016));
		}
		app.activity.onBackPressed();
		app.tap(3009); // left panel: the chart of this month
		ChartView chart = app.view(6803);
		app.waitFor(() -> chart.getDrawable() != null);

		Calendar now = Calendar.getInstance();
		ListData data = new ListData();
		// getActualMaximum gives the number of days in the current month, so April gets 30 labels,
		// "1" to "30".
		data.labels = new String[now.getActualMaximum(Calendar.DAY_OF_MONTH)];
		data.values = new float[data.labels.length];
		for (int i = 0; i < data.labels.length; i++) {
			data.labels[i] = Integer.toString(i + 1);
		}
		// The day of the month starts at 1, so on the 15th index 14 gets the value 2 and every
		// other day stays 0.
		data.values[now.get(Calendar.DAY_OF_MONTH) - 1] = 2;
		Bitmap shown = picture(chart);
		LineChart expected = new LineChart(app.activity);
		// The expected chart is drawn at the shown bitmap's size, because sameAs needs equal
		// dimensions as well as equal pixels.
		expected.setSize(shown.getWidth(), shown.getHeight());
		assertTrue(expected.drawChart(data).sameAs(shown));
	}

	@Test
	public void theLastDayOfAMonthIsInThePicture() {
		app = new AppRun();
		app.english();
		int year = LocalDate.now().getYear();
		int user = AppRun.stubs.addUser("chart2", "secret1", "chart2@example.com");
		AppRun.stubs.addSwitches(user, LocalDate.of(year, 1, 1), 5);
		AppRun.stubs.addSwitches(user, LocalDate.of(year, 12, 1), 5);
		// January and December both have 31 days and both have 5 switches on day 1, so only day 31
		// can make their pictures differ.
		AppRun.stubs.addSwitches(user, LocalDate.of(year, 12, 31), 5);
		app.login("chart2");
		app.tap(3009); // left panel: the chart of this month
		ChartView chart = app.view(6803);
		app.waitFor(() -> chart.getDrawable() != null);
		Bitmap january = show(chart, 0); // day 1 alone
		assertFalse(show(chart, 11).sameAs(january)); // December: days 1 and 31
	}

	/** Chooses the month at the position and waits for its picture. */
	private Bitmap show(ChartView chart, int position) {
		Bitmap before = picture(chart);
		GridView months = app.view(6802);
		months.performItemClick(months.getChildAt(position), position, position);
		// This is an identity check: it waits until the ChartView holds a new Bitmap object.
		app.waitFor(() -> picture(chart) != before);
		return picture(chart);
	}

	private static Bitmap picture(ChartView chart) {
		return ((BitmapDrawable) chart.getDrawable()).getBitmap();
	}

	private static int key(ListView devices) {
		ImageView icon = devices.getChildAt(0).findViewById(R.id.room_device_icon1);
		// Gets the resource id the drawable was loaded from, so icons are compared by resource
		// rather than by pixels.
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}
}
