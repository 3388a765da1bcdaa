/*
 * Robolectric tests that drive the account pages the way a user would, through AppRun. Each test
 * builds its own AppRun, which resets the AppState statics and starts MainActivity against the
 * shared stubs, then picks English. The tests tap and type by view id and then check
 * AppState.startupPhase, toasts or field texts. Server replies come from other threads, so results
 * that depend on them are awaited with waitFor. Checks made straight after a tap only pass if the
 * page reacts within the 100 ms that tap lets the looper run.
 */
package com.lorvotra.iot.makegood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.Drawable;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvotra.iot.makegood.netconfig.RequestDispatcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J3 register, J5 forgot password, J6 change password, J7 user information, J8 home users.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private AppRun app;

	@After
	public void tearDown() {
		// Pauses, stops and destroys the activity, which clears the layout registries before the
		// next test builds its own run.
		app.close();
	}

	private Drawable image(int id) {
		// Returns the Drawable object itself, so callers can detect a replaced picture by
		// identity.
		return ((ImageView) app.view(id)).getDrawable();
	}

	private String text(int id) {
		return ((TextView) app.view(id)).getText().toString();
	}

	private void waitForToast(String text) {
		// Polls until the latest toast has exactly this text. After 10 s it fails and reports the
		// texts on screen.
		app.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void registerWithANewVerificationCodeLogsIn() {
		app = new AppRun();
		app.english();
		app.tap(1110);
		// The verification image loads asynchronously, so the test waits for a drawable before
		// keeping a reference to it.
		app.waitFor(() -> image(1207) != null);
		Drawable first = image(1207);
		app.tap(1208); // illegible: a new code
		// This is an identity comparison: it passes once the ImageView holds a different Drawable
		// object, even if the pixels were the same.
		app.waitFor(() -> image(1207) != first);
		app.type(1202, "mira");
		app.type(1203, "secret1");
		app.type(1204, "secret1");
		app.type(1205, "mira@example.com");
		// The stub's most recently issued code is typed, so it matches the image that was just
		// requested.
		app.type(1206, AppRun.stubs.getLastAuthCode());
		app.tap(1210);
		app.tap(1212);
		// Phase 4 is the same state AppRun.register and AppRun.login wait for after a successful
		// sign-in.
		app.waitFor(() -> AppState.startupPhase == 4);
		assertEquals("mira", AppState.userName);
	}

	@Test
	public void mismatchedPasswordsAreRefusedOnTheRegisterPage() {
		app = new AppRun();
		app.english();
		app.tap(1110);
		app.type(1202, "nora");
		app.type(1203, "secret1");
		app.type(1204, "secret2");
		app.type(1206, "1234");
		app.tap(1210);
		app.tap(1212);
		assertEquals("Password not match.", ShadowToast.getTextOfLatestToast());
		// The phase must still be 2, so the refusal did not change the page.
		assertEquals(2, AppState.startupPhase);
	}

	@Test
	public void forgotPasswordMailsANewOneThatLogsIn() {
		app = new AppRun();
		app.english();
		// The user is created directly in the stub's store, so no registration through the UI is
		// needed.
		AppRun.stubs.addUser("olga", "secret1", "olga@example.com");
		app.tap(1108);
		assertEquals(5, AppState.startupPhase);
		app.waitFor(() -> image(1504) != null);
		app.type(1502, "olga");
		app.type(1503, AppRun.stubs.getLastAuthCode());
		((EditText) app.view(1503)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		waitForToast("Password reset instructions have been sent to your email address.");

		app.activity.onBackPressed();
		app.type(1102, "olga");
		// The stub's last mail to this user is typed as the password, so a successful login proves
		// the mailed password works.
		app.type(1103, AppRun.stubs.getLastMail("olga"));
		app.tap(1106);
		app.waitFor(() -> AppState.startupPhase == 4);
	}

	/** Left panel "Modify password", then the form. */
	private void changePassword(String old, String password) {
		app.tap(3007);
		// Phase 6 is checked synchronously, so the form must open within the tap's idle time.
		assertEquals(6, AppState.startupPhase);
		app.type(1602, old);
		app.type(1603, password);
		app.type(1604, password);
		app.tap(1605);
	}

	@Test
	public void changedPasswordSignsOutAndTheOldOneIsWrongAfterwards() {
		app = new AppRun();
		app.english();
		app.register("pavel", "secret1");
		changePassword("secret1", "secret2");
		waitForToast("Modified.");
		// After a successful change the app is back at phase 1, where the login fields are.
		assertEquals(1, AppState.startupPhase);

		// Only the password is typed: the name field is expected to still hold the user name.
		app.type(1103, "secret2");
		app.tap(1106);
		app.waitFor(() -> AppState.startupPhase == 4);
		// The old password is now wrong, so this change must be refused with the toast below.
		changePassword("secret1", "secret3");
		waitForToast("You did not enter your old password correctly.");
	}

	@Test
	public void userInformationShowsAndSavesNickAndEmail() {
		app = new AppRun();
		app.english();
		app.register("rita", "secret1");
		app.tap(3001); // left panel: User information
		assertEquals(3, AppState.startupPhase);
		assertEquals("rita", text(1303));
		// AppRun.register sets the email to the user name followed by "@example.com".
		assertEquals("rita@example.com", text(1304));
		assertNotNull(image(1302)); // no icon yet: the placeholder
		app.type(1306, "Rita R.");
		app.type(1308, "rr@example.org");
		((EditText) app.view(1308)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		waitForToast("Saved");
		// After saving, the shown name and email must reflect the new values.
		assertEquals("Rita R.", text(1303));
		assertEquals("rr@example.org", text(1304));
	}

	@Test
	public void homeUsersAreAddedModifiedAndDeleted() {
		app = new AppRun();
		app.english();
		app.register("sven", "secret1");
		app.tap(3005); // left panel: Home users
		assertEquals(7, AppState.startupPhase);
		app.waitFor(() -> RequestDispatcher.pendingRequests == 0); // the list has come
		app.tap(1702); // Add
		assertEquals("New user", text(2701));
		app.type(2702, "kid");
		app.type(2703, "kidpass");
		app.tap(2704);
		app.waitFor(() -> AppState.startupPhase == 7 && ((ListView) app.view(1704)).getCount() == 1);
		app.idle(100);

		ListView users = app.view(1704);
		users.performItemClick(users.getChildAt(0), 0, 0);
		assertEquals("Modify information", text(2701));
		assertEquals("kid", text(2702));
		app.type(2702, "kid2");
		app.type(2703, "kidpass2");
		((EditText) app.view(2703)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		app.waitFor(() -> AppState.startupPhase == 7 && app.texts().contains("kid2"));

		ListView list = app.view(1704);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		assertEquals("Delete: kid2?", text(205));
		app.tap(209);
		app.waitFor(() -> ((ListView) app.view(1704)).getCount() == 0);
	}
}
