/*
 * Exercises custom rooms on the home page: creating one with an album picture passed through the
 * crop step, renaming it from the long-press menu, deleting it, and refusing a blank name. Native
 * graphics mode lets the cropped bitmap's pixels be read back. customRoomPage leaves each test on
 * the room-details page, with the run in the field that tearDown closes.
 */
package com.lorvotra.iot.makegood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * J9: rooms on the home page: add a custom room with a picture, edit it, delete it; an empty name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomTest {
	private AppRun app;

	@After
	public void tearDown() {
		app.close();
	}

	/**
	 * Rows appear only after the app's reply arrives, so the test waits for row i to be inflated
	 * before getChildAt can return it.
	 */
	private View row(int i) {
		ListView rooms = app.view(410);
		app.waitFor(() -> rooms.getChildCount() > i);
		return rooms.getChildAt(i);
	}

	/** Registers and opens page 9 through "+" and "Custom". */
	private void customRoomPage(String user) {
		app = new AppRun();
		app.english();
		app.register(user, "secret1");
		app.tap(404);
		ListView presets = app.view(803);
		// The idle lets the preset list lay out its rows before the one at index 11 is clicked.
		app.idle(100);
		presets.performItemClick(presets.getChildAt(11), 11, 0);
	}

	@Test
	public void aCustomRoomWithAPhotoIsAddedEditedAndDeleted() {
		customRoomPage("rosa");
		app.type(904, "Attic");
		ShadowActivity activity = shadowOf(app.activity);
		app.activity.onActivityResult(1, Activity.RESULT_CANCELED, null); // the camera, cancelled: no crop follows
		assertNull(activity.getNextStartedActivity());
		app.tap(909); // Choose from album (the camera's file Uri needs a media store Robolectric lacks), then the crop
		app.idle(200);
		// The album returns a content Uri, and the app answers it by starting the crop, which is
		// the next started activity.
		activity.receiveResult(activity.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Bitmap photo = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		// The crop hands back its bitmap in the "data" extra. The red fill makes it easy to
		// recognise on the row icon.
		activity.receiveResult(activity.getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", photo));
		app.tap(911);
		app.waitFor(() -> "Room creation succeeded.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Attic", ((TextView) row(0).findViewById(R.id.room_item_text)).getText().toString());
		ImageView icon = row(0).findViewById(R.id.room_item_icon);
		// A red centre pixel in the 128 x 128 photo shows the row icon is the cropped photo.
		assertEquals(Color.RED, ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(64, 64));

		ListView rooms = app.view(410);
		// Calls the listener directly with position 0, opening the option panel without a touch
		// sequence.
		rooms.getOnItemLongClickListener().onItemLongClick(rooms, row(0), 0, 0);
		app.tap(1006); // Edit
		// Edit pre-fills the name field with the room's current name.
		assertEquals("Attic", ((TextView) app.view(904)).getText().toString());
		app.type(904, "Loft");
		app.tap(911);
		app.waitFor(() -> "Loft".equals(((TextView) row(0).findViewById(R.id.room_item_text)).getText().toString()));

		rooms.getOnItemLongClickListener().onItemLongClick(rooms, row(0), 0, 0);
		app.tap(1007); // Delete
		assertTrue(app.texts().contains("Delete: Loft?"));
		app.tap(209);
		// Tapping 209 answers the delete question, and the adapter must then be empty.
		app.waitFor(() -> rooms.getAdapter().getCount() == 0);
	}

	@Test
	public void anEmptyRoomNameIsRefusedWithoutAsking() {
		customRoomPage("rudi");
		// A name of only spaces counts as empty.
		app.type(904, "  ");
		app.tap(911);
		assertEquals("Room name cannot be empty.", ShadowToast.getTextOfLatestToast());
		// The details layer stays visible, because the refusal happens before anything is sent.
		assertEquals(View.VISIBLE, app.view(R.id.win_content_layout2).getVisibility());
	}
}
