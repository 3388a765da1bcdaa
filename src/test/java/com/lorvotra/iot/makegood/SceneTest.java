/*
 * Covers scenes: adding the first preset, running and deleting it, and choosing which device keys
 * a scene switches. homeModeAdded registers a fresh user and opens the scene list. It adds the
 * preset, then waits for a single row with layer 1 hidden. The second test seeds rooms and devices
 * in the stub server and reads back key states to see what the scene switched.
 */
package com.lorvotra.iot.makegood;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorvotra.iot.makegood.bitmap.BitmapHelper;
import com.lorvotra.iot.makegood.model.DeviceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J10 scenes (add a preset, run it, delete it) and J11 a scene's devices (tick, key target, save).
 */
@RunWith(RobolectricTestRunner.class)
public class SceneTest {
	private AppRun app;

	@After
	public void tearDown() {
		app.close();
	}

	/** Registers, shows the scenes and adds the preset "Home mode". */
	private ListView homeModeAdded(String user) {
		app = new AppRun();
		app.english();
		app.register(user, "secret1");
		app.waitFor(() -> AppState.socketLoggedIn);
		app.tap(408);
		app.tap(404);
		ListView presets = app.view(803);
		app.idle(100);
		presets.performItemClick(presets.getChildAt(0), 0, 0);
		ListView scenes = app.view(410);
		// A single row together with a hidden layer 1 shows the preset was saved and its page
		// closed.
		app.waitFor(() -> scenes.getChildCount() == 1 && app.view(R.id.win_content_layout1).getVisibility() == View.GONE);
		return scenes;
	}

	@Test
	public void aPresetSceneIsAddedRunAndDeleted() {
		ListView scenes = homeModeAdded("sune");
		scenes.performItemClick(scenes.getChildAt(0), 0, 0);
		// Running a scene first asks for confirmation, naming the scene.
		assertTrue(app.texts().contains("Are you sure to execution scene: Home mode?"));
		app.tap(209);
		app.waitFor(() -> "The scene was successfully executed.".equals(ShadowToast.getTextOfLatestToast()));

		scenes.getOnItemLongClickListener().onItemLongClick(scenes, scenes.getChildAt(0), 0, 0);
		app.tap(1007); // Delete
		app.tap(209);
		app.waitFor(() -> scenes.getAdapter().getCount() == 0);
	}

	@Test
	public void theTickedKeyTargetsAreSavedAndTheSceneSwitchesThem() {
		ListView scenes = homeModeAdded("sina");
		scenes.getOnItemLongClickListener().onItemLongClick(scenes, scenes.getChildAt(0), 0, 0);
		app.tap(1001); // Setting: no devices yet
		// With no devices, the page's list shows the "<empty>" marker.
		app.waitFor(() -> app.view(5105).getVisibility() == View.VISIBLE);
		assertTrue(app.texts().contains("<empty>"));

		// The devices are added after the page opened, so the app sees them only after going back
		// and reopening it.
		int study = AppRun.stubs.addRoom(AppState.userId, "Study", "");
		// This first device's id is kept to read its key states at the end.
		int device = AppRun.stubs.addDevice(AppState.userId, study, 2);
		AppRun.stubs.addDevice(AppState.userId, study, 1);
		AppRun.stubs.addDevice(AppState.userId, AppRun.stubs.addRoom(AppState.userId, "Hall", ""), 5);
		app.activity.onBackPressed();
		ListView home = app.view(410);
		app.waitFor(() -> home.getChildCount() == 1);
		home.getOnItemLongClickListener().onItemLongClick(home, home.getChildAt(0), 0, 0);
		app.tap(1001);
		ListView devices = app.view(5104);
		app.waitFor(() -> devices.getChildCount() == 3);
		assertEquals(false, AppRun.headerScrollingUp(devices, 1));
		// the curtain's row in a view that last showed a key's own picture, switched off (0.3 alpha)
		((DeviceInfo) devices.getAdapter().getItem(1)).imageName1 = "own";
		// A saved 8 x 8 image under "own" gives row 1 a custom picture to load.
		BitmapHelper.saveImage("room_device_images", "own", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		// Row 2 is built into the view made for row 1, so it reuses a view left in the off state.
		// Its switch image must be reset to alpha 255.
		View recycled = devices.getAdapter().getView(2, devices.getAdapter().getView(1, null, devices), devices);
		assertEquals(255, ((ImageView) recycled.findViewById(R.id.device_list_item_sw1)).getImageAlpha());
		// Ticks the first device, then turns on its second key.
		devices.getChildAt(0).findViewById(R.id.device_list_item_select).performClick();
		devices.getChildAt(0).findViewById(R.id.device_list_item_sw2).performClick();
		app.tap(5102); // Save
		app.waitFor(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));

		app.activity.onBackPressed();
		ListView again = app.view(410);
		app.waitFor(() -> again.getChildCount() == 1);
		again.performItemClick(again.getChildAt(0), 0, 0);
		app.tap(209);
		app.waitFor(() -> AppRun.stubs.getKeyStates(device)[1] == 1);
		// Index 1 is the second key, so of the four keys only that one is on.
		assertArrayEquals(new int[] {0, 1, 0, 0}, AppRun.stubs.getKeyStates(device));
	}
}
