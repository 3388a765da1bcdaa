package com.lorvotra.iot.makegood;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import makegood.stubs.Stubs;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app the way its users do: MainActivity built by Robolectric, the stubs/ server and
 * gateway on 127.0.0.1, taps on the views on screen. Used by the tests and the launcher.
 */
public class AppRun {
	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public static Stubs stubs;

	/**
	 * A process start: AppState keeps what a new process would not, so the statics the start reads
	 * are set back first. The stubs start once, with the key and seed the app decoded.
	 */
	public AppRun() {
		AppState.languageSet = false;
		AppState.controller = null;
		AppState.startupPhase = 0;
		AppState.socketLoggedIn = false;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		if (stubs == null) {
			try {
				stubs = Stubs.start(AppState.configParts[4], Integer.parseInt(AppState.configParts[5]));
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
		System.setProperty("makegood.server", stubs.getBaseUrl());
		System.setProperty("makegood.device", stubs.getDeviceAddress());
		idle(300);
	}

	/** Lets the main looper run for ms of its clock. */
	public void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper until the condition holds: replies come from other threads. */
	public void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; on screen: " + texts());
			}
			idle(100);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public <T extends View> T view(int id) {
		return activity.getWindow().getDecorView().findViewById(id);
	}

	/** A finger down and up on the view, as the spec buttons get it. */
	public void tap(int id) {
		View v = view(id);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		idle(100);
	}

	/** Types into an edit field of the page. */
	public void type(int id, String text) {
		((android.widget.EditText) view(id)).setText(text);
	}

	/** Picks English on the language page of a first start: the login page opens. */
	public void english() {
		android.widget.ListView languages = view(2102);
		languages.performItemClick(languages.getChildAt(0), 0, 0);
		idle(100);
	}

	/** Registers through the register page; success logs in. */
	public void register(String user, String password) {
		tap(1110);
		waitFor(() -> ((android.widget.ImageView) view(1207)).getDrawable() != null);
		type(1202, user);
		type(1203, password);
		type(1204, password);
		type(1205, user + "@example.com");
		type(1206, stubs.getLastAuthCode());
		tap(1210);
		tap(1212);
		waitFor(() -> AppState.startupPhase == 4);
	}

	/**
	 * Logs in a new user whose home has the room "Study" with devices of the types and the empty
	 * room "Garage" (made in the stub's store, as the app caches its room list); returns the
	 * device ids.
	 */
	public int[] home(String user, int... types) {
		english();
		int userId = stubs.addUser(user, "secret1", user + "@example.com");
		int room = stubs.addRoom(userId, "Study", "");
		stubs.addRoom(userId, "Garage", "");
		int[] ids = new int[types.length];
		for (int i = 0; i < types.length; i++) {
			ids[i] = stubs.addDevice(userId, room, types[i]);
		}
		login(user);
		return ids;
	}

	/** Logs the user in with the password "secret1" from the login page. */
	public void login(String user) {
		type(1102, user);
		type(1103, "secret1");
		tap(1106);
		waitFor(() -> AppState.startupPhase == 4 && AppState.socketLoggedIn);
	}

	/** Taps the room at the position of the home page's list. */
	public void openRoom(int position) {
		android.widget.ListView rooms = view(410);
		waitFor(() -> rooms.getChildCount() > position);
		rooms.performItemClick(rooms.getChildAt(position), position, 0);
		idle(100);
	}

	/** Whether the row at the position shows its room header when the list, scrolling up, binds it after the row below. */
	public static boolean headerScrollingUp(android.widget.ListView list, int position) {
		list.getAdapter().getView(position + 1, null, list);
		return list.getAdapter().getView(position, null, list).findViewById(R.id.device_list_item_img1).getVisibility() == View.VISIBLE;
	}

	/** The texts of the shown TextViews, in drawing order. */
	public List<String> texts() {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Ends the activity as the system does, which also clears the layout registries. */
	public void close() {
		controller.pause().stop().destroy();
	}
}
