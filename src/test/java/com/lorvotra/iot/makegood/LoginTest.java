package com.lorvotra.iot.makegood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.app.prefs.Prefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J4: log in with the wrong and the right password, the gateway's socket login, exit.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private AppRun app;

	@After
	public void tearDown() {
		app.close();
	}

	@Test
	public void onlyTheRightPasswordLogsInAndExitReturnsToTheLoginPage() {
		app = new AppRun();
		app.english();
		app.register("lena", "secret1");
		app.waitFor(() -> AppState.networkReady);
		app.tap(3013); // left panel: Exit
		assertEquals(1, AppState.startupPhase);
		assertFalse(AppState.networkReady);

		app.type(1103, "wrong12");
		app.tap(1106);
		app.waitFor(() -> "User does not exist or password error.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, AppState.startupPhase);

		app.type(1103, "secret1");
		app.tap(1106);
		app.waitFor(() -> AppState.startupPhase == 4 && AppState.networkReady);
		assertEquals("secret1", Prefs.getString("password", ""));
	}

	@Test
	public void emptyFieldsAreRefusedWithoutAsking() {
		app = new AppRun();
		app.english();
		app.type(1102, "");
		app.tap(1106);
		assertEquals("Username and password cannot be empty.", ShadowToast.getTextOfLatestToast());
	}
}
