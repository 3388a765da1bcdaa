/*
 * Robolectric tests for a room's devices, the key editor, timers, key associations and the list of
 * all devices, run against the stub gateway. The helpers login and room build an AppRun, set up a
 * home with devices of the given types and open the room list. row, click, text and image address
 * views inside rows of the room list, found again on each call. Icons are compared by the resource
 * their drawable came from. Stub key states are read by device id, and index 0 is key 1.
 */
package com.lorvotra.iot.makegood;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * J12-J16: a room's devices switched through the gateway, names and icons, timers, key
 * associations and the list of all devices.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
	/**
	 * Assigned inside the helpers or by the test, so that tearDown closes the current run.
	 */
	private AppRun app;

	@After
	public void tearDown() {
		app.close();
	}

	@Test
	public void keysSwitchThroughTheGatewayAndTheIconsFollow() {
		// The ids come back in the order of the types, so ids[0] is the type 2 device and ids[1]
		// the type 5 device.
		int[] ids = room("rooms1", 2, 5);
		click(0, R.id.room_device_button1);
		// The test waits for both the stub state and the icon, so the app has shown the gateway's
		// reply.
		app.waitFor(() -> AppRun.stubs.getKeyStates(ids[0])[0] == 1 && image(0, R.id.room_device_icon1) == R.drawable.p0130015);
		click(0, R.id.room_device_switch_on);
		app.waitFor(() -> AppRun.stubs.getKeyStates(ids[0])[1] == 1 && image(0, R.id.room_device2_icon1) == R.drawable.p0130015);
		click(0, R.id.room_device_switch_off);
		app.waitFor(() -> image(0, R.id.room_device_icon1) == R.drawable.p0130016);
		// new int[4] is all zeros, so after switching off no key of this device may still be on.
		assertArrayEquals(new int[4], AppRun.stubs.getKeyStates(ids[0]));

		click(1, R.id.room_device5_icon2); // open the curtain
		app.waitFor(() -> AppRun.stubs.getKeyStates(ids[1])[0] == 1);
		click(1, R.id.room_device5_icon4); // close it
		app.waitFor(() -> AppRun.stubs.getKeyStates(ids[1])[2] == 1);
		// Opening set index 0 and closing set index 2. The expected array also requires index 0 to
		// be cleared again.
		assertArrayEquals(new int[] {0, 0, 1, 0}, AppRun.stubs.getKeyStates(ids[1]));

		app.activity.onBackPressed();
		// home creates the room Garage with no devices, and position 1 is expected to show it.
		app.openRoom(1);
		app.waitFor(() -> app.view(5505).getVisibility() == View.VISIBLE);
		assertEquals("The room is empty.", ((TextView) app.view(5505)).getText().toString());
	}

	@Test
	public void theNamesAndIconOfAKeyAreSavedAndShown() {
		room("edit1", 1);
		click(0, R.id.room_device_button4); // key 1: edit
		app.type(5603, "Desk");
		app.type(5605, "Lamp");
		app.tap(5608); // an icon from the album, cropped
		app.idle(200);
		ShadowActivity screen = shadowOf(app.activity);
		// Two activity results are fed in order: first the album pick, which returns a content
		// Uri, then the crop, which returns a 64 by 64 bitmap in the "data" extra.
		screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
		app.tap(5612);
		app.waitFor(() -> "Lamp".equals(text(0, R.id.room_device_text1)));
		assertEquals("Desk", text(0, R.id.room_device_item_text));
		// A custom icon is shown as a BitmapDrawable, not as one loaded from a resource.
		assertTrue(((ImageView) row(0).findViewById(R.id.room_device_icon1)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void aTimerIsSavedAndShownUnderTheKey() {
		room("timer1", 1);
		click(0, R.id.room_device_button2); // key 1: timing on
		app.type(5204, "7");
		app.type(5206, "5");
		app.type(5208, "22");
		// The hours and minutes 7, 5, 22 and 30 must show zero-padded, as 07:05 and 22:30.
		app.type(5210, "30");
		app.tap(5213); // Monday
		app.tap(5217); // Friday
		app.tap(5226);
		app.waitFor(() -> "Timing on 07:05".equals(text(0, R.id.room_device_text2)));
		// trim removes any spaces around the day names.
		assertEquals("Mon Fri", text(0, R.id.room_device_text2a2).trim());
		assertEquals("Timing off 22:30", text(0, R.id.room_device_text3));
	}

	@Test
	public void aTimerThatEndsBeforeItStartsIsRefused() {
		room("timer2", 1);
		click(0, R.id.room_device_button3); // key 1: timing off
		app.type(5204, "22");
		// The start is 22 and the end is 7, so the end comes first and the timer is refused.
		app.type(5208, "7");
		app.tap(5226);
		assertEquals("Error: end time must be later than start time.", ShadowToast.getTextOfLatestToast());
		// The phase must still be 12, so the editor page was not left.
		assertEquals(12, AppState.startupPhase);
	}

	@Test
	public void anotherKeyIsLinkedAndUnlinkedAndTheMarkersFollow() {
		room("link1", 1, 1);
		click(0, R.id.room_device_button4); // the first device's key 1
		app.tap(5610); // the keys that control it
		// linked() is null until the list shows, so this waits both for the list and for the
		// unlinked state.
		app.waitFor(() -> linked() == Boolean.FALSE);
		secondKey().performClick();
		app.waitFor(() -> "Associated".equals(ShadowToast.getTextOfLatestToast()) && linked() == Boolean.TRUE);
		app.activity.onBackPressed();
		// Two presses of back return to the room page, where the rows' tag markers are checked.
		app.activity.onBackPressed();
		// Row 1 may not exist yet when the page returns, so its presence is part of the wait.
		app.waitFor(() -> row(1) != null && image(0, R.id.room_device_tag1) == R.drawable.p0020004);
		assertEquals(R.drawable.p0160003, image(1, R.id.room_device_tag1));

		click(0, R.id.room_device_button4);
		app.tap(5610);
		// The same key is opened again, now linked, and the second click must undo the link.
		app.waitFor(() -> linked() == Boolean.TRUE);
		secondKey().performClick();
		app.waitFor(() -> "Canceled".equals(ShadowToast.getTextOfLatestToast()) && linked() == Boolean.FALSE);
	}

	@Test
	public void aLongPressedDeviceIsDeletedByTheGateway() {
		// The first device's id, used to check that the stub forgot it.
		int id = login("all1", 1, 2)[0];
		app.tap(411); // all devices
		ListView all = app.view(6002);
		app.waitFor(() -> all.getChildCount() == 2);
		// The long press goes to the row's inner layout, not to the row view.
		all.getChildAt(0).findViewById(R.id.device_list_item_Layout2).performLongClick();
		app.idle(100);
		assertTrue(app.texts().contains("Are you sure to delete the device?"));
		app.tap(209);
		app.waitFor(() -> all.getChildCount() == 1 && "Deleted.".equals(ShadowToast.getTextOfLatestToast()));
		// Null key states mean the stub no longer holds the device.
		assertNull(AppRun.stubs.getKeyStates(id));
	}

	@Test
	public void theNextUserSeesNoneOfThePreviousUsersDevices() {
		login("prev1", 1, 2);
		app.tap(411); // all devices
		app.waitFor(() -> ((ListView) app.view(6002)).getChildCount() == 2);
		app.tap(3013); // left panel: Exit

		// The second user is created in the stub after the exit, with one device in one room.
		int user = AppRun.stubs.addUser("next1", "secret1", "next1@example.com");
		AppRun.stubs.addDevice(user, AppRun.stubs.addRoom(user, "Hall", ""), 1);
		app.login("next1");
		app.tap(411);
		// Only the new user's single device may appear.
		app.waitFor(() -> ((ListView) app.view(6002)).getChildCount() == 1);
		app.activity.onBackPressed();
		room(0, 1);
		click(0, R.id.room_device_button4);
		app.tap(5610); // the keys that control it
		// The association list must also hold just that one device.
		app.waitFor(() -> ((ListView) app.view(5303)).getChildCount() == 1);
	}

	@Test
	public void roomHeadersFollowTheRowAboveWhenTheListsScrollUp() {
		app = new AppRun();
		app.english();
		int user = AppRun.stubs.addUser("head1", "secret1", "head1@example.com");
		int study = AppRun.stubs.addRoom(user, "Study", "");
		AppRun.stubs.addDevice(user, study, 1);
		AppRun.stubs.addDevice(user, study, 1);
		AppRun.stubs.addDevice(user, AppRun.stubs.addRoom(user, "Hall", ""), 1);
		app.login("head1");
		app.tap(411); // all devices
		ListView all = app.view(6002);
		app.waitFor(() -> all.getChildCount() == 3);
		// headerScrollingUp binds row 2 before row 1, as an upward scroll does. false means row
		// 1's header image must stay hidden.
		assertEquals(false, AppRun.headerScrollingUp(all, 1));
		app.activity.onBackPressed();
		// Room position 0 must show two devices, matching the two added to Study.
		room(0, 2);
		click(0, R.id.room_device_button4);
		app.tap(5610); // the keys that control it
		ListView keys = app.view(5303);
		// The test waits for three rows before binding, as headerScrollingUp reads rows 1 and 2.
		app.waitFor(() -> keys.getChildCount() == 3);
		assertEquals(false, AppRun.headerScrollingUp(keys, 1));
	}

	private int[] login(String user, int... types) {
		app = new AppRun();
		// Starts a fresh AppRun and returns the device ids in the order of the types.
		return app.home(user, types);
	}

	/** As login, then the room page of "Study" shows the devices. */
	private int[] room(String user, int... types) {
		int[] ids = login(user, types);
		// The row count expected is the number of device types given.
		room(0, types.length);
		return ids;
	}

	/** Opens the room at the position of the home page's list; it shows the devices. */
	private void room(int position, int devices) {
		app.openRoom(position);
		// The list is looked up again on each poll, so a page rebuilt while waiting is still
		// found.
		app.waitFor(() -> ((ListView) app.view(5504)).getChildCount() == devices);
	}

	private View row(int position) {
		return ((ListView) app.view(5504)).getChildAt(position);
	}

	private void click(int position, int id) {
		row(position).findViewById(id).performClick();
		app.idle(100);
	}

	private String text(int position, int id) {
		return ((TextView) row(position).findViewById(id)).getText().toString();
	}

	private int image(int position, int id) {
		// Returns the resource id the row icon's drawable was created from.
		return shadowOf(((ImageView) row(position).findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Key 1 of the second device in the association list, or null before the list shows. */
	private View secondKey() {
		View row = ((ListView) app.view(5303)).getChildAt(1);
		// Returns null while the list has fewer than two rows.
		return row == null ? null : row.findViewById(R.id.device_list_item_sw1);
	}

	/** Whether that key controls the selected key (null before the list shows). */
	private Boolean linked() {
		View key = secondKey();
		// The boolean is boxed through Boolean.valueOf, which returns the shared TRUE or FALSE, so
		// the callers' == checks against Boolean.TRUE and Boolean.FALSE hold.
		return key == null ? null : shadowOf(((ImageView) key).getDrawable()).getCreatedFromResId() == R.drawable.p0130015;
	}
}
