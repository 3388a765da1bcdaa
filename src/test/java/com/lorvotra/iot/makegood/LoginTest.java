/*
 * Drives the login page through AppRun taps on numbered views, then checks the shared AppState
 * fields, the stored preferences and the latest toast. Two lower-level checks call HttpUtil and
 * SocketClient directly. Each test builds its own AppRun, and tearDown closes whichever run the
 * field last held. Tests that reopen the app therefore assign each new run to the field. In these
 * assertions AppState.startupPhase 1 is the login page and 4 is the home page.
 */
package com.lorvotra.iot.makegood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.app.prefs.Prefs;
import com.app.util.HttpUtil;
import com.app.wifi.SocketClient;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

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
		// The socket test never creates a run, so the field is still null when tearDown runs after
		// it.
		if (app != null) {
			app.close();
		}
	}

	@Test
	public void onlyTheRightPasswordLogsInAndExitReturnsToTheLoginPage() {
		app = new AppRun();
		app.english();
		app.register("lena", "secret1");
		// Registration finishes its socket login later, so the test waits for it before tapping
		// Exit.
		app.waitFor(() -> AppState.socketLoggedIn);
		app.tap(3013); // left panel: Exit
		assertEquals(1, AppState.startupPhase);
		assertFalse(AppState.socketLoggedIn);

		app.type(1103, "wrong12");
		app.tap(1106);
		// The refusal is seen only as a toast, while the phase stays at 1.
		app.waitFor(() -> "User does not exist or password error.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, AppState.startupPhase);

		app.type(1103, "secret1");
		app.tap(1106);
		app.waitFor(() -> AppState.startupPhase == 4 && AppState.socketLoggedIn);
		// The password that was accepted is stored, not the rejected one typed before it.
		assertEquals("secret1", Prefs.getString("password", ""));
	}

	@Test
	public void theDaysRememberedLoginShowsThatUsersEmail() {
		app = new AppRun();
		app.english();
		AppRun.stubs.addUser("dora", "secret1", "dora@example.com");
		AppRun.stubs.addUser("emil", "secret1", "emil@example.com");
		app.login("dora");
		// Each run is closed before the next one opens, so only persisted state links the three
		// logins.
		app.close();
		app = new AppRun();
		app.login("emil");
		app.close();
		app = new AppRun();
		app.login("dora"); // from the reply kept at this day's login
		app.tap(3001); // left panel: User information
		assertEquals("dora@example.com", ((TextView) app.view(1304)).getText().toString());
	}

	@Test
	public void anEarlierNameWithTheLastAccountsPasswordIsRefused() {
		app = new AppRun();
		app.english();
		AppRun.stubs.addUser("corbin", "alder11", "corbin@example.com");
		AppRun.stubs.addUser("delphine", "birch22", "delphine@example.com");
		// Both accounts log in and exit in turn, so the second account's password is the last one
		// stored when the first name is tried again.
		for (String[] account : new String[][] {{"corbin", "alder11"}, {"delphine", "birch22"}}) {
			app.type(1102, account[0]);
			app.type(1103, account[1]);
			app.tap(1106);
			app.waitFor(() -> AppState.startupPhase == 4 && AppState.socketLoggedIn);
			app.tap(3013); // left panel: Exit
		}

		app.type(1102, "corbin");
		app.type(1103, "birch22");
		app.tap(1106);
		app.waitFor(() -> "User does not exist or password error.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, AppState.startupPhase);
	}

	@Test
	public void emptyFieldsAreRefusedWithoutAsking() {
		app = new AppRun();
		app.english();
		app.type(1102, "");
		app.tap(1106);
		assertEquals("Username and password cannot be empty.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRequestAfterAnErrorStatusStillGoesOut() {
		app = new AppRun();
		String base = System.getProperty("makegood.server");
		// The 404 and the failed image fetch come first, so the final POST shows that earlier
		// errors leave the client able to send.
		assertEquals(404, HttpUtil.fetchText(base + "no_such.php").status);
		assertNull(HttpUtil.fetchBitmap(base + "no_such.png"));
		assertEquals(200, HttpUtil.postText(base + "login.php", new ArrayList()).status);
	}

	@Test
	public void aConnectionResetByThePeerEndsTheReadLoop() throws Exception {
		final List<Object> resets = new ArrayList<Object>();
		// On what 0 it starts SocketClient's read loop. On what 4 it records any message whose
		// text mentions a reset.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					SocketClient.startReadLoop();
				} else if (msg.what == 4 && msg.obj.toString().contains("reset")) {
					resets.add(msg.obj);
				}
			}
		};
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// Clears any connection left in SocketClient's static state by an earlier test.
			SocketClient.disconnect();
			SocketClient.configure(handler, "127.0.0.1", server.getLocalPort(), 5000);
			SocketClient.connect();
			Socket peer = server.accept();
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			// Linger on with a zero timeout makes close send a TCP RST instead of a FIN, so the
			// client reads a connection reset rather than end of stream.
			peer.setSoLinger(true, 0);
			peer.close();
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			SocketClient.disconnect();
		}
		// Exactly one message shows the loop stopped after the first error.
		assertEquals(1, resets.size());
	}
}
