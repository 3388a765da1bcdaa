/*
 * Tests UiLayoutHelper, which turns comma-separated spec rows into views on a RelativeLayout root,
 * along with several widgets it builds. setUp starts a real Activity, initialises the helper and
 * sizes the root so spec coordinates double. It also registers a main-looper handler that copies
 * every message into posted, so tests can check what taps and widgets report. Each test passes its
 * own group number to layoutFromConfig, and a second call with the same group moves the existing
 * views instead of adding new ones.
 */
package com.renrolin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;

import android.app.Activity;
import org.robolectric.Robolectric;

import com.app.model.Config;
import com.app.model.Flags;
import com.app.model.ListData;
import com.renrolin.chart.line.LineChart;
import com.sollevex.ui.CalendarView;
import com.sollevex.ui.CircularSeekBar;
import com.welbetro.grid.AdvancedListView;
import com.welbetro.grid.AnimatedView;
import com.welbetro.grid.DragGridView;
import com.welbetro.grid.OnLoadListener;
import com.welbetro.grid.OnRefreshListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Pages are built from spec rows, laid out again on a size change, and taps reach the root
 * handler.
 */
@RunWith(RobolectricTestRunner.class)
public class UiLayoutHelperTest {

	// id, kind, field 3, expected class: one row for each kind the layout engine builds
	private static final Object[][] KINDS = {
		{1, "0", "", "android.widget.ImageView"},
		{2, "1", "Hello", "android.widget.TextView"},
		{3, "2", "", "com.welbetro.grid.StateImageView"},
		{4, "3", "", "android.widget.RelativeLayout"},
		{5, "4", "", "com.renrolin.widget.container.ContainerView"},
		{6, "5", "", "android.widget.GridView"},
		{7, "6", "hint", "android.widget.EditText"},
		{8, "7", "", "android.widget.ListView"},
		{9, "8", "", "android.widget.ScrollView"},
		{10, "9", "", "com.welbetro.grid.ItemListView"},
		{11, "10", "", "android.widget.HorizontalScrollView"},
		{12, "11", "", "com.welbetro.grid.AdvancedListView"},
		{13, "12", "", "com.welbetro.grid.DragGridView"},
		{14, "13", "", "android.webkit.WebView"},
		{15, "100", "UIColorWheel", "com.sollevex.ui.CircularSeekBar"},
		{16, "100", "UIProgressBar", "com.sollevex.ui.HorizontalSeekBar"},
		{17, "100", "UIPicture", "com.welbetro.grid.AnimatedView"},
		{18, "100", "UIProgressBarV", "com.sollevex.ui.VerticalSeekBar"},
		{19, "100", "UICalendarView", "com.sollevex.ui.CalendarView"},
		{20, "100", "UIChartView", "com.sollevex.ui.ChartView"},
		{21, "100", "UIPaletteView", "com.sollevex.ui.PaletteView"},
		{22, "100", "UIColorView", "com.sollevex.ui.ShapeView"},
		{23, "100", "UICircularProgressView", "com.sollevex.ui.CircularProgressView"},
		{24, "100", "UIPictureShowView", "com.welbetro.grid.PictureShowView"},
		{25, "100", "UIView3D", "com.welbetro.grid.View3DView"},
		{26, "100", "UIAreaMap", "com.welbetro.grid.CountryMapView"},
		{27, "100", "UIPageView", "com.welbetro.grid.PagedLayout"},
	};

	/**
	 * The started Activity, used as the context of every view built here.
	 */
	private Context context;
	private RelativeLayout root;
	/**
	 * Message.obtain(msg) makes copies, because the looper recycles each message after
	 * handleMessage returns.
	 */
	private final List<Message> posted = new ArrayList<Message>();

	@Before
	public void setUp() {
		context = Robolectric.buildActivity(Activity.class).setup().get(); // DragGridView needs an Activity
		Flags flags = new Flags();
		flags.statusBarTransparent = true;
		UiLayoutHelper.init(context, flags);
		root = new RelativeLayout(context);
		root.layout(0, 0, 828, 1472); // twice the 414 x 736 canvas
		UiLayoutHelper.setRoot(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				posted.add(Message.obtain(msg));
			}
		}, root);
	}

	/**
	 * With shift 0, the row for id 3 reads "3,0,2,,30,23,30,12,333333,14,center,abcdef,1,0,0,0,0".
	 * A shift of 5 moves every x by 5 so a second layout can be told apart.
	 */
	private static String[] specs(int shift) {
		String[] rows = new String[KINDS.length];
		for (int i = 0; i < KINDS.length; i++) {
			// x = 10 * id, y = 20 + id, 30 x 12; mode 0 (kind 2 buttons get the timed press listener)
			rows[i] = KINDS[i][0] + ",0," + KINDS[i][1] + "," + KINDS[i][2] + "," + (10 * (Integer) KINDS[i][0] + shift)
					+ "," + (20 + (Integer) KINDS[i][0]) + ",30,12,333333,14,center,abcdef,1,0,0,0,0";
		}
		return rows;
	}

	/**
	 * Views are placed with RelativeLayout margins, so these params hold each view's scaled
	 * position and size.
	 */
	private static RelativeLayout.LayoutParams params(View v) {
		return (RelativeLayout.LayoutParams) v.getLayoutParams();
	}

	@Test
	public void buildsEveryKindAtScaledPlacesAndHandsTapsToTheRootHandler() {
		// Each view must sit at twice its spec values, so id 3 lands at left 60, top 46, size 60 x
		// 24.
		UiLayoutHelper.layoutFromConfig(context, root, specs(0), 1, 3);
		for (Object[] kind : KINDS) {
			int id = (Integer) kind[0];
			View v = root.findViewById(id);
			assertEquals("kind " + kind[1] + " " + kind[2], kind[3], v.getClass().getName());
			assertEquals(20 * id, params(v).leftMargin);
			assertEquals(2 * (20 + id), params(v).topMargin);
			assertEquals(60, params(v).width);
			assertEquals(24, params(v).height);
		}

		View button = root.findViewById(3);
		long t = SystemClock.uptimeMillis();
		// The UP lands 1 px away, inside the tap slop. A press posts one message, and this release
		// adds a second with what 2, arg1 1 and the button itself as obj.
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 70, 50, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 71, 51, 0));
		// Messages go through the handler's queue, so the looper is drained before counting them.
		org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, posted.size());
		assertEquals(2, posted.get(1).what);
		assertEquals(1, posted.get(1).arg1);
		assertSame(button, posted.get(1).obj);
	}

	@Test
	public void aSecondLayoutOfTheSameGroupMovesTheViewsInsteadOfAddingNew() {
		UiLayoutHelper.layoutFromConfig(context, root, specs(0), 1, 4);
		View first = root.findViewById(2);
		int children = root.getChildCount();
		// Same group, with x shifted by 5: the child count stays the same, and id 2 is the same
		// object moved to 2 * 25 = 50.
		UiLayoutHelper.layoutFromConfig(context, root, specs(5), 1, 4);
		assertEquals(children, root.getChildCount());
		assertSame(first, root.findViewById(2));
		assertEquals(2 * 25, params(first).leftMargin);

		// Clearing group 4 leaves the root empty, so the next layout must build new objects.
		UiLayoutHelper.clearViewsOfType(context, root, 4);
		assertEquals(0, root.getChildCount());
		UiLayoutHelper.layoutFromConfig(context, root, specs(0), 1, 4);
		assertTrue(first != root.findViewById(2));
	}

	@Test
	public void aDragBeyondTheTapSlopIsNoTap() {
		UiLayoutHelper.layoutFromConfig(context, root, specs(0), 1, 5);
		View button = root.findViewById(3);
		long t = SystemClock.uptimeMillis();
		// A move of exactly tapSlop leaves the tap area, so the release posts nothing.
		int far = 70 + UiLayoutHelper.tapSlop;
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 70, 50, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, far, 50, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, far, 50, 0));
		org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
		// Only the press message arrives, with arg1 0.
		assertEquals(1, posted.size());
		assertEquals(0, posted.get(0).arg1);
	}

	@Test
	public void aButtonInALaidOutContainerIsPlacedByItsOffsetsInsideIt() {
		String row = ",333333,14,center,abcdef,1,0,"; // fields 8 to 13; then parent id, scroll parent, touch mode
		// Container 4 is kind 3, placed at (40, 24) with size 100 x 50 in spec units.
		UiLayoutHelper.layoutFromConfig(context, root, new String[] {"4,0,3,,40,24,100,50" + row + "0,0,0"}, 1, 6);
		// Measure and layout give the container real bounds before a child is placed in it.
		root.measure(View.MeasureSpec.makeMeasureSpec(828, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1472, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 828, 1472);
		// Button 30 names 4 as its parent, so its offsets (5, 6) double to margins (10, 12) inside
		// the container.
		UiLayoutHelper.layoutFromConfig(context, root, new String[] {"30,0,2,,5,6,10,10" + row + "4,0,0"}, 1, 6);
		View button = root.findViewById(30);
		assertEquals(10, params(button).leftMargin);
		assertEquals(12, params(button).topMargin);
	}

	@Test
	public void aChartWithNoPointsIsNoPicture() {
		ListData data = new ListData();
		data.labels = new String[0];
		data.values = new float[0];
		// Empty labels and values leave nothing to plot, and drawChart must return null.
		assertNull(new LineChart(context).drawChart(data));
	}

	@Test
	public void aGridInTouchModeTwoStillClicksItsItems() {
		// The last field, 2, is the touch mode under test. The grid is 100 x 100 at the origin.
		UiLayoutHelper.layoutFromConfig(context, root, new String[] {"40,0,5,,0,0,100,100,333333,14,center,abcdef,1,0,0,0,2"}, 1, 7);
		GridView grid = root.findViewById(40);
		grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[] {"a"}));
		List<Integer> clicked = new ArrayList<Integer>();
		grid.setOnItemClickListener((parent, view, position, id) -> clicked.add(position));
		((Activity) context).setContentView(root); // an item click needs the grid in a focused window
		org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		// A second of looper time lets the grid's delayed item click run.
		org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, clicked.size());
	}

	@Test
	public void aRightPanelClosedBySlidingOpensAgainWhenDraggedHalfOpen() {
		View slide = new View(context);
		// The middle view is the sliding panel. Its open x is a quarter of the width minus the
		// full width, so a 1080 px screen gives -810.
		UiLayoutHelper.setPanels(2, new View(context), slide, new View(context));
		int open = UiLayoutHelper.screenSize[0] / 4 - UiLayoutHelper.screenSize[0];
		UiLayoutHelper.pressedViewId = 0; // no spec view holds the touch
		// Releasing halfway to the open place snaps the panel fully open.
		dragPanelAndRelease(open / 2);
		assertEquals(open, (int) slide.getX());
		UiLayoutHelper.setPendingMode(1); // e.g. a menu entry closes it
		// Two seconds let the closing slide finish at x 0.
		org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0, (int) slide.getX());
		// A second half drag must open the panel again after it was closed by sliding.
		dragPanelAndRelease(open / 2);
		assertEquals(open, (int) slide.getX());
	}

	/**
	 * Feeds DOWN at 0, then MOVE and UP at x, straight into the panel handler. It then runs the
	 * looper long enough for the snap to finish.
	 */
	private static void dragPanelAndRelease(int x) {
		long t = SystemClock.uptimeMillis();
		UiLayoutHelper.onPanelTouch(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		UiLayoutHelper.onPanelTouch(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, 0, 0));
		UiLayoutHelper.onPanelTouch(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 0, 0));
		org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	// DOWN at the first position, MOVE to the others, UP at the last; the other axis stays at 10
	private static void drag(View v, boolean across, int... at) {
		long t = SystemClock.uptimeMillis();
		// The loop runs at.length + 1 times, and the extra step reuses the last point for UP. So
		// {10, 30, 110, 310} gives five events 20 ms apart.
		for (int i = 0; i <= at.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i < at.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
			int p = at[Math.min(i, at.length - 1)];
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, across ? p : 10, across ? 10 : p, 0));
		}
	}

	@Test
	public void theListRefreshesOnEachPullAndLoadsPageAfterPage() {
		UiLayoutHelper.layoutFromConfig(context, root, specs(0), 1, 6);
		AdvancedListView list = root.findViewById(12);
		final int[] calls = {0, 0}; // refreshes, loads
		list.setOnRefreshListener(new OnRefreshListener() { public void onLoad() { calls[0]++; } });
		list.setOnLoadListener(new OnLoadListener() { public void onLoad() { calls[1]++; } });
		list.setAdapter(new ArrayAdapter<Config>(context, android.R.layout.simple_list_item_1, new Config[] {new Config()}));
		// A 400 x 800 list with one short item keeps the footer in view when the drag stops.
		list.setLayoutParams(new RelativeLayout.LayoutParams(400, 800));
		((Activity) context).setContentView(root); // a list takes touches only when attached
		org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
		// Each pull must raise both counters by one. Reporting a full page before the next pull
		// lets the list load again.
		for (int page = 1; page <= 2; page++) {
			drag(list, false, 10, 30, 110, 310); // pulls the header; the footer is in view when it stops
			assertEquals(page, calls[0]);
			assertEquals(page, calls[1]);
			list.setResultSize(list.getPageSize());
		}
	}

	@Test
	public void aPictureWhoseMaskImageIsMissingStillDraws() {
		UiLayoutHelper.layoutFromConfig(context, root, specs(0), 1, 7);
		AnimatedView picture = root.findViewById(17);
		// No image has this name, and the test passes only if draw completes anyway.
		picture.setMaskImageName("no_such_mask.png");
		picture.draw(new Canvas(Bitmap.createBitmap(60, 24, Bitmap.Config.ARGB_8888)));
	}

	// lays out a 300 x 300 view of the given kind-100 class as id 50, and returns it
	private View bigView(String kind) {
		// The 150 x 150 spec doubles to 300 x 300. Measure and layout give the view that size
		// before it is touched or drawn.
		UiLayoutHelper.layoutFromConfig(context, root, new String[] {"50,0,100," + kind + ",0,0,150,150,333333,14,center,abcdef,1,0,0,0,0"}, 1, 9);
		root.measure(View.MeasureSpec.makeMeasureSpec(828, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1472, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 828, 1472);
		return root.findViewById(50);
	}

	/**
	 * Each event is followed by a draw, because some widgets act on a touch only while drawing.
	 */
	private static void touchAndDraw(View v, int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		v.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theColourWheelSamplesUnderAThumbKeptOnItsCircle() {
		CircularSeekBar wheel = (CircularSeekBar) bigView("UIColorWheel");
		// The background is red, with a blue band from x 200 to 300, so the sampled colour tells
		// where the thumb stopped.
		Bitmap back = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		back.eraseColor(Color.RED);
		Paint blue = new Paint();
		blue.setColor(Color.BLUE);
		new Canvas(back).drawRect(200, 0, 300, 300, blue);
		wheel.setBackGround(back);
		wheel.setForeGround(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		touchAndDraw(wheel, MotionEvent.ACTION_MOVE, 230, 350); // steeply down and right: stops at (187, 242)
		assertArrayEquals(new int[] {255, 0, 0}, wheel.getRGBColor());
		// With radius 150 the circle reaches the view's right edge, so the thumb can rest in the
		// blue band.
		wheel.setCircleR(150);
		touchAndDraw(wheel, MotionEvent.ACTION_MOVE, 300, 150); // the thumb's center on the right edge
		assertArrayEquals(new int[] {0, 0, 255}, wheel.getRGBColor());
	}

	@Test
	public void aTappedDayIsHandedOnAsTheSelectedDate() {
		CalendarView calendar = (CalendarView) bigView("UICalendarView");
		calendar.setHandler(UiLayoutHelper.rootHandler); // the test's recording handler
		calendar.setCurrentDate("2024-3"); // the 1st is a Friday, the sixth cell of the first row
		touchAndDraw(calendar, MotionEvent.ACTION_DOWN, 240, 75); // the draw finds the touched day
		touchAndDraw(calendar, MotionEvent.ACTION_UP, 240, 75);
		org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
		// The tap posts a single message, with what 1 and the chosen day as text.
		assertEquals(1, posted.size());
		assertEquals(1, posted.get(0).what);
		assertEquals("2024-3-1", posted.get(0).obj);
	}

	@Test
	public void aCancelledPressOrDragLeavesTheItemShown() {
		UiLayoutHelper.layoutFromConfig(context, root, specs(0), 1, 8);
		DragGridView grid = root.findViewById(13);
		grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
		grid.setLayoutParams(new RelativeLayout.LayoutParams(400, 800));
		((Activity) context).setContentView(root);
		org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
		for (int pressMs : new int[] {500, 1000}) { // cancelled before and after the drag starts
			long t = SystemClock.uptimeMillis();
			grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
			org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(pressMs));
			grid.dispatchTouchEvent(MotionEvent.obtain(t, t + pressMs, MotionEvent.ACTION_CANCEL, 20, 20, 0));
			org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
			// After each cancel, the first item must still be visible.
			assertEquals(View.VISIBLE, grid.getChildAt(0).getVisibility());
		}
		long t = SystemClock.uptimeMillis(); // a long press below the items starts no drag
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 700, 0));
		org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, grid.getChildAt(0).getVisibility());
	}
}
