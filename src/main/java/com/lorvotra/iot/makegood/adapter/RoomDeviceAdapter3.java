/*
 * Shows a list of devices grouped by room. Each row shows a room header only when its room id
 * differs from the row above, and a divider when the next row's room differs or the row is last.
 * Each handled device type shows one to four switch buttons. getView binds a DeviceInfo from the
 * items list into a recycled row through a Holder, taking button images from AppState.imageCache
 * or BitmapHelper and otherwise using built-in drawables. Clicks go through listener classes that
 * capture the row position and call toggleItemState, which flips a flag on that DeviceInfo and
 * calls notifyDataSetChanged so every visible row is bound again with the new state. Neighbour
 * checks read the list directly, so rows can be bound in any order.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvotra.iot.makegood.AppState;
import com.lorvotra.iot.makegood.R;
import com.lorvotra.iot.makegood.bitmap.BitmapHelper;
import com.lorvotra.iot.makegood.model.DeviceInfo;
import com.lorvotra.iot.makegood.strings.StringLookup;

import java.util.List;

public class RoomDeviceAdapter3 extends BaseAdapter {

	/**
	 * Created once from the constructor's context and used only when getView has no recycled row
	 * to reuse.
	 */
	private LayoutInflater inflater;
	/**
	 * Raw list whose entries are cast to DeviceInfo on every read. It is the same object passed to
	 * the constructor, so the caller and the adapter see each other's changes, and setItems
	 * empties and refills it in place.
	 */
	private List items;
	/**
	 * Room id of the row above, reloaded at the start of each binding in getView and then left
	 * equal to the current row's room id. The -1 for the first row means a first device whose room
	 * id is itself -1 gets no header.
	 */
	private int lastRoomId = -1;

	/**
	 * Control 0 flips the device's selected flag, and controls 1 to 4 flip switchStates[control -
	 * 1]. Any other control changes nothing but still triggers a redraw.
	 */
	void toggleItemState(int control, int position) {
		DeviceInfo deviceInfo = (DeviceInfo) items.get(position);

		switch (control) {
		case 0:
			// Any value other than 1 becomes 1, so 0 becomes 1, 1 becomes 0, and an unexpected 2
			// becomes 1.
			deviceInfo.selected = deviceInfo.selected == 1 ? 0 : 1;
			break;
		case 1:
			// Controls 1 to 4 index switchStates 0 to 3, so the array must be long enough for the
			// highest control that can be clicked.
			deviceInfo.switchStates[0] = deviceInfo.switchStates[0] == 1 ? 0 : 1;
			break;
		case 2:
			deviceInfo.switchStates[1] = deviceInfo.switchStates[1] == 1 ? 0 : 1;
			break;
		case 3:
			deviceInfo.switchStates[2] = deviceInfo.switchStates[2] == 1 ? 0 : 1;
			break;
		case 4:
			deviceInfo.switchStates[3] = deviceInfo.switchStates[3] == 1 ? 0 : 1;
			break;
		}

		// Runs for every control value, so the list always rebinds, and getView reads the flipped
		// flags to choose icons and alpha.
		notifyDataSetChanged();
	}

	/**
	 * Takes alpha from 0 to 1. On Jelly Bean and later, setImageAlpha takes 0 to 255, so 0.3
	 * becomes (int) 76.5 = 76 and 1.0 becomes 255. Older versions set the alpha of the whole view
	 * as a float instead.
	 */
	@SuppressLint("NewApi")
	private void setImageAlpha(ImageView imageView, float alpha) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			imageView.setImageAlpha((int) (255 * alpha));
		} else {
			imageView.setAlpha(alpha);
		}
	}

	/**
	 * Casts without a check, so an entry that is not a DeviceInfo throws ClassCastException, and
	 * an out-of-range position throws from List.get.
	 */
	public DeviceInfo getDevice(int position) {
		return ((DeviceInfo) items.get(position));
	}

	/**
	 * Returns the list the adapter itself reads, so changes made through it appear after the next
	 * notifyDataSetChanged.
	 */
	public List getItems() {
		return items;
	}

	/**
	 * Empties the list the adapter shares with its creator, then adds deviceList's entries in
	 * their order before asking the list to redraw.
	 */
	public void setItems(List deviceList) {
		items.clear();
		items.addAll(deviceList);
		notifyDataSetChanged();
	}

	/**
	 * Keeps the given list itself as items, not a copy of it.
	 */
	public RoomDeviceAdapter3(Context context, List items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		// Also marks the last row for the divider check in getView, so an empty list gives zero
		// rows and getView is not called.
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		// Goes through getDevice, so it has the same unchecked cast and range behaviour.
		return this.getDevice(index);
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		// A new row is inflated and its child views are looked up once into a Holder stored as the
		// view's tag. A recycled row gets its Holder back from the tag, so every view below must
		// be set on each bind, or it keeps whatever the previous device left.
		Holder holder;
		if (convertView == null) {
			// Inflated with no parent, so the layout_ attributes on the layout's root are not
			// applied; the lint warning for this is suppressed on the method.
			convertView = inflater.inflate(R.layout.room_device_list_item, null);
			holder = new Holder();
			holder.roomImage = convertView
					.findViewById(R.id.device_list_item_img1);
			holder.roomNameText = convertView
					.findViewById(R.id.device_list_item_room_name);
			holder.selectButton = convertView
					.findViewById(R.id.device_list_item_select);
			holder.deviceLayout = convertView
					.findViewById(R.id.device_list_item_Layout2);
			holder.deviceNameText = convertView
					.findViewById(R.id.device_list_item_dev_name);
			holder.switchButton1 = convertView
					.findViewById(R.id.device_list_item_sw1);
			holder.switchButton2 = convertView
					.findViewById(R.id.device_list_item_sw2);
			holder.switchButton3 = convertView
					.findViewById(R.id.device_list_item_sw3);
			holder.switchButton4 = convertView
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
			holder.buttonName1 = convertView
					.findViewById(R.id.device_list_item_btn_name1);
			holder.buttonName2 = convertView
					.findViewById(R.id.device_list_item_btn_name2);
			holder.buttonName3 = convertView
					.findViewById(R.id.device_list_item_btn_name3);
			holder.buttonName4 = convertView
					.findViewById(R.id.device_list_item_btn_name4);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Read fresh on every bind, so flags flipped by toggleItemState since the last draw are
		// shown.
		DeviceInfo deviceInfo = (DeviceInfo) items.get(position);

		// 將中英文房間類別換成目前語言的名稱
		String roomName = deviceInfo.roomName.trim();
		// Only exact matches after trimming are replaced, each Chinese and English pair mapping to
		// one StringLookup index from 79 to 89. Any other room name is shown as stored, trimmed.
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

		holder.roomNameText.setText(roomName);
		// Only a value of 1 counts as selected; any other value shows the second drawable.
		if (deviceInfo.selected == 1) {
			holder.selectButton.setImageResource(R.drawable.p0140004);
		} else {
			holder.selectButton.setImageResource(R.drawable.p0140003);
		}

		// The background and the four tags are reset on every bind so a recycled row never carries
		// them over, and nothing in this adapter ever makes a tag visible.
		holder.deviceLayout.setBackgroundResource(R.drawable.alpha_button);
		holder.tag1.setVisibility(View.GONE);
		holder.tag2.setVisibility(View.GONE);
		holder.tag3.setVisibility(View.GONE);
		holder.tag4.setVisibility(View.GONE);

		// 開頭
		if (position == 0) {
			// Each row compares with the row above it, whatever order the rows are drawn in; the
			// first row has none.
			lastRoomId = -1;
		} else {
			lastRoomId = ((DeviceInfo) items.get(position - 1)).roomId;
		}
		// 這一筆跟上一筆的房間不相同
		if (deviceInfo.roomId != lastRoomId) {
			// After either branch lastRoomId equals this row's room id, which is what the divider
			// check below compares with the next row.
			lastRoomId = deviceInfo.roomId;
			holder.roomImage.setVisibility(View.VISIBLE);
			holder.roomNameText.setVisibility(View.VISIBLE);
		}
		else {
			// GONE takes the image out of the layout, while INVISIBLE hides the room name but
			// keeps its space in the row.
			holder.roomImage.setVisibility(View.GONE);
			holder.roomNameText.setVisibility(View.INVISIBLE);
		}		
		// 結尾
		if (position >= getCount() - 1) {
			holder.roomDivider.setVisibility(View.VISIBLE);
		}
		// 下一筆跟這一筆的房間更換
		else {
			DeviceInfo nextDevice = (DeviceInfo) items
					.get(position + 1);
			if (nextDevice.roomId != lastRoomId) {
				holder.roomDivider.setVisibility(View.VISIBLE);
			} else {
				holder.roomDivider.setVisibility(View.GONE);
			}
		}
		// Each handled type sets defaultName, which is shown when the device has no name. A type
		// with no case leaves it empty and leaves the switch buttons as the recycled row had them.
		String defaultName = "";
		Bitmap bitmap = null;
		Bitmap bitmap1 = null;
		Bitmap bitmap2 = null;
		// Types 1, 6 and 7 show one button, types 2 and 10 two, types 3 and 5 three, and type 4
		// all four. Unused slots are set GONE explicitly because the row may come from a type that
		// showed more.
		switch (deviceInfo.type) {
		case 1:
			holder.switchButton1.setVisibility(View.VISIBLE);
			holder.buttonName1.setVisibility(View.VISIBLE);
			holder.switchButton2.setVisibility(View.GONE);
			holder.buttonName2.setVisibility(View.GONE);
			holder.switchButton3.setVisibility(View.GONE);
			holder.buttonName3.setVisibility(View.GONE);
			holder.switchButton4.setVisibility(View.GONE);
			holder.buttonName4.setVisibility(View.GONE);
			// An empty button name falls back to a StringLookup string per slot; for types 1 to 4,
			// slot n uses index 221 + n, so slots 1 to 4 read 222 to 225.
			if (!deviceInfo.buttonName1.equals(""))
				holder.buttonName1.setText(deviceInfo.buttonName1);
			else
				holder.buttonName1.setText(StringLookup.getString(222));

			defaultName = StringLookup
					.getString(120);
			
			// Bitmaps are looked up first in AppState.imageCache under the image name. On a miss
			// they are loaded from "room_device_images" and stored only when loading returned
			// non-null. A name that fails to load is retried each time the row is drawn.
			if (deviceInfo.imageName1 != null && !deviceInfo.imageName1.equals("")) {
				
				bitmap = AppState.imageCache
						.get(deviceInfo.imageName1);
				if (bitmap == null) {
					bitmap = BitmapHelper
							.loadImage(
									"room_device_images",
									deviceInfo.imageName1);
					if (bitmap != null)
						AppState.imageCache
								.put(
										deviceInfo.imageName1,
										bitmap);
				}
			}
			// A loaded image is always shown, at full alpha when its state is 1 and dimmed to 0.3
			// otherwise. Without one, alpha is reset to 1.0, clearing any dimming from a recycled
			// row, and the state picks one of two built-in drawables.
			if (bitmap != null) {
				if (deviceInfo.switchStates[0] == 1) {
					setImageAlpha(holder.switchButton1, 1.0f);
					holder.switchButton1.setImageBitmap(bitmap);
				} else {
					setImageAlpha(holder.switchButton1, 0.3f);
					holder.switchButton1.setImageBitmap(bitmap);
				}
			} else {
				setImageAlpha(holder.switchButton1, 1.0f);
				if (deviceInfo.switchStates[0] == 1)
					holder.switchButton1
							.setImageResource(R.drawable.p0130015);
				else
					holder.switchButton1
							.setImageResource(R.drawable.p0130016);
			}
			
			break;
		case 2:
			holder.switchButton1.setVisibility(View.VISIBLE);
			holder.buttonName1.setVisibility(View.VISIBLE);
			holder.switchButton2.setVisibility(View.VISIBLE);
			holder.buttonName2.setVisibility(View.VISIBLE);
			holder.switchButton3.setVisibility(View.GONE);
			holder.buttonName3.setVisibility(View.GONE);
			holder.switchButton4.setVisibility(View.GONE);
			holder.buttonName4.setVisibility(View.GONE);
			if (!deviceInfo.buttonName1.equals(""))
				holder.buttonName1.setText(deviceInfo.buttonName1);
			else
				holder.buttonName1.setText(StringLookup.getString(222));

			if (!deviceInfo.buttonName2.equals(""))
				holder.buttonName2.setText(deviceInfo.buttonName2);
			else
				holder.buttonName2.setText(StringLookup
						.getString(223));

			defaultName = StringLookup.getString(121);

			if (deviceInfo.imageName1 != null && !deviceInfo.imageName1.equals("")) {
				bitmap = AppState.imageCache
						.get(deviceInfo.imageName1);
				if (bitmap == null) {
					bitmap = BitmapHelper
							.loadImage(
									"room_device_images",
									deviceInfo.imageName1);
					if (bitmap != null)
						AppState.imageCache
								.put(
										deviceInfo.imageName1,
										bitmap);
				}
			}
			if (bitmap != null) {
				if (deviceInfo.switchStates[0] == 1) {
					setImageAlpha(holder.switchButton1, 1.0f);
					holder.switchButton1.setImageBitmap(bitmap);
				} else {
					setImageAlpha(holder.switchButton1, 0.3f);
					holder.switchButton1.setImageBitmap(bitmap);
				}
			} else {
				setImageAlpha(holder.switchButton1, 1.0f);
				if (deviceInfo.switchStates[0] == 1)
					holder.switchButton1
							.setImageResource(R.drawable.p0130015);
				else
					holder.switchButton1
							.setImageResource(R.drawable.p0130016);
			}
			
			// The second slot repeats the cache, load and dim steps with imageName2, bitmap1 and
			// switchStates[1]; each slot uses its own bitmap so one slot's image never shows on
			// another.
			if (deviceInfo.imageName2 != null && !deviceInfo.imageName2.equals("")) {
				bitmap1 = AppState.imageCache
						.get(deviceInfo.imageName2);
				if (bitmap1 == null) {
					bitmap1 = BitmapHelper
							.loadImage(
									"room_device_images",
									deviceInfo.imageName2);
					if (bitmap1 != null)
						AppState.imageCache
								.put(
										deviceInfo.imageName2,
										bitmap1);
				}
			}
			if (bitmap1 != null) {
				if (deviceInfo.switchStates[1] == 1) {
					setImageAlpha(holder.switchButton2, 1.0f);
					holder.switchButton2.setImageBitmap(bitmap1);
				} else {
					setImageAlpha(holder.switchButton2, 0.3f);
					holder.switchButton2.setImageBitmap(bitmap1);
				}
			} else {
				setImageAlpha(holder.switchButton2, 1.0f);
				if (deviceInfo.switchStates[1] == 1)
					holder.switchButton2
							.setImageResource(R.drawable.p0130015);
				else
					holder.switchButton2
							.setImageResource(R.drawable.p0130016);
			}
			break;
		case 3:
			holder.switchButton1.setVisibility(View.VISIBLE);
			holder.buttonName1.setVisibility(View.VISIBLE);
			holder.switchButton2.setVisibility(View.VISIBLE);
			holder.buttonName2.setVisibility(View.VISIBLE);
			holder.switchButton3.setVisibility(View.VISIBLE);
			holder.buttonName3.setVisibility(View.VISIBLE);
			holder.switchButton4.setVisibility(View.GONE);
			holder.buttonName4.setVisibility(View.GONE);
			if (!deviceInfo.buttonName1.equals(""))
				holder.buttonName1.setText(deviceInfo.buttonName1);
			else
				holder.buttonName1.setText(StringLookup
						.getString(222));

			if (!deviceInfo.buttonName2.equals(""))
				holder.buttonName2.setText(deviceInfo.buttonName2);
			else
				holder.buttonName2.setText(StringLookup
						.getString(223));

			if (!deviceInfo.buttonName3.equals(""))
				holder.buttonName3.setText(deviceInfo.buttonName3);
			else
				holder.buttonName3.setText(StringLookup
						.getString(224));
			defaultName = StringLookup
					.getString(122);

			if (deviceInfo.imageName1 != null && !deviceInfo.imageName1.equals("")) {
				bitmap = AppState.imageCache
						.get(deviceInfo.imageName1);
				if (bitmap == null) {
					bitmap = BitmapHelper
							.loadImage(
									"room_device_images",
									deviceInfo.imageName1);
					if (bitmap != null)
						AppState.imageCache
								.put(
										deviceInfo.imageName1,
										bitmap);
				}
			}
			if (bitmap != null) {
				if (deviceInfo.switchStates[0] == 1) {
					setImageAlpha(holder.switchButton1, 1.0f);
					holder.switchButton1.setImageBitmap(bitmap);
				} else {
					setImageAlpha(holder.switchButton1, 0.3f);
					holder.switchButton1.setImageBitmap(bitmap);
				}
			} else {
				setImageAlpha(holder.switchButton1, 1.0f);
				if (deviceInfo.switchStates[0] == 1)
					holder.switchButton1
							.setImageResource(R.drawable.p0130015);
				else
					holder.switchButton1
							.setImageResource(R.drawable.p0130016);
			}
			if (deviceInfo.imageName2 != null && !deviceInfo.imageName2.equals("")) {
				bitmap1 = AppState.imageCache
						.get(deviceInfo.imageName2);
				if (bitmap1 == null) {
					bitmap1 = BitmapHelper
							.loadImage(
									"room_device_images",
									deviceInfo.imageName2);
					if (bitmap1 != null)
						AppState.imageCache
								.put(
										deviceInfo.imageName2,
										bitmap1);
				}
			}
			if (bitmap1 != null) {
				if (deviceInfo.switchStates[1] == 1) {
					setImageAlpha(holder.switchButton2, 1.0f);
					holder.switchButton2.setImageBitmap(bitmap1);
				} else {
					setImageAlpha(holder.switchButton2, 0.3f);
					holder.switchButton2.setImageBitmap(bitmap1);
				}
			} else {
				setImageAlpha(holder.switchButton2, 1.0f);
				if (deviceInfo.switchStates[1] == 1)
					holder.switchButton2
							.setImageResource(R.drawable.p0130015);
				else
					holder.switchButton2
							.setImageResource(R.drawable.p0130016);
			}
			// The third slot uses imageName3 and switchStates[2] in the same way.
			if (deviceInfo.imageName3 != null && !deviceInfo.imageName3.equals("")) {
				bitmap2 = AppState.imageCache
						.get(deviceInfo.imageName3);
				if (bitmap2 == null) {
					bitmap2 = BitmapHelper
							.loadImage(
									"room_device_images",
									deviceInfo.imageName3);
					if (bitmap2 != null)
						AppState.imageCache
								.put(
										deviceInfo.imageName3,
										bitmap2);
				}
			}
			if (bitmap2 != null) {
				if (deviceInfo.switchStates[2] == 1) {
					setImageAlpha(holder.switchButton3, 1.0f);
					holder.switchButton3.setImageBitmap(bitmap2);
				} else {
					setImageAlpha(holder.switchButton3, 0.3f);
					holder.switchButton3.setImageBitmap(bitmap2);
				}
			} else {
				setImageAlpha(holder.switchButton3, 1.0f);
				if (deviceInfo.switchStates[2] == 1)
					holder.switchButton3
							.setImageResource(R.drawable.p0130015);
				else
					holder.switchButton3
							.setImageResource(R.drawable.p0130016);
			}
			break;
			
		case 4:
			holder.switchButton1.setVisibility(View.VISIBLE);
			holder.buttonName1.setVisibility(View.VISIBLE);
			holder.switchButton2.setVisibility(View.VISIBLE);
			holder.buttonName2.setVisibility(View.VISIBLE);
			holder.switchButton3.setVisibility(View.VISIBLE);
			holder.buttonName3.setVisibility(View.VISIBLE);
			holder.switchButton4.setVisibility(View.VISIBLE);
			holder.buttonName4.setVisibility(View.VISIBLE);
			if (!deviceInfo.buttonName1.equals(""))
				holder.buttonName1.setText(deviceInfo.buttonName1);
			else
				holder.buttonName1.setText(StringLookup
						.getString(222));

			if (!deviceInfo.buttonName2.equals(""))
				holder.buttonName2.setText(deviceInfo.buttonName2);
			else
				holder.buttonName2.setText(StringLookup
						.getString(223));

			if (!deviceInfo.buttonName3.equals(""))
				holder.buttonName3.setText(deviceInfo.buttonName3);
			else
				holder.buttonName3.setText(StringLookup
						.getString(224));

			if (!deviceInfo.buttonName4.equals(""))
				holder.buttonName4.setText(deviceInfo.buttonName4);
			else
				holder.buttonName4.setText(StringLookup
						.getString(225));
			defaultName = StringLookup
					.getString(123);

			if (deviceInfo.imageName1 != null && !deviceInfo.imageName1.equals("")) {
				bitmap = AppState.imageCache
						.get(deviceInfo.imageName1);
				if (bitmap == null) {
					bitmap = BitmapHelper
							.loadImage(
									"room_device_images",
									deviceInfo.imageName1);
					if (bitmap != null)
						AppState.imageCache
								.put(
										deviceInfo.imageName1,
										bitmap);
				}
			}
			if (bitmap != null) {
				if (deviceInfo.switchStates[0] == 1) {
					setImageAlpha(holder.switchButton1, 1.0f);
					holder.switchButton1.setImageBitmap(bitmap);
				} else {
					setImageAlpha(holder.switchButton1, 0.3f);
					holder.switchButton1.setImageBitmap(bitmap);
				}
			} else {
				setImageAlpha(holder.switchButton1, 1.0f);
				if (deviceInfo.switchStates[0] == 1)
					holder.switchButton1
							.setImageResource(R.drawable.p0130015);
				else
					holder.switchButton1
							.setImageResource(R.drawable.p0130016);
			}
			if (deviceInfo.imageName2 != null && !deviceInfo.imageName2.equals("")) {
				bitmap1 = AppState.imageCache
						.get(deviceInfo.imageName2);
				if (bitmap1 == null) {
					bitmap1 = BitmapHelper
							.loadImage(
									"room_device_images",
									deviceInfo.imageName2);
					if (bitmap1 != null)
						AppState.imageCache
								.put(
										deviceInfo.imageName2,
										bitmap1);
				}
			}
			if (bitmap1 != null) {
				if (deviceInfo.switchStates[1] == 1) {
					setImageAlpha(holder.switchButton2, 1.0f);
					holder.switchButton2.setImageBitmap(bitmap1);
				} else {
					setImageAlpha(holder.switchButton2, 0.3f);
					holder.switchButton2.setImageBitmap(bitmap1);
				}
			} else {
				setImageAlpha(holder.switchButton2, 1.0f);
				if (deviceInfo.switchStates[1] == 1)
					holder.switchButton2
							.setImageResource(R.drawable.p0130015);
				else
					holder.switchButton2
							.setImageResource(R.drawable.p0130016);
			}
			// Type 4 gives slots 3 and 4 their own locals, so each of the four buttons still reads
			// only its own image name and state index.
			Bitmap bitmap3 = null;
			if (deviceInfo.imageName3 != null && !deviceInfo.imageName3.equals("")) {
				bitmap3 = AppState.imageCache
						.get(deviceInfo.imageName3);
				if (bitmap3 == null) {
					bitmap3 = BitmapHelper
							.loadImage(
									"room_device_images",
									deviceInfo.imageName3);
					if (bitmap3 != null)
						AppState.imageCache
								.put(
										deviceInfo.imageName3,
										bitmap3);
				}
			}
			if (bitmap3 != null) {
				if (deviceInfo.switchStates[2] == 1) {
					setImageAlpha(holder.switchButton3, 1.0f);
					holder.switchButton3.setImageBitmap(bitmap3);
				} else {
					setImageAlpha(holder.switchButton3, 0.3f);
					holder.switchButton3.setImageBitmap(bitmap3);
				}
			} else {
				setImageAlpha(holder.switchButton3, 1.0f);
				if (deviceInfo.switchStates[2] == 1)
					holder.switchButton3
							.setImageResource(R.drawable.p0130015);
				else
					holder.switchButton3
							.setImageResource(R.drawable.p0130016);
			}
			Bitmap bitmap4 = null;
			// The fourth slot is shown only by type 4, and only here are imageName4 and
			// switchStates[3] read.
			if (deviceInfo.imageName4 != null && !deviceInfo.imageName4.equals("")) {
				bitmap4 = AppState.imageCache
						.get(deviceInfo.imageName4);
				if (bitmap4 == null) {
					bitmap4 = BitmapHelper
							.loadImage(
									"room_device_images",
									deviceInfo.imageName4);
					if (bitmap4 != null)
						AppState.imageCache
								.put(
										deviceInfo.imageName4,
										bitmap4);
				}
			}
			if (bitmap4 != null) {
				if (deviceInfo.switchStates[3] == 1) {
					setImageAlpha(holder.switchButton4, 1.0f);
					holder.switchButton4.setImageBitmap(bitmap4);
				} else {
					setImageAlpha(holder.switchButton4, 0.3f);
					holder.switchButton4.setImageBitmap(bitmap4);
				}
			} else {
				setImageAlpha(holder.switchButton4, 1.0f);
				if (deviceInfo.switchStates[3] == 1)
					holder.switchButton4
							.setImageResource(R.drawable.p0130015);
				else
					holder.switchButton4
							.setImageResource(R.drawable.p0130016);
			}
			break;
		case 5:
			holder.switchButton1.setVisibility(View.VISIBLE);
			holder.buttonName1.setVisibility(View.VISIBLE);
			holder.switchButton2.setVisibility(View.VISIBLE);
			holder.buttonName2.setVisibility(View.VISIBLE);
			holder.switchButton3.setVisibility(View.VISIBLE);
			holder.buttonName3.setVisibility(View.VISIBLE);
			holder.switchButton4.setVisibility(View.GONE);
			holder.buttonName4.setVisibility(View.GONE);
			// Type 5 labels come from StringLookup indexes 318 to 320 instead of the 222 to 224
			// used by types 1 to 4.
			if (!deviceInfo.buttonName1.equals(""))
				holder.buttonName1.setText(deviceInfo.buttonName1);
			else
				holder.buttonName1.setText(StringLookup.getString(318));
			if (!deviceInfo.buttonName2.equals(""))
				holder.buttonName2.setText(deviceInfo.buttonName2);
			else
				holder.buttonName2.setText(StringLookup.getString(319));

			if (!deviceInfo.buttonName3.equals(""))
				holder.buttonName3.setText(deviceInfo.buttonName3);
			else
				holder.buttonName3.setText(StringLookup.getString(320));

			defaultName = StringLookup
					.getString(124);

			// Type 5 buttons each have their own image. An on state uses the plain drawable, and
			// anything else uses the "_pressed" variant, at full alpha as a recycled view may
			// still carry the 0.3 of a custom image.
			setImageAlpha(holder.switchButton1, 1.0f);
			setImageAlpha(holder.switchButton2, 1.0f);
			setImageAlpha(holder.switchButton3, 1.0f);
			if (deviceInfo.switchStates[0] == 1)
				holder.switchButton1.setImageResource(R.drawable.p0130020);
			else
				holder.switchButton1
						.setImageResource(R.drawable.p0130020_pressed);

			if (deviceInfo.switchStates[1] == 1)
				holder.switchButton2.setImageResource(R.drawable.p0130021);
			else
				holder.switchButton2
						.setImageResource(R.drawable.p0130021_pressed);

			if (deviceInfo.switchStates[2] == 1)
				holder.switchButton3.setImageResource(R.drawable.p0130022);
			else
				holder.switchButton3
						.setImageResource(R.drawable.p0130022_pressed);
			break;
			
		// Types 6 and 7 are bound identically: one button with fallback label index 308, default
		// name index 127, and a different pair of built-in drawables from types 1 to 4.
		case 6:
		case 7:
			holder.switchButton1.setVisibility(View.VISIBLE);
			holder.buttonName1.setVisibility(View.VISIBLE);
			holder.switchButton2.setVisibility(View.GONE);
			holder.buttonName2.setVisibility(View.GONE);
			holder.switchButton3.setVisibility(View.GONE);
			holder.buttonName3.setVisibility(View.GONE);
			holder.switchButton4.setVisibility(View.GONE);
			holder.buttonName4.setVisibility(View.GONE);
			if (!deviceInfo.buttonName1.equals(""))
				holder.buttonName1.setText(deviceInfo.buttonName1);
			else
				holder.buttonName1.setText(StringLookup.getString(308));
			defaultName = StringLookup
					.getString(127);

			if (deviceInfo.imageName1 != null && !deviceInfo.imageName1.equals("")) {
				bitmap = AppState.imageCache
						.get(deviceInfo.imageName1);
				if (bitmap == null) {
					bitmap = BitmapHelper
							.loadImage(
									"room_device_images",
									deviceInfo.imageName1);
					if (bitmap != null)
						AppState.imageCache
								.put(
										deviceInfo.imageName1,
										bitmap);
				}
			}
			if (bitmap != null) {
				if (deviceInfo.switchStates[0] == 1) {
					setImageAlpha(holder.switchButton1, 1.0f);
					holder.switchButton1.setImageBitmap(bitmap);
				} else {
					setImageAlpha(holder.switchButton1, 0.3f);
					holder.switchButton1.setImageBitmap(bitmap);
				}
			} else {
				setImageAlpha(holder.switchButton1, 1.0f);
				if (deviceInfo.switchStates[0] == 1)
					holder.switchButton1
							.setImageResource(R.drawable.p0130031);
				else
					holder.switchButton1
							.setImageResource(R.drawable.p0130032);
			}
			
			break;
		// Two buttons as in type 2, but with labels from indexes 308 and 309 and the same built-in
		// drawables as types 6 and 7.
		case 10:
			holder.switchButton1.setVisibility(View.VISIBLE);
			holder.buttonName1.setVisibility(View.VISIBLE);
			holder.switchButton2.setVisibility(View.VISIBLE);
			holder.buttonName2.setVisibility(View.VISIBLE);
			holder.switchButton3.setVisibility(View.GONE);
			holder.buttonName3.setVisibility(View.GONE);
			holder.switchButton4.setVisibility(View.GONE);
			holder.buttonName4.setVisibility(View.GONE);
			if (!deviceInfo.buttonName1.equals(""))
				holder.buttonName1.setText(deviceInfo.buttonName1);
			else
				holder.buttonName1.setText(StringLookup.getString(308));
			if (!deviceInfo.buttonName2.equals(""))
				holder.buttonName2.setText(deviceInfo.buttonName2);
			else
				holder.buttonName2.setText(StringLookup.getString(309));
			defaultName = StringLookup
					.getString(325);

			if (deviceInfo.imageName1 != null && !deviceInfo.imageName1.equals("")) {
				bitmap = AppState.imageCache
						.get(deviceInfo.imageName1);
				if (bitmap == null) {
					bitmap = BitmapHelper
							.loadImage(
									"room_device_images",
									deviceInfo.imageName1);
					if (bitmap != null)
						AppState.imageCache
								.put(
										deviceInfo.imageName1,
										bitmap);
				}
			}
			if (bitmap != null) {
				if (deviceInfo.switchStates[0] == 1) {
					setImageAlpha(holder.switchButton1, 1.0f);
					holder.switchButton1.setImageBitmap(bitmap);
				} else {
					setImageAlpha(holder.switchButton1, 0.3f);
					holder.switchButton1.setImageBitmap(bitmap);
				}
			} else {
				setImageAlpha(holder.switchButton1, 1.0f);
				if (deviceInfo.switchStates[0] == 1)
					holder.switchButton1
							.setImageResource(R.drawable.p0130031);
				else
					holder.switchButton1
							.setImageResource(R.drawable.p0130032);
			}
			if (deviceInfo.imageName2 != null && !deviceInfo.imageName2.equals("")) {
				bitmap1 = AppState.imageCache
						.get(deviceInfo.imageName2);
				if (bitmap1 == null) {
					bitmap1 = BitmapHelper
							.loadImage(
									"room_device_images",
									deviceInfo.imageName2);
					if (bitmap1 != null)
						AppState.imageCache
								.put(
										deviceInfo.imageName2,
										bitmap1);
				}
			}
			if (bitmap1 != null) {
				if (deviceInfo.switchStates[1] == 1) {
					setImageAlpha(holder.switchButton2, 1.0f);
					holder.switchButton2.setImageBitmap(bitmap1);
				} else {
					setImageAlpha(holder.switchButton2, 0.3f);
					holder.switchButton2.setImageBitmap(bitmap1);
				}
			} else {
				setImageAlpha(holder.switchButton2, 1.0f);
				if (deviceInfo.switchStates[1] == 1)
					holder.switchButton2
							.setImageResource(R.drawable.p0130031);
				else
					holder.switchButton2
							.setImageResource(R.drawable.p0130032);
			}
			break;
		}

		// A null or empty name shows the type's defaultName, which is still the empty string for a
		// type with no case.
		if (deviceInfo.name != null && !deviceInfo.name.equals("")) {
			holder.deviceNameText.setText(deviceInfo.name);
		}else {
			holder.deviceNameText.setText(defaultName);
		}

		// Listeners are replaced on every bind, so a recycled row's buttons act on the position it
		// now shows. Hidden buttons get listeners too, but a GONE view takes no clicks.
		holder.selectButton.setOnClickListener(new SceneSelectListener(this, position));
		holder.switchButton1.setOnClickListener(new SceneKey1Listener(this, position));
		holder.switchButton2.setOnClickListener(new SceneKey2Listener(this, position));
		holder.switchButton3.setOnClickListener(new SceneKey3Listener(this, position));
		holder.switchButton4.setOnClickListener(new SceneKey4Listener(this, position));

		return convertView;
	}

	/**
	 * Caches a row's child views so getView runs findViewById only when a row is first inflated.
	 */
	private class Holder {
		private ImageView roomImage; // 房間圖片區
		private TextView roomNameText; // 房間名稱
		private ImageView selectButton; // 選項鍵
		private LinearLayout deviceLayout; // 裝置背景
		private TextView deviceNameText; // 裝置名稱
		private ImageView switchButton1; // 裝置控制按鈕一
		private ImageView switchButton2; // 裝置控制按鈕二
		private ImageView switchButton3; // 裝置控制按鈕三
		private ImageView switchButton4; // 裝置控制按鈕四
		private ImageView tag1;
		private ImageView tag2;
		private ImageView tag3;
		private ImageView tag4;
		private ImageView roomDivider; // 房間更換線區
		private TextView buttonName1; // 標記按鈕一
		private TextView buttonName2; // 標記按鈕二
		private TextView buttonName3; // 標記按鈕三
		private TextView buttonName4; // 標記按鈕四
		
		private Holder() {
		}
	}

	/**
	 * Binds the select button to toggleItemState control 0 for the captured position.
	 * SceneKey1Listener to SceneKey4Listener do the same for switch buttons 1 to 4.
	 */
	class SceneSelectListener implements View.OnClickListener {
		/**
		 * Fixed when the row is bound; if the list changes without a rebind, a click toggles
		 * whichever device now sits at this position.
		 */
		int position;
		RoomDeviceAdapter3 adapter;

		SceneSelectListener(RoomDeviceAdapter3 adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Control 0 flips selected, which getView turns into one of the two select button
			// drawables.
			adapter.toggleItemState(0, position);
		}
	}

	class SceneKey1Listener implements View.OnClickListener {
		int position;
		RoomDeviceAdapter3 adapter;

		SceneKey1Listener(RoomDeviceAdapter3 adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Control 1 flips switchStates[0], the first button, which every handled type shows.
			adapter.toggleItemState(1, position);
		}
	}

	class SceneKey2Listener implements View.OnClickListener {
		int position;
		RoomDeviceAdapter3 adapter;

		SceneKey2Listener(RoomDeviceAdapter3 adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Control 2 flips switchStates[1], shown by types 2, 3, 4, 5 and 10.
			adapter.toggleItemState(2, position);
		}
	}

	class SceneKey3Listener implements View.OnClickListener {
		int position;
		RoomDeviceAdapter3 adapter;

		SceneKey3Listener(RoomDeviceAdapter3 adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Control 3 flips switchStates[2], shown by types 3, 4 and 5.
			adapter.toggleItemState(3, position);
		}
	}

	class SceneKey4Listener implements View.OnClickListener {
		int position;
		RoomDeviceAdapter3 adapter;

		SceneKey4Listener(RoomDeviceAdapter3 adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Control 4 flips switchStates[3], the slot that only type 4 shows.
			adapter.toggleItemState(4, position);
		}
	}

}
