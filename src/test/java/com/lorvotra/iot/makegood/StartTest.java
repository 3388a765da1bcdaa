/*
 * Checks start-up, language choice, the back key, the left panel and the overlay panels. It mostly
 * reads view visibility, the main content's x position and the latest toast. Several tests open
 * the home page directly through AppState.controller.openPage instead of logging in. Where a
 * setting must carry over to a later start, the test closes one AppRun and opens another.
 */
package com.lorvotra.iot.makegood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.app.prefs.Prefs;
import com.lorvotra.iot.makegood.model.ConfigInfo;
import com.lorvotra.iot.makegood.strings.StringTable;
import com.lorvotra.iot.makegood.ui.OverlayManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J1 start, J2 language, J19 back key, J20 side panel, J22 overlays.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private AppRun app;

	@After
	public void tearDown() {
		app.close();
	}

	@Test
	public void firstStartShowsTheSplashThenTheLanguagePage() {
		app = new AppRun();
		assertEquals(View.VISIBLE, app.view(R.id.launch_layout).getVisibility());
		// Four seconds of looper time lets the splash time out.
		app.idle(4000);
		assertEquals(View.GONE, app.view(R.id.launch_layout).getVisibility());
		assertTrue(app.texts().contains("简体中文"));
		app.close();

		// the same day again: no splash
		app = new AppRun();
		assertEquals(View.GONE, app.view(R.id.launch_layout).getVisibility());
	}

	@Test
	public void choosingChineseShowsTheLoginPageInChineseAndIsKept() {
		app = new AppRun();
		ListView languages = app.view(2102);
		// Row 1 is Chinese, and the choice is stored as "CN".
		languages.performItemClick(languages.getChildAt(1), 1, 1);
		app.idle(100);
		assertEquals("CN", Prefs.getString("language", ""));
		assertTrue(app.texts().contains(StringTable.texts[9])); // forgot password
		app.close();

		app = new AppRun();
		assertTrue(app.texts().contains(StringTable.texts[9]));
		// The English entry is absent, so the stored language is applied at start and the language
		// page is skipped.
		assertFalse(app.texts().contains("English"));
	}

	@Test
	public void backOnTheHomePageAsksOnceThenFinishes() {
		app = new AppRun();
		AppState.controller.openPage(4);
		app.activity.onBackPressed();
		assertEquals("Press return key again to exit.", ShadowToast.getTextOfLatestToast());
		assertFalse(app.activity.isFinishing());
		// No time passes between the two presses, so the second one finishes the activity.
		app.activity.onBackPressed();
		assertTrue(app.activity.isFinishing());
	}

	@Test
	public void backClosesTheOpenOverlayBeforeLeaving() {
		app = new AppRun();
		// Back is used up by hiding layer 5 instead of reaching the exit prompt.
		OverlayManager.showInfoPanel("t", "b", "Cancel", "OK", null);
		app.activity.onBackPressed();
		assertEquals(View.GONE, app.view(R.id.win_content_layout5).getVisibility());
		assertFalse(app.activity.isFinishing());
	}

	@Test
	public void theMenuButtonAndADragOpenTheLeftPanelAndItsEntriesWork() {
		app = new AppRun();
		app.idle(3500); // no drag while the splash shows
		AppState.controller.openPage(4);
		View main = app.view(R.id.main_content_layout);
		app.tap(401);
		app.idle(1000);
		// The panel opens by sliding the main content right, so an x above 0 means the panel is
		// open.
		assertTrue(main.getX() > 0);
		app.tap(3011); // Language
		app.idle(1000);
		// Choosing an entry slides the content back to 0 and shows that entry's page.
		assertEquals(0f, main.getX(), 0f);
		assertTrue(app.texts().contains("简体中文"));

		AppState.controller.openPage(4);
		long t = SystemClock.uptimeMillis();
		// A drag that starts 5 px from the left edge and moves 145 px right opens the panel just
		// as the button does, leaving x past 150.
		app.activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 200, 0));
		app.activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 205, 0));
		app.activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 150, 205, 0));
		app.idle(1000);
		assertTrue(main.getX() > 150);
		// Back closes the open panel first.
		app.activity.onBackPressed();
		app.idle(1000);
		assertEquals(0f, main.getX(), 0f);
	}

	@Test
	public void overlaysShowAnswerAndHide() {
		app = new AppRun();
		View win4 = app.view(R.id.win_content_layout4);
		View win5 = app.view(R.id.win_content_layout5);
		OverlayManager.showProgress(0, 27, -1);
		assertEquals(View.VISIBLE, win4.getVisibility());
		assertTrue(app.texts().contains("Acquiring network data, please wait…"));
		OverlayManager.hideProgress();
		assertEquals(View.GONE, win4.getVisibility());

		OverlayManager.showOptionList(10005, new String[] {"", "Edit", "Delete", "Cancel"}, new ConfigInfo());
		// An empty first label hides the option at 1001, while "Edit" shows at 1006. Tapping 1008
		// then closes layer 5.
		assertEquals(View.GONE, app.view(1001).getVisibility());
		assertEquals(View.VISIBLE, app.view(1006).getVisibility());
		app.tap(1008);
		assertEquals(View.GONE, win5.getVisibility());

		OverlayManager.showInfoPanel("Title", "Sure?", "Cancel", "OK", null);
		// Tapping 208 answers the info panel and closes it.
		app.tap(208);
		assertFalse(OverlayManager.isInfoShowing());
		assertEquals(View.GONE, win5.getVisibility());

		OverlayManager.showDeviceTypeList();
		ListView types = app.view(2011);
		assertEquals(6, types.getAdapter().getCount());
		types.performItemClick(types.getChildAt(4), 4, 4);
		// Position 4 maps to type 5, because types are numbered from 1.
		assertEquals(5, OverlayManager.selectedDeviceType);
		assertEquals(View.GONE, win5.getVisibility());
	}
}
