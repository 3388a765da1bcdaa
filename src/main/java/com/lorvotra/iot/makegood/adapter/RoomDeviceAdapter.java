/*
 * Binds a list of device rows to a list view grouped by room. getView reuses row views through a
 * holder stored in each view's tag. When the controller's device store exists, it copies each
 * row's switch states from that store. It then translates known room names and shows a room header
 * above the first row of each roomId run and a divider below the last. Finally it fills the switch
 * slots by device type, using cached bitmaps or built-in drawables. Rows are read straight from
 * the list the caller supplies, and refresh or setItems must be called after that list or the
 * store changes so the views rebind.
 */
package com.lorvotra.iot.makegood.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvotra.iot.makegood.AppState;
import com.lorvotra.iot.makegood.R;
import com.lorvotra.iot.makegood.bitmap.BitmapHelper;
import com.lorvotra.iot.makegood.model.DeviceInfo;
import com.lorvotra.iot.makegood.strings.StringLookup;

import java.util.List;

/**
 * Adapter for a list of DeviceInfo rows grouped by room. Each row shows up to four switch slots
 * whose count depends on type, plus a room header on the first row of each room.
 */
public class RoomDeviceAdapter extends BaseAdapter {

	/**
	 * Created from the constructor's context and used only by getView to inflate new rows.
	 */
	private LayoutInflater inflater;

	/**
	 * Every element must be a DeviceInfo, because getRoomDevice and getView cast without checking.
	 * Rows must also be ordered so that rows sharing a roomId sit next to each other.
	 */
	private List items;
	/**
	 * Scratch value for header and divider logic. getView overwrites it from the previous row
	 * before reading it, so nothing carries over from one bind to the next.
	 */
	private int lastRoomId = -1;

	/**
	 * Keeps the list reference it is given. It must be non-null before the list view asks for a
	 * count, or items.size() throws.
	 */
	public RoomDeviceAdapter(Context context, List items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	/**
	 * Converts a 0 to 1 fraction to the 0 to 255 range of setImageAlpha: 1f gives 255, and 0.3f
	 * gives 76 because 76.5 is truncated. On versions before Jelly Bean the fallback is
	 * View.setAlpha(float), which fades the whole view rather than only its image.
	 */
	@SuppressLint("NewApi")
	private void setItemImageAlpha(ImageView imageView, float alpha) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			imageView.setImageAlpha((int) (255 * alpha));
		} else {
			imageView.setAlpha(alpha);
		}
	}

	/**
	 * Throws if pos is outside the list, or ClassCastException if the element is not a DeviceInfo.
	 */
	public DeviceInfo getRoomDevice(int pos) {
		return (DeviceInfo) items.get(pos);
	}

	/**
	 * getView re-reads switch states from the device store on every bind, so this alone redraws
	 * the switches after the store changes, with no new list.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Replaces the backing list and rebinds the visible rows against it.
	 */
	public void setItems(List items) {
		this.items = items;

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getRoomDevice(position);
	}

	/**
	 * Returns 0 for every position, so row ids do not tell rows apart; the long-click listener
	 * identifies a row by position and deviceId instead.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Each call rebuilds the whole row from the current DeviceInfo, because a recycled convertView
	 * still shows whatever row it last held.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			// Inflated with a null parent, so layout parameters on the layout's root are not
			// applied from a parent.
			convertView = inflater.inflate(R.layout.room_device_list_item, null);

			holder = new ViewHolder(this);
			holder.roomImage = convertView
					.findViewById(R.id.device_list_item_img1);
			holder.roomName = convertView
					.findViewById(R.id.device_list_item_room_name);
			holder.select = convertView
					.findViewById(R.id.device_list_item_select);
			holder.deviceLayout = convertView
					.findViewById(R.id.device_list_item_Layout2);
			holder.devName = convertView
					.findViewById(R.id.device_list_item_dev_name);
			holder.sw1 = convertView
					.findViewById(R.id.device_list_item_sw1);
			holder.sw2 = convertView
					.findViewById(R.id.device_list_item_sw2);
			holder.sw3 = convertView
					.findViewById(R.id.device_list_item_sw3);
			holder.sw4 = convertView
					.findViewById(R.id.device_list_item_sw4);
			holder.tag1 = convertView
					.findViewById(R.id.device_list_item_tag1);
			holder.tag2 = convertView
					.findViewById(R.id.device_list_item_tag2);
			holder.tag3 = convertView
					.findViewById(R.id.device_list_item_tag3);
			holder.tag4 = convertView
					.findViewById(R.id.device_list_item_tag4);
			holder.roomDivider = convertView
					.findViewById(R.id.device_list_item_img2);
			holder.btnName1 = convertView
					.findViewById(R.id.device_list_item_btn_name1);
			holder.btnName2 = convertView
					.findViewById(R.id.device_list_item_btn_name2);
			holder.btnName3 = convertView
					.findViewById(R.id.device_list_item_btn_name3);
			holder.btnName4 = convertView
					.findViewById(R.id.device_list_item_btn_name4);

			// Storing the holder lets recycled views skip all the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The same element the header and divider checks compare against its neighbours.
		DeviceInfo deviceInfo = (DeviceInfo) items.get(position);
		int[] slots = null;

		// Store slot 0 is skipped: slots[1..4] become states[0..3]. For example, getStates
		// returning {9,1,0,1,0} gives states {1,0,1,0}. When there is no store, states keep
		// whatever values the DeviceInfo already had.
		if (AppState.controller.deviceStore != null) {
			slots = AppState.controller.deviceStore
					.getStates(deviceInfo.deviceId);
			// An unknown device reads as five zero slots, so every switch shows as off rather than
			// throwing.
			if (slots == null) {
				slots = new int[5];
			}
			// Requires slots to have at least 5 entries and states at least 4.
			deviceInfo.states[0] = slots[1];
			deviceInfo.states[1] = slots[2];
			deviceInfo.states[2] = slots[3];
			deviceInfo.states[3] = slots[4];
		}
		// set visibility of status
		holder.tag1.setVisibility(View.GONE);
		holder.tag2.setVisibility(View.GONE);
		holder.tag3.setVisibility(View.GONE);
		holder.tag4.setVisibility(View.GONE);

		// set room name
		String roomName = deviceInfo.roomName.trim();
		// The name is trimmed before matching, so surrounding spaces do not block a match.
		// roomName must be non-null for trim. Each known room is accepted in either of its two
		// stored spellings and replaced by the lookup string for the current language.
		if (roomName.equals("客厅") || roomName.equals("Living room")) {
			roomName = StringLookup.getString(79);
		} else if (roomName.equals("餐厅") || roomName.equals("Dining room")) {
			roomName = StringLookup.getString(80);
		} else if (roomName.equals("卧室") || roomName.equals("Bedroom")) {
			roomName = StringLookup.getString(81);
		} else if (roomName.equals("书房") || roomName.equals("Study")) {
			roomName = StringLookup.getString(82);
		} else if (roomName.equals("车库") || roomName.equals("Garage")) {
			roomName = StringLookup.getString(83);
		} else if (roomName.equals("厨房") || roomName.equals("Kitchen")) {
			roomName = StringLookup.getString(84);
		} else if (roomName.equals("儿童房") || roomName.equals("Children’s bedroom")) {
			// Matching here uses the typographic apostrophe, so a stored name written with a plain
			// ASCII apostrophe falls through and is shown as stored.
			roomName = StringLookup.getString(85);
		} else if (roomName.equals("健身房") || roomName.equals("Gym")) {
			roomName = StringLookup.getString(86);
		} else if (roomName.equals("洗手间") || roomName.equals("Toilet")) {
			roomName = StringLookup.getString(87);
		} else if (roomName.equals("阳台") || roomName.equals("Balcony")) {
			roomName = StringLookup.getString(88);
		} else if (roomName.equals("走廊") || roomName.equals("Corridor")) {
			roomName = StringLookup.getString(89);
		}
		// Names that matched no known room are shown trimmed but otherwise as stored.
		holder.roomName.setText(roomName);
		// set visibility of check
		holder.select.setVisibility(View.GONE);

		// the room header is shown only on the first device of each room
		if (position == 0) {
			// Each row compares with the row above it, whatever order the rows are drawn in; the
			// first row has none.
			lastRoomId = -1;
		} else {
			// For rows with roomIds [3, 3, 5], row 0 resets to -1 and so differs, which shows a
			// header. Row 1 reads 3 from row 0, which matches, so no header. Row 2 reads 3, which
			// differs from 5, so it shows a header.
			lastRoomId = ((DeviceInfo) items.get(position - 1)).roomId;
		}
		// A room index different from the previous row's means this is the first device of its
		// room. Rows must be grouped by roomId, or one room gets several headers.
		if (deviceInfo.roomId != lastRoomId) {
			lastRoomId = deviceInfo.roomId;
			holder.roomImage.setVisibility(View.VISIBLE);
			holder.roomName.setVisibility(View.VISIBLE);
		} else {
			holder.roomImage.setVisibility(View.GONE);
			// The name becomes INVISIBLE rather than GONE, so it keeps its space in the layout
			// while the image collapses.
			holder.roomName.setVisibility(View.INVISIBLE);
		}
		// roomDivider marks the last device of a room: either the final row, or a row whose next row has
		// another room index. lastRoomId already holds this row's room here because of the
		// update above.
		if (position >= getCount() - 1) {
			// For the same roomIds [3, 3, 5], row 0's next row is 3, so the divider is hidden. Row
			// 1's next row is 5, so the divider shows, and row 2 is last, so it shows too.
			holder.roomDivider.setVisibility(View.VISIBLE);
		} else {
			DeviceInfo nextDevice = (DeviceInfo) items.get(position + 1);
			if (nextDevice.roomId != lastRoomId) {
				holder.roomDivider.setVisibility(View.VISIBLE);
			} else {
				holder.roomDivider.setVisibility(View.GONE);
			}
		}

		// defaultName stays empty for any type the switch below does not list, and such a row's
		// name falls back to that empty string.
		Bitmap image1 = null, image2 = null, image3 = null, image4 = null;
		String defaultName = "";

		// Slot counts by type: 1, 6 and 7 use one slot; 2 and 10 use two; 3 and 5 use three; 4
		// uses four. Every listed case sets all four slots' visibility, because a recycled row may
		// have shown a different type.
		switch (deviceInfo.type) {
		case 1:
			holder.sw1.setVisibility(View.VISIBLE);
			holder.btnName1.setVisibility(View.VISIBLE);
			holder.sw2.setVisibility(View.GONE);
			holder.btnName2.setVisibility(View.GONE);
			holder.sw3.setVisibility(View.GONE);
			holder.btnName3.setVisibility(View.GONE);
			holder.sw4.setVisibility(View.GONE);
			holder.btnName4.setVisibility(View.GONE);

			// buttonName1 must be non-null, since equals is called on it. An empty name falls back
			// to the lookup string for slot 1.
			if (!deviceInfo.buttonName1.equals("")) {
				holder.btnName1.setText(deviceInfo.buttonName1);
			} else {
				holder.btnName1.setText(StringLookup.getString(222));
			}
			defaultName = StringLookup.getString(120);

			// The image name is the key for the shared image cache. On a miss, the bitmap is
			// loaded from the room_device_images folder.
			if (deviceInfo.imageName1 != null && !deviceInfo.imageName1.equals("")) {
				image1 = AppState.imageCache.get(deviceInfo.imageName1);
				if (image1 == null) {
					image1 = BitmapHelper.loadImage(
							"room_device_images",
							deviceInfo.imageName1);
					// Only successful loads are cached, so a name with no loadable file is tried
					// again on every bind.
					if (image1 != null)
						AppState.imageCache.put(deviceInfo.imageName1, image1);
				}
			}
			if (image1 != null) {
				// Only state 1 counts as on. The same bitmap is shown either way, dimmed to 0.3
				// when the switch is off.
				if (deviceInfo.states[0] == 1) {
					setItemImageAlpha(holder.sw1, 1f);
					holder.sw1.setImageBitmap(image1);
				} else {
					setItemImageAlpha(holder.sw1, 0.3f);
					holder.sw1.setImageBitmap(image1);
				}
			} else {
				// Alpha goes back to full because a recycled view may still carry the 0.3 dimming
				// from a custom image. The on and off states then differ by drawable instead.
				setItemImageAlpha(holder.sw1, 1f);
				if (deviceInfo.states[0] == 1) {
					holder.sw1.setImageResource(R.drawable.p0130015);
				} else {
					holder.sw1.setImageResource(R.drawable.p0130016);
				}
			}
			break;
		// Same per-slot pattern as type 1, extended to slot 2, which reads states[1] and falls
		// back to the slot 2 label.
		case 2:
			holder.sw1.setVisibility(View.VISIBLE);
			holder.btnName1.setVisibility(View.VISIBLE);
			holder.sw2.setVisibility(View.VISIBLE);
			holder.btnName2.setVisibility(View.VISIBLE);
			holder.sw3.setVisibility(View.GONE);
			holder.btnName3.setVisibility(View.GONE);
			holder.sw4.setVisibility(View.GONE);
			holder.btnName4.setVisibility(View.GONE);

			if (!deviceInfo.buttonName1.equals("")) {
				holder.btnName1.setText(deviceInfo.buttonName1);
			} else {
				holder.btnName1.setText(StringLookup.getString(222));
			}
			if (!deviceInfo.buttonName2.equals("")) {
				holder.btnName2.setText(deviceInfo.buttonName2);
			} else {
				holder.btnName2.setText(StringLookup.getString(223));
			}
			defaultName = StringLookup.getString(121);

			if (deviceInfo.imageName1 != null && !deviceInfo.imageName1.equals("")) {
				image1 = AppState.imageCache.get(deviceInfo.imageName1);
				if (image1 == null) {
					image1 = BitmapHelper.loadImage(
							"room_device_images",
							deviceInfo.imageName1);
					if (image1 != null)
						AppState.imageCache.put(deviceInfo.imageName1, image1);
				}
			}
			if (image1 != null) {
				if (deviceInfo.states[0] == 1) {
					setItemImageAlpha(holder.sw1, 1f);
					holder.sw1.setImageBitmap(image1);
				} else {
					setItemImageAlpha(holder.sw1, 0.3f);
					holder.sw1.setImageBitmap(image1);
				}
			} else {
				setItemImageAlpha(holder.sw1, 1f);
				if (deviceInfo.states[0] == 1) {
					holder.sw1.setImageResource(R.drawable.p0130015);
				} else {
					holder.sw1.setImageResource(R.drawable.p0130016);
				}
			}

			// The second slot has its own image name, so each slot can use a different custom
			// image or fall back on its own.
			if (deviceInfo.imageName2 != null && !deviceInfo.imageName2.equals("")) {
				image2 = AppState.imageCache.get(deviceInfo.imageName2);
				if (image2 == null) {
					image2 = BitmapHelper.loadImage(
							"room_device_images",
							deviceInfo.imageName2);
					if (image2 != null)
						AppState.imageCache.put(deviceInfo.imageName2, image2);
				}
			}
			if (image2 != null) {
				if (deviceInfo.states[1] == 1) {
					setItemImageAlpha(holder.sw2, 1f);
					holder.sw2.setImageBitmap(image2);
				} else {
					setItemImageAlpha(holder.sw2, 0.3f);
					holder.sw2.setImageBitmap(image2);
				}
			} else {
				setItemImageAlpha(holder.sw2, 1f);
				if (deviceInfo.states[1] == 1) {
					holder.sw2.setImageResource(R.drawable.p0130015);
				} else {
					holder.sw2.setImageResource(R.drawable.p0130016);
				}
			}
			break;
		// Three slots, each following the same cache-then-load and alpha rules as the single-slot
		// case.
		case 3:
			holder.sw1.setVisibility(View.VISIBLE);
			holder.btnName1.setVisibility(View.VISIBLE);
			holder.sw2.setVisibility(View.VISIBLE);
			holder.btnName2.setVisibility(View.VISIBLE);
			holder.sw3.setVisibility(View.VISIBLE);
			holder.btnName3.setVisibility(View.VISIBLE);
			holder.sw4.setVisibility(View.GONE);
			holder.btnName4.setVisibility(View.GONE);

			if (!deviceInfo.buttonName1.equals("")) {
				holder.btnName1.setText(deviceInfo.buttonName1);
			} else {
				holder.btnName1.setText(StringLookup.getString(222));
			}
			if (!deviceInfo.buttonName2.equals("")) {
				holder.btnName2.setText(deviceInfo.buttonName2);
			} else {
				holder.btnName2.setText(StringLookup.getString(223));
			}
			if (!deviceInfo.buttonName3.equals("")) {
				holder.btnName3.setText(deviceInfo.buttonName3);
			} else {
				holder.btnName3.setText(StringLookup.getString(224));
			}
			defaultName = StringLookup.getString(122);

			if (deviceInfo.imageName1 != null && !deviceInfo.imageName1.equals("")) {
				image1 = AppState.imageCache.get(deviceInfo.imageName1);
				if (image1 == null) {
					image1 = BitmapHelper.loadImage(
							"room_device_images",
							deviceInfo.imageName1);
					if (image1 != null)
						AppState.imageCache.put(deviceInfo.imageName1, image1);
				}
			}
			if (image1 != null) {
				if (deviceInfo.states[0] == 1) {
					setItemImageAlpha(holder.sw1, 1f);
					holder.sw1.setImageBitmap(image1);
				} else {
					setItemImageAlpha(holder.sw1, 0.3f);
					holder.sw1.setImageBitmap(image1);
				}
			} else {
				setItemImageAlpha(holder.sw1, 1f);
				if (deviceInfo.states[0] == 1) {
					holder.sw1.setImageResource(R.drawable.p0130015);
				} else {
					holder.sw1.setImageResource(R.drawable.p0130016);
				}
			}

			if (deviceInfo.imageName2 != null && !deviceInfo.imageName2.equals("")) {
				image2 = AppState.imageCache.get(deviceInfo.imageName2);
				if (image2 == null) {
					image2 = BitmapHelper.loadImage(
							"room_device_images",
							deviceInfo.imageName2);
					if (image2 != null)
						AppState.imageCache.put(deviceInfo.imageName2, image2);
				}
			}
			if (image2 != null) {
				if (deviceInfo.states[1] == 1) {
					setItemImageAlpha(holder.sw2, 1f);
					holder.sw2.setImageBitmap(image2);
				} else {
					setItemImageAlpha(holder.sw2, 0.3f);
					holder.sw2.setImageBitmap(image2);
				}
			} else {
				setItemImageAlpha(holder.sw2, 1f);
				if (deviceInfo.states[1] == 1) {
					holder.sw2.setImageResource(R.drawable.p0130015);
				} else {
					holder.sw2.setImageResource(R.drawable.p0130016);
				}
			}

			// Slot 3 reads states[2], which came from store slot 3.
			if (deviceInfo.imageName3 != null && !deviceInfo.imageName3.equals("")) {
				image3 = AppState.imageCache.get(deviceInfo.imageName3);
				if (image3 == null) {
					image3 = BitmapHelper.loadImage(
							"room_device_images",
							deviceInfo.imageName3);
					if (image3 != null)
						AppState.imageCache.put(deviceInfo.imageName3, image3);
				}
			}
			if (image3 != null) {
				if (deviceInfo.states[2] == 1) {
					setItemImageAlpha(holder.sw3, 1f);
					holder.sw3.setImageBitmap(image3);
				} else {
					setItemImageAlpha(holder.sw3, 0.3f);
					holder.sw3.setImageBitmap(image3);
				}
			} else {
				setItemImageAlpha(holder.sw3, 1f);
				if (deviceInfo.states[2] == 1) {
					holder.sw3.setImageResource(R.drawable.p0130015);
				} else {
					holder.sw3.setImageResource(R.drawable.p0130016);
				}
			}
			break;
		// Labels for this type fall back to their own lookup strings rather than the ones used by
		// types 1 to 4. Its images ignore imageName fields altogether.
		case 5:
			holder.sw1.setVisibility(View.VISIBLE);
			holder.btnName1.setVisibility(View.VISIBLE);
			holder.sw2.setVisibility(View.VISIBLE);
			holder.btnName2.setVisibility(View.VISIBLE);
			holder.sw3.setVisibility(View.VISIBLE);
			holder.btnName3.setVisibility(View.VISIBLE);
			holder.sw4.setVisibility(View.GONE);
			holder.btnName4.setVisibility(View.GONE);

			if (!deviceInfo.buttonName1.equals("")) {
				holder.btnName1.setText(deviceInfo.buttonName1);
			} else {
				holder.btnName1.setText(StringLookup.getString(318));
			}
			if (!deviceInfo.buttonName2.equals("")) {
				holder.btnName2.setText(deviceInfo.buttonName2);
			} else {
				holder.btnName2.setText(StringLookup.getString(319));
			}
			if (!deviceInfo.buttonName3.equals("")) {
				holder.btnName3.setText(deviceInfo.buttonName3);
			} else {
				holder.btnName3.setText(StringLookup.getString(320));
			}
			defaultName = StringLookup.getString(124);

			// This type uses fixed per-slot drawables instead of custom images: state 1 shows the
			// plain drawable, and any other state shows the _pressed variant, at full alpha as a
			// recycled view may still carry the 0.3 of a custom image.
			setItemImageAlpha(holder.sw1, 1.0f);
			setItemImageAlpha(holder.sw2, 1.0f);
			setItemImageAlpha(holder.sw3, 1.0f);
			if (deviceInfo.states[0] == 1) {
				holder.sw1.setImageResource(R.drawable.p0130020);
			} else {
				holder.sw1.setImageResource(R.drawable.p0130020_pressed);
			}
			if (deviceInfo.states[1] == 1) {
				holder.sw2.setImageResource(R.drawable.p0130021);
			} else {
				holder.sw2.setImageResource(R.drawable.p0130021_pressed);
			}
			if (deviceInfo.states[2] == 1) {
				holder.sw3.setImageResource(R.drawable.p0130022);
			} else {
				holder.sw3.setImageResource(R.drawable.p0130022_pressed);
			}
			break;
		// Types 6 and 7 share one layout, labels and drawables. They differ from type 1 only in
		// fallback strings and in the built-in on and off drawables.
		case 6:
		case 7:
			holder.sw1.setVisibility(View.VISIBLE);
			holder.btnName1.setVisibility(View.VISIBLE);
			holder.sw2.setVisibility(View.GONE);
			holder.btnName2.setVisibility(View.GONE);
			holder.sw3.setVisibility(View.GONE);
			holder.btnName3.setVisibility(View.GONE);
			holder.sw4.setVisibility(View.GONE);
			holder.btnName4.setVisibility(View.GONE);

			if (!deviceInfo.buttonName1.equals("")) {
				holder.btnName1.setText(deviceInfo.buttonName1);
			} else {
				holder.btnName1.setText(StringLookup.getString(308));
			}
			defaultName = StringLookup.getString(127);

			if (deviceInfo.imageName1 != null && !deviceInfo.imageName1.equals("")) {
				image1 = AppState.imageCache.get(deviceInfo.imageName1);
				if (image1 == null) {
					image1 = BitmapHelper.loadImage(
							"room_device_images",
							deviceInfo.imageName1);
					if (image1 != null)
						AppState.imageCache.put(deviceInfo.imageName1, image1);
				}
			}
			if (image1 != null) {
				if (deviceInfo.states[0] == 1) {
					setItemImageAlpha(holder.sw1, 1f);
					holder.sw1.setImageBitmap(image1);
				} else {
					setItemImageAlpha(holder.sw1, 0.3f);
					holder.sw1.setImageBitmap(image1);
				}
			} else {
				// Without a custom image, these types switch between a different pair of drawables
				// from types 1 to 4.
				setItemImageAlpha(holder.sw1, 1f);
				if (deviceInfo.states[0] == 1) {
					holder.sw1.setImageResource(R.drawable.p0130031);
				} else {
					holder.sw1.setImageResource(R.drawable.p0130032);
				}
			}
			break;
		// Two slots with the same labels and drawables as types 6 and 7, adding the second slot's
		// fallback label.
		case 10:
			holder.sw1.setVisibility(View.VISIBLE);
			holder.btnName1.setVisibility(View.VISIBLE);
			holder.sw2.setVisibility(View.VISIBLE);
			holder.btnName2.setVisibility(View.VISIBLE);
			holder.sw3.setVisibility(View.GONE);
			holder.btnName3.setVisibility(View.GONE);
			holder.sw4.setVisibility(View.GONE);
			holder.btnName4.setVisibility(View.GONE);

			if (!deviceInfo.buttonName1.equals("")) {
				holder.btnName1.setText(deviceInfo.buttonName1);
			} else {
				holder.btnName1.setText(StringLookup.getString(308));
			}
			if (!deviceInfo.buttonName2.equals("")) {
				holder.btnName2.setText(deviceInfo.buttonName2);
			} else {
				holder.btnName2.setText(StringLookup.getString(309));
			}
			// The default device name for this type comes from its own lookup string.
			defaultName = StringLookup.getString(325);

			if (deviceInfo.imageName1 != null && !deviceInfo.imageName1.equals("")) {
				image1 = AppState.imageCache.get(deviceInfo.imageName1);
				if (image1 == null) {
					image1 = BitmapHelper.loadImage(
							"room_device_images",
							deviceInfo.imageName1);
					if (image1 != null)
						AppState.imageCache.put(deviceInfo.imageName1, image1);
				}
			}
			if (image1 != null) {
				if (deviceInfo.states[0] == 1) {
					setItemImageAlpha(holder.sw1, 1f);
					holder.sw1.setImageBitmap(image1);
				} else {
					setItemImageAlpha(holder.sw1, 0.3f);
					holder.sw1.setImageBitmap(image1);
				}
			} else {
				setItemImageAlpha(holder.sw1, 1f);
				if (deviceInfo.states[0] == 1) {
					holder.sw1.setImageResource(R.drawable.p0130031);
				} else {
					holder.sw1.setImageResource(R.drawable.p0130032);
				}
			}

			if (deviceInfo.imageName2 != null && !deviceInfo.imageName2.equals("")) {
				image2 = AppState.imageCache.get(deviceInfo.imageName2);
				if (image2 == null) {
					image2 = BitmapHelper.loadImage(
							"room_device_images",
							deviceInfo.imageName2);
					if (image2 != null)
						AppState.imageCache.put(deviceInfo.imageName2, image2);
				}
			}
			if (image2 != null) {
				if (deviceInfo.states[1] == 1) {
					setItemImageAlpha(holder.sw2, 1f);
					holder.sw2.setImageBitmap(image2);
				} else {
					setItemImageAlpha(holder.sw2, 0.3f);
					holder.sw2.setImageBitmap(image2);
				}
			} else {
				setItemImageAlpha(holder.sw2, 1f);
				if (deviceInfo.states[1] == 1) {
					holder.sw2.setImageResource(R.drawable.p0130031);
				} else {
					holder.sw2.setImageResource(R.drawable.p0130032);
				}
			}
			break;
		// The only type that shows all four slots, so it alone uses buttonName4, imageName4 and
		// states[3].
		case 4:
			holder.sw1.setVisibility(View.VISIBLE);
			holder.btnName1.setVisibility(View.VISIBLE);
			holder.sw2.setVisibility(View.VISIBLE);
			holder.btnName2.setVisibility(View.VISIBLE);
			holder.sw3.setVisibility(View.VISIBLE);
			holder.btnName3.setVisibility(View.VISIBLE);
			holder.sw4.setVisibility(View.VISIBLE);
			holder.btnName4.setVisibility(View.VISIBLE);

			if (!deviceInfo.buttonName1.equals("")) {
				holder.btnName1.setText(deviceInfo.buttonName1);
			} else {
				holder.btnName1.setText(StringLookup.getString(222));
			}
			if (!deviceInfo.buttonName2.equals("")) {
				holder.btnName2.setText(deviceInfo.buttonName2);
			} else {
				holder.btnName2.setText(StringLookup.getString(223));
			}
			if (!deviceInfo.buttonName3.equals("")) {
				holder.btnName3.setText(deviceInfo.buttonName3);
			} else {
				holder.btnName3.setText(StringLookup.getString(224));
			}
			if (!deviceInfo.buttonName4.equals("")) {
				holder.btnName4.setText(deviceInfo.buttonName4);
			} else {
				holder.btnName4.setText(StringLookup.getString(225));
			}
			defaultName = StringLookup.getString(123);

			if (deviceInfo.imageName1 != null && !deviceInfo.imageName1.equals("")) {
				image1 = AppState.imageCache.get(deviceInfo.imageName1);
				if (image1 == null) {
					image1 = BitmapHelper.loadImage(
							"room_device_images",
							deviceInfo.imageName1);
					if (image1 != null)
						AppState.imageCache.put(deviceInfo.imageName1, image1);
				}
			}
			if (image1 != null) {
				if (deviceInfo.states[0] == 1) {
					setItemImageAlpha(holder.sw1, 1f);
					holder.sw1.setImageBitmap(image1);
				} else {
					setItemImageAlpha(holder.sw1, 0.3f);
					holder.sw1.setImageBitmap(image1);
				}
			} else {
				setItemImageAlpha(holder.sw1, 1f);
				if (deviceInfo.states[0] == 1) {
					holder.sw1.setImageResource(R.drawable.p0130015);
				} else {
					holder.sw1.setImageResource(R.drawable.p0130016);
				}
			}

			if (deviceInfo.imageName2 != null && !deviceInfo.imageName2.equals("")) {
				image2 = AppState.imageCache.get(deviceInfo.imageName2);
				if (image2 == null) {
					image2 = BitmapHelper.loadImage(
							"room_device_images",
							deviceInfo.imageName2);
					if (image2 != null)
						AppState.imageCache.put(deviceInfo.imageName2, image2);
				}
			}
			if (image2 != null) {
				if (deviceInfo.states[1] == 1) {
					setItemImageAlpha(holder.sw2, 1f);
					holder.sw2.setImageBitmap(image2);
				} else {
					setItemImageAlpha(holder.sw2, 0.3f);
					holder.sw2.setImageBitmap(image2);
				}
			} else {
				setItemImageAlpha(holder.sw2, 1f);
				if (deviceInfo.states[1] == 1) {
					holder.sw2.setImageResource(R.drawable.p0130015);
				} else {
					holder.sw2.setImageResource(R.drawable.p0130016);
				}
			}

			if (deviceInfo.imageName3 != null && !deviceInfo.imageName3.equals("")) {
				image3 = AppState.imageCache.get(deviceInfo.imageName3);
				if (image3 == null) {
					image3 = BitmapHelper.loadImage(
							"room_device_images",
							deviceInfo.imageName3);
					if (image3 != null)
						AppState.imageCache.put(deviceInfo.imageName3, image3);
				}
			}
			if (image3 != null) {
				if (deviceInfo.states[2] == 1) {
					setItemImageAlpha(holder.sw3, 1f);
					holder.sw3.setImageBitmap(image3);
				} else {
					setItemImageAlpha(holder.sw3, 0.3f);
					holder.sw3.setImageBitmap(image3);
				}
			} else {
				setItemImageAlpha(holder.sw3, 1f);
				if (deviceInfo.states[2] == 1) {
					holder.sw3.setImageResource(R.drawable.p0130015);
				} else {
					holder.sw3.setImageResource(R.drawable.p0130016);
				}
			}

			// The fourth slot is driven by states[3], which holds store slot 4. It reads 0 when
			// the store had no entry for the device.
			if (deviceInfo.imageName4 != null && !deviceInfo.imageName4.equals("")) {
				image4 = AppState.imageCache.get(deviceInfo.imageName4);
				if (image4 == null) {
					image4 = BitmapHelper.loadImage(
							"room_device_images",
							deviceInfo.imageName4);
					if (image4 != null)
						AppState.imageCache.put(deviceInfo.imageName4, image4);
				}
			}
			if (image4 != null) {
				if (deviceInfo.states[3] == 1) {
					setItemImageAlpha(holder.sw4, 1f);
					holder.sw4.setImageBitmap(image4);
				} else {
					setItemImageAlpha(holder.sw4, 0.3f);
					holder.sw4.setImageBitmap(image4);
				}
			} else {
				setItemImageAlpha(holder.sw4, 1f);
				if (deviceInfo.states[3] == 1) {
					holder.sw4.setImageResource(R.drawable.p0130015);
				} else {
					holder.sw4.setImageResource(R.drawable.p0130016);
				}
			}
			break;
		// Unlisted types set no slots, labels or images here, and the device name falls back to
		// the empty defaultName.
		default:
			break;
		}

		// A non-empty stored name wins; otherwise the type's default name from the switch is
		// shown.
		if (deviceInfo.name != null && !deviceInfo.name.equals("")) {
			holder.devName.setText(deviceInfo.name);
		} else {
			holder.devName.setText(defaultName);
		}
		// A new listener is attached on every bind, so a recycled row reports its current position
		// and deviceId, not those of the row it showed before.
		holder.deviceLayout.setOnLongClickListener(new DeviceItemLongClickListener(this, position, deviceInfo.deviceId));

		// The background selector is reapplied on every bind, so each reused row has the same
		// pressed and normal backgrounds.
		holder.deviceLayout.setBackgroundResource(R.drawable.wifi_list_item_selector);

		return convertView;
	}
}
