/*
 * Binds a list of DeviceInfo rows, grouped by room, into list items that show a room header, a
 * closing divider and one to four key images per device. setSelection stores a device id and a key
 * number. Every bind compares each key's link pair, and the row's own deviceId, against that pair
 * to choose the key's image, opacity, tag and linked flag. Custom key images come from
 * AppState.imageCache, which is filled from BitmapHelper.loadImage on a miss. Each visible key
 * gets a new click listener carrying its flag, position and DeviceInfo, so selection or list
 * changes take effect only after notifyDataSetChanged rebinds the rows.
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
 * 房间设备列表
 */

public class RoomDeviceAdapter4 extends BaseAdapter {

    /**
     * Created once from the constructor's Context and used for every row inflated in getView.
     */
    private LayoutInflater inflater;
    /**
     * A raw List whose elements getView and getDeviceItem cast to DeviceInfo. The reference is
     * stored, not copied, so edits the caller makes to it appear only after refresh or setItems
     * triggers a rebind. It must be non-null, because getCount calls size() on it.
     */
    private List       items;
    /**
     * Holds a device id, not a list row; see setSelection. It starts at 0, as does selectedKey.
     */
    private int          selectedDeviceId      = 0;
    /**
     * The key number of the selection, 1 to 4 for the key rows. It is matched against linkKey1..4
     * and also against the fixed key number of each key view.
     */
    private int          selectedKey   = 0;
    /**
     * A scratch value for getView. Each call overwrites it from the previous row before reading
     * it, so the -1 set here is never read across calls.
     */
    private int          lastRoomId            = -1;

    /**
     * Stores items as given and checks no element, so a non-DeviceInfo element fails only when its
     * row is bound or fetched.
     */
    public RoomDeviceAdapter4(Context context, List items)
    {

        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * setImageAlpha needs API 16, which the lint suppression covers, and the version branch keeps
     * older devices on View.setAlpha(float).
     */
    @SuppressLint("NewApi")
    private void setViewAlpha(ImageView imgView, float alpha) {

        // On API 16 and up the fraction becomes a 0..255 image alpha: 1.0 gives 255, and 0.3 gives
        // (int) 76.5 = 76. That path fades only the drawable, while the older path fades the whole
        // view, background included.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            imgView.setImageAlpha((int) (255 * alpha));
        } else {
            imgView.setAlpha(alpha);
        }
    }

    /**
     * items is a raw List, so every element must be a DeviceInfo or this cast throws
     * ClassCastException. position is a list position from 0 to getCount() - 1.
     */
    public DeviceInfo getDeviceItem(int position) { return (DeviceInfo) items.get(position); }

    /**
     * Rebinds the visible rows without changing items or the selection. Use it after the caller
     * edits the list, or its DeviceInfo objects, in place.
     */
    public void refresh()
    {
        notifyDataSetChanged();
    }

    /**
     * deviceId is compared with the rows' deviceId and linkDeviceId1..4, not with list positions.
     * key is compared with key numbers 1 to 4 and with linkKey1..4. The rebind is needed because
     * images, tags and linked flags are computed only in getView.
     */
    public void setSelection(int deviceId, int key)
    {
        // Both values are stored before the rebind, so every getView call in that pass sees the
        // same pair.
        selectedDeviceId = deviceId;
        selectedKey = key;

        notifyDataSetChanged();
    }

    /**
     * Replaces the list wholesale.
     */
    public void setItems(List items)
    {
        // The old list is dropped, and a null list would make the next getCount throw. Listeners
        // already attached keep the old positions and DeviceInfo objects until the rebind replaces
        // them.
        this.items = items;

        notifyDataSetChanged();
    }

    /**
     * The row count is the list size, with no extra header rows, because room headers are drawn
     * inside device rows. An empty list gives 0 rows, so no header or divider is drawn.
     */
    @Override
    public int getCount() { return items.size(); }

    @Override
    public Object getItem(int position)
    {
        // Uses the same cast as getDeviceItem, so a non-DeviceInfo element throws here as well.
        return getDeviceItem(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every position reports id 0; nothing in this adapter looks rows up by id.
        return 0;
    }

    /**
     * Builds or recycles one row in four steps. It finds the holder, draws the room header and
     * divider from the neighbouring rows, draws the keys for the row's type against the current
     * selection, and sets the device name. Every visibility, image, alpha and listener that a type
     * branch uses is set again on each bind, because recycled views keep whatever an earlier row
     * left on them.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null) {

            // The row is inflated with no parent, which the InflateParams suppression covers, so
            // the layout_ attributes on the item root are not resolved against the list.
            convertView = inflater.inflate(R.layout.room_device_list_item, null);
            holder = new ViewHolder(this);

            // View ids are looked up only once per inflated row. Recycled rows reuse the holder
            // stored in their tag, so no findViewById runs for them.
            holder.roomImage = convertView.findViewById(R.id.device_list_item_img1);
            holder.roomName = convertView.findViewById(R.id.device_list_item_room_name);
            holder.select = convertView.findViewById(R.id.device_list_item_select);
            holder.deviceLayout = convertView.findViewById(R.id.device_list_item_Layout2);
            holder.devName = convertView.findViewById(R.id.device_list_item_dev_name);
            // sw1 to sw4 receive the key images, tag1 to tag4 are shown or hidden per key, and
            // btnName1 to btnName4 take the button names, all indexed by key number.
            holder.sw1 = convertView.findViewById(R.id.device_list_item_sw1);
            holder.sw2 = convertView.findViewById(R.id.device_list_item_sw2);
            holder.sw3 = convertView.findViewById(R.id.device_list_item_sw3);
            holder.sw4 = convertView.findViewById(R.id.device_list_item_sw4);
            holder.tag1 = convertView.findViewById(R.id.device_list_item_tag1);
            holder.tag2 = convertView.findViewById(R.id.device_list_item_tag2);
            holder.tag3 = convertView.findViewById(R.id.device_list_item_tag3);
            holder.tag4 = convertView.findViewById(R.id.device_list_item_tag4);
            holder.roomDivider = convertView.findViewById(R.id.device_list_item_img2);
            holder.btnName1 = convertView.findViewById(R.id.device_list_item_btn_name1);
            holder.btnName2 = convertView.findViewById(R.id.device_list_item_btn_name2);
            holder.btnName3 = convertView.findViewById(R.id.device_list_item_btn_name3);
            holder.btnName4 = convertView.findViewById(R.id.device_list_item_btn_name4);
            // Storing the holder in the tag is what lets the else branch find it later without any
            // lookups.
            convertView.setTag(holder);

        } else {

            // The cast assumes every view handed back was built by the branch above.
            holder = (ViewHolder) convertView.getTag();
        }

        // This is the same element getDeviceItem(position) returns, and it is handed to each key
        // listener below.
        final DeviceInfo deviceInfo = (DeviceInfo) items.get(position);

        // The background is reapplied on every bind, whatever the recycled view held.
        holder.deviceLayout.setBackgroundResource(R.drawable.alpha_button);

        // 房间名
        String roomName = deviceInfo.roomName.trim();

        // roomName must be non-null, since trim runs on it. Matching is exact and case-sensitive
        // after trimming. Each branch accepts one escaped literal or one English name and swaps in
        // StringLookup entries 79 to 89, in order. For example, " Kitchen " trims to "Kitchen" and
        // takes entry 84, while "kitchen" matches nothing and is shown as typed.
        if (roomName.equals("\u5ba2\u5385") || roomName.equals("Living room")) {
            roomName = StringLookup.getString(79);
        }
        else if (roomName.equals("\u9910\u5385") || roomName.equals("Dining room")) {
            roomName = StringLookup.getString(80);
        }
        else if (roomName.equals("\u5367\u5ba4") || roomName.equals("Bedroom")) {
            roomName = StringLookup.getString(81);
        }
        else if (roomName.equals("\u4e66\u623f") || roomName.equals("Study")) {
            roomName = StringLookup.getString(82);
        }
        else if (roomName.equals("\u8f66\u5e93") || roomName.equals("Garage")) {
            roomName = StringLookup.getString(83);
        }
        else if (roomName.equals("\u53a8\u623f") || roomName.equals("Kitchen")) {
            roomName = StringLookup.getString(84);
        }
        else if (roomName.equals("\u513f\u7ae5\u623f") || roomName.equals("Children\u2019s bedroom")) {
            // This English literal uses a Unicode escape for its apostrophe, so a name stored with
            // an ASCII apostrophe falls through and is shown unchanged.
            roomName = StringLookup.getString(85);
        }
        else if (roomName.equals("\u5065\u8eab\u623f") || roomName.equals("Gym")) {
            roomName = StringLookup.getString(86);
        }
        else if (roomName.equals("\u6d17\u624b\u95f4") || roomName.equals("Toilet")) {
            roomName = StringLookup.getString(87);
        }
        else if (roomName.equals("\u9633\u53f0") || roomName.equals("Balcony")) {
            roomName = StringLookup.getString(88);
        }
        else if (roomName.equals("\u8d70\u5eca") || roomName.equals("Corridor")) {
            roomName = StringLookup.getString(89);
        }


        // A name that matches no branch reaches the view as the trimmed stored text.
        holder.roomName.setText(roomName);

        // The select view is hidden on every row this adapter binds.
        holder.select.setVisibility(View.GONE);

        // Room headers depend on the row above, whatever order the rows are bound in. With
        // lastRoomId at -1, row 0 always shows its header unless its own roomId is -1.
        if (position == 0) lastRoomId = -1;
        else lastRoomId = ((DeviceInfo) items.get(position - 1)).roomId;

        // 房间名
        if (deviceInfo.roomId != lastRoomId) {

            // The header icon and room name show only when this row's roomId differs from
            // lastRoomId. This relies on all devices of one room sitting next to each other in
            // items. A room split into two runs gets a header at each run.
            lastRoomId = deviceInfo.roomId;
            // Header shown: the room icon and the name are both made visible again, since a
            // recycled view may have hidden them.
            holder.roomImage.setVisibility(View.VISIBLE);
            holder.roomName.setVisibility(View.VISIBLE);

        } else {

            holder.roomImage.setVisibility(View.GONE);
            // INVISIBLE keeps the space the room name takes in the layout, while roomImage collapses
            // fully with GONE.
            holder.roomName.setVisibility(View.INVISIBLE);
        }

        // 房间最后一个设备显示底部图片
        if (position >= getCount() - 1) {

            // The last row always shows the divider, because no row follows it to continue the
            // room.
            holder.roomDivider.setVisibility(View.VISIBLE);

        } else {

            // By this point lastRoomId equals this row's roomId in both branches above, so the
            // comparison asks whether the next row starts another room. If it does, this row
            // closes its room and shows roomDivider. Example: roomIds 3, 3, 5 at positions 0, 1, 2 show
            // roomDivider on positions 1 and 2 only.
            DeviceInfo nextDevice = (DeviceInfo) items.get(position + 1);
            if (nextDevice.roomId != lastRoomId) {

                holder.roomDivider.setVisibility(View.VISIBLE);

            } else {

                holder.roomDivider.setVisibility(View.GONE);
            }
        }

        // This stays empty unless a type branch below assigns a StringLookup entry. A row whose
        // type is none of 1 to 7 or 10 keeps "" as its fallback name. Its key views, tags and
        // listeners also stay as the recycled view had them.
        String defaultName = "";

        // Shared by every key of a row and reset to null before each key after the first, so the
        // first key starts from this null.
        Bitmap bitmap = null;

        // Type 1 shows one key: key 1's image, name and listener are set, and the views for keys 2
        // to 4 are hidden.
        if (deviceInfo.type == 1) {

            holder.sw1.setVisibility(View.VISIBLE);
            // Every tag starts hidden on each bind. The checks below turn back on at most one tag,
            // for the key that is itself the selection.
            holder.tag1.setVisibility(View.GONE);
            holder.btnName1.setVisibility(View.VISIBLE);
            holder.sw2.setVisibility(View.GONE);
            holder.tag2.setVisibility(View.GONE);
            holder.btnName2.setVisibility(View.GONE);
            holder.sw3.setVisibility(View.GONE);
            holder.tag3.setVisibility(View.GONE);
            holder.btnName3.setVisibility(View.GONE);
            holder.sw4.setVisibility(View.GONE);
            holder.tag4.setVisibility(View.GONE);
            holder.btnName4.setVisibility(View.GONE);

            // Button names are set as stored, with no empty-name fallback like the one the device
            // name has.
            holder.btnName1.setText(deviceInfo.buttonName1);

            // Index 120 is the fallback device name for this type; each type branch uses its own
            // index.
            defaultName = StringLookup.getString(120);

            // Stays false unless key 1's link pair equals the selection pair. This is the flag
            // handed to the key's listener.
            boolean linked1 = false;

            // A null or empty image name skips the cache and leaves bitmap null, which sends the
            // key to the drawable path below.
            if (deviceInfo.imageName1 != null && !deviceInfo.imageName1.equals("")) {

                // The in-memory cache in AppState.imageCache is checked before
                // BitmapHelper.loadImage, so rebinding rows while scrolling does not load the same
                // image again.
                bitmap = AppState.imageCache.get(deviceInfo.imageName1);

                if (bitmap == null) {

                    // The load runs inside getView, so its cost is paid while the row is being
                    // bound.
                    bitmap = BitmapHelper.loadImage("room_device_images", deviceInfo.imageName1);

                    // Only a non-null result is stored. An image that fails to load is therefore
                    // looked up and loaded again on every later bind, and the key falls back to
                    // its drawable each time.
                    if (bitmap != null) {

                        AppState.imageCache.put(deviceInfo.imageName1, bitmap);
                    }
                }
            }

            if (bitmap != null) {

                // A key counts as linked when its link pair (linkDeviceId1, linkKey1) equals the
                // current selection pair (selectedDeviceId, selectedKey). Only that key's custom
                // image is drawn at full opacity; any other key with a custom image is faded to
                // 0.3.
                if (deviceInfo.linkDeviceId1 == selectedDeviceId && deviceInfo.linkKey1 == selectedKey) {

                    // Before any setSelection the pair is (0, 0), so a key whose link pair is also
                    // (0, 0) passes this test and counts as linked.
                    linked1 = true;

                    // Alpha is set in every branch, each time, so a 0.3 fade left on a recycled
                    // view from another row is undone.
                    setViewAlpha(holder.sw1, 1.0f);
                    holder.sw1.setImageBitmap(bitmap);

                } else {

                    setViewAlpha(holder.sw1, 0.3f);
                    holder.sw1.setImageBitmap(bitmap);

                    // In the image path the tag marks the key itself as the selection: deviceId
                    // matches selectedDeviceId and the key number, 1 here, matches selectedKey. It
                    // shows whether or not the key is linked elsewhere. In the drawable path
                    // below, only unlinked keys get a tag.
                    if (deviceInfo.deviceId == selectedDeviceId && selectedKey == 1) {

                        holder.tag1.setVisibility(View.VISIBLE);
                    }
                }

            } else {

                // The drawable path has three cases, in order: the key is linked to the selection;
                // the key is linked somewhere else, which needs both linkDeviceId1 and linkKey1
                // above 0; or the key is unlinked. Example with selection (7, 2): link pair (7, 2)
                // takes the first case, (9, 1) the second, and (0, 0) the third.
                if (deviceInfo.linkDeviceId1 == selectedDeviceId && deviceInfo.linkKey1 == selectedKey) {

                    linked1 = true;

                    setViewAlpha(holder.sw1, 1.0f);
                    // A key linked to the selection gets full opacity and the linked drawable, and
                    // this branch never shows a tag.
                    holder.sw1.setImageResource(R.drawable.p0130015);

                } else  if (deviceInfo.linkDeviceId1 > 0 && deviceInfo.linkKey1 > 0) {

                    linked1 = false;

                    setViewAlpha(holder.sw1, 1.0f);
                    holder.sw1.setImageResource(R.drawable.p0130016);

                } else {

                    // For an unlinked key, only the selected device and key number change the
                    // image. The number compared is this key's own position, 1 here.
                    setViewAlpha(holder.sw1, 1.0f);

                    if (deviceInfo.deviceId == selectedDeviceId) {

                        if (selectedKey == 1) {
                            // The selected key of the selected device gets its own image plus the
                            // tag. For example, selection (7, 1) on a row with deviceId 7 reaches
                            // here for key 1 only.
                            holder.sw1.setImageResource(R.drawable.p0130026);
                            holder.tag1.setVisibility(View.VISIBLE);
                        } else {
                            // The selected device with a different key number keeps the plain
                            // unlinked image.
                            holder.sw1.setImageResource(R.drawable.p0130016);
                        }

                    } else {

                        // Any other unlinked key shows the same image as a key linked elsewhere,
                        // so only the link data tells the two apart.
                        holder.sw1.setImageResource(R.drawable.p0130016);
                    }
                }
            }

            // Setting the listener on every bind replaces the one a recycled view carried from its
            // earlier row. The linked flag it receives is fixed at bind time. It changes only
            // when the row is bound again, as after setSelection or refresh.
            holder.sw1.setOnClickListener(new OneGangKey1LinkListener(RoomDeviceAdapter4.this, linked1, position, deviceInfo));

        } else if (deviceInfo.type == 2) {

            // Type 2 shows keys 1 and 2 and hides 3 and 4. Each key runs the same image, alpha,
            // tag and flag steps as the single key of type 1, against its own image name, link
            // pair and key number.
            holder.sw1.setVisibility(View.VISIBLE);
            holder.tag1.setVisibility(View.GONE);
            holder.btnName1.setVisibility(View.VISIBLE);
            holder.sw2.setVisibility(View.VISIBLE);
            holder.tag2.setVisibility(View.GONE);
            holder.btnName2.setVisibility(View.VISIBLE);
            holder.sw3.setVisibility(View.GONE);
            holder.tag3.setVisibility(View.GONE);
            holder.btnName3.setVisibility(View.GONE);
            holder.sw4.setVisibility(View.GONE);
            holder.tag4.setVisibility(View.GONE);
            holder.btnName4.setVisibility(View.GONE);

            holder.btnName1.setText(deviceInfo.buttonName1);
            holder.btnName2.setText(deviceInfo.buttonName2);

            // Index 121 is the fallback name for this type.
            defaultName = StringLookup.getString(121);

            boolean linked1 = false;

            // Key 1 reads imageName1 and key 2 reads imageName2. Two keys naming the same image
            // share one cached Bitmap, because the cache is keyed by name alone.
            if (deviceInfo.imageName1 != null && !deviceInfo.imageName1.equals("")) {

                bitmap = AppState.imageCache.get(deviceInfo.imageName1);

                if (bitmap == null) {

                    bitmap = BitmapHelper.loadImage("room_device_images", deviceInfo.imageName1);

                    if (bitmap != null) {

                        AppState.imageCache.put(deviceInfo.imageName1, bitmap);
                    }
                }
            }

            if (bitmap != null) {

                if (deviceInfo.linkDeviceId1 == selectedDeviceId && deviceInfo.linkKey1 == selectedKey) {

                    linked1 = true;

                    setViewAlpha(holder.sw1, 1.0f);
                    holder.sw1.setImageBitmap(bitmap);

                } else {

                    setViewAlpha(holder.sw1, 0.3f);
                    holder.sw1.setImageBitmap(bitmap);

                    // Key 1's tag needs selectedKey == 1, and key 2's check below needs 2, so at
                    // most one tag per row can show.
                    if (deviceInfo.deviceId == selectedDeviceId && selectedKey == 1) {

                        holder.tag1.setVisibility(View.VISIBLE);
                    }
                }

            } else {

                if (deviceInfo.linkDeviceId1 == selectedDeviceId && deviceInfo.linkKey1 == selectedKey) {

                    linked1 = true;

                    setViewAlpha(holder.sw1, 1.0f);
                    holder.sw1.setImageResource(R.drawable.p0130015);

                } else  if (deviceInfo.linkDeviceId1 > 0 && deviceInfo.linkKey1 > 0) {

                    linked1 = false;

                    setViewAlpha(holder.sw1, 1.0f);
                    holder.sw1.setImageResource(R.drawable.p0130016);

                } else {

                    setViewAlpha(holder.sw1, 1.0f);

                    if (deviceInfo.deviceId == selectedDeviceId) {

                        if (selectedKey == 1) {
                            holder.sw1.setImageResource(R.drawable.p0130026);
                            holder.tag1.setVisibility(View.VISIBLE);
                        } else {
                            holder.sw1.setImageResource(R.drawable.p0130016);
                        }

                    } else {

                        holder.sw1.setImageResource(R.drawable.p0130016);
                    }
                }
            }

            // The flag for key 2 is set only in key 2's linked case.
            boolean linked2 = false;

            // 每个按键单独取图，无图时不沿用上一个按键的图
            bitmap = null;

            if (deviceInfo.imageName2 != null && !deviceInfo.imageName2.equals("")) {

                bitmap = AppState.imageCache.get(deviceInfo.imageName2);

                if (bitmap == null) {

                    bitmap = BitmapHelper.loadImage("room_device_images", deviceInfo.imageName2);

                    if (bitmap != null) {

                        AppState.imageCache.put(deviceInfo.imageName2, bitmap);
                    }
                }
            }

            if (bitmap != null) {

                // Key 2 tests linkDeviceId2 and linkKey2 against the same selection pair as key 1.
                // Keys 1 and 2 are therefore both linked when their pairs are equal.
                if (deviceInfo.linkDeviceId2 == selectedDeviceId && deviceInfo.linkKey2 == selectedKey) {

                    linked2 = true;

                    setViewAlpha(holder.sw2, 1.0f);
                    holder.sw2.setImageBitmap(bitmap);

                } else {

                    setViewAlpha(holder.sw2, 0.3f);
                    holder.sw2.setImageBitmap(bitmap);

                    if (deviceInfo.deviceId == selectedDeviceId && selectedKey == 2) {

                        holder.tag2.setVisibility(View.VISIBLE);
                    }
                }

            } else {

                if (deviceInfo.linkDeviceId2 == selectedDeviceId && deviceInfo.linkKey2 == selectedKey) {

                    linked2 = true;

                    setViewAlpha(holder.sw2, 1.0f);
                    holder.sw2.setImageResource(R.drawable.p0130015);

                } else  if (deviceInfo.linkDeviceId2 > 0 && deviceInfo.linkKey2 > 0) {

                    linked2 = false;

                    setViewAlpha(holder.sw2, 1.0f);
                    holder.sw2.setImageResource(R.drawable.p0130016);

                } else {

                    setViewAlpha(holder.sw2, 1.0f);

                    // Example: selection (7, 2), on a row whose deviceId is 7 with key 2's link
                    // pair at (0, 0), skips the first two cases and reaches here. It then shows
                    // the selected-key image and tag2.
                    if (deviceInfo.deviceId == selectedDeviceId) {

                        if (selectedKey == 2) {
                            holder.sw2.setImageResource(R.drawable.p0130026);
                            holder.tag2.setVisibility(View.VISIBLE);
                        } else {
                            holder.sw2.setImageResource(R.drawable.p0130016);
                        }

                    } else {

                        holder.sw2.setImageResource(R.drawable.p0130016);
                    }
                }
            }

            // Keys 1 and 2 each get their own listener class and their own linked flag.
            holder.sw1.setOnClickListener(new TwoGangKey1LinkListener(RoomDeviceAdapter4.this, linked1, position, deviceInfo));
            holder.sw2.setOnClickListener(new TwoGangKey2LinkListener(RoomDeviceAdapter4.this, linked2, position, deviceInfo));

        } else if (deviceInfo.type == 3) {

            // Type 3 shows keys 1 to 3 and hides key 4. It uses the same per-key steps, with index
            // 122 as the fallback name.
            holder.sw1.setVisibility(View.VISIBLE);
            holder.tag1.setVisibility(View.GONE);
            holder.btnName1.setVisibility(View.VISIBLE);
            holder.sw2.setVisibility(View.VISIBLE);
            holder.tag2.setVisibility(View.GONE);
            holder.btnName2.setVisibility(View.VISIBLE);
            holder.sw3.setVisibility(View.VISIBLE);
            holder.tag3.setVisibility(View.GONE);
            holder.btnName3.setVisibility(View.VISIBLE);
            holder.sw4.setVisibility(View.GONE);
            holder.tag4.setVisibility(View.GONE);
            holder.btnName4.setVisibility(View.GONE);

            holder.btnName1.setText(deviceInfo.buttonName1);
            holder.btnName2.setText(deviceInfo.buttonName2);
            holder.btnName3.setText(deviceInfo.buttonName3);

            defaultName = StringLookup.getString(122);

            boolean linked1 = false;

            if (deviceInfo.imageName1 != null && !deviceInfo.imageName1.equals("")) {

                bitmap = AppState.imageCache.get(deviceInfo.imageName1);

                if (bitmap == null) {

                    bitmap = BitmapHelper.loadImage("room_device_images", deviceInfo.imageName1);

                    if (bitmap != null) {

                        AppState.imageCache.put(deviceInfo.imageName1, bitmap);
                    }
                }
            }

            if (bitmap != null) {

                if (deviceInfo.linkDeviceId1 == selectedDeviceId && deviceInfo.linkKey1 == selectedKey) {

                    linked1 = true;

                    setViewAlpha(holder.sw1, 1.0f);
                    holder.sw1.setImageBitmap(bitmap);

                } else {

                    setViewAlpha(holder.sw1, 0.3f);
                    holder.sw1.setImageBitmap(bitmap);

                    if (deviceInfo.deviceId == selectedDeviceId && selectedKey == 1) {

                        holder.tag1.setVisibility(View.VISIBLE);
                    }
                }

            } else {

                if (deviceInfo.linkDeviceId1 == selectedDeviceId && deviceInfo.linkKey1 == selectedKey) {

                    linked1 = true;

                    setViewAlpha(holder.sw1, 1.0f);
                    holder.sw1.setImageResource(R.drawable.p0130015);

                } else  if (deviceInfo.linkDeviceId1 > 0 && deviceInfo.linkKey1 > 0) {

                    linked1 = false;

                    setViewAlpha(holder.sw1, 1.0f);
                    holder.sw1.setImageResource(R.drawable.p0130016);

                } else {

                    setViewAlpha(holder.sw1, 1.0f);

                    if (deviceInfo.deviceId == selectedDeviceId) {

                        if (selectedKey == 1) {
                            holder.sw1.setImageResource(R.drawable.p0130026);
                            holder.tag1.setVisibility(View.VISIBLE);
                        } else {
                            holder.sw1.setImageResource(R.drawable.p0130016);
                        }

                    } else {

                        holder.sw1.setImageResource(R.drawable.p0130016);
                    }
                }
            }

            boolean linked2 = false;

            bitmap = null;

            if (deviceInfo.imageName2 != null && !deviceInfo.imageName2.equals("")) {

                bitmap = AppState.imageCache.get(deviceInfo.imageName2);

                if (bitmap == null) {

                    bitmap = BitmapHelper.loadImage("room_device_images", deviceInfo.imageName2);

                    if (bitmap != null) {

                        AppState.imageCache.put(deviceInfo.imageName2, bitmap);
                    }
                }
            }

            if (bitmap != null) {

                if (deviceInfo.linkDeviceId2 == selectedDeviceId && deviceInfo.linkKey2 == selectedKey) {

                    linked2 = true;

                    setViewAlpha(holder.sw2, 1.0f);
                    holder.sw2.setImageBitmap(bitmap);

                } else {

                    setViewAlpha(holder.sw2, 0.3f);
                    holder.sw2.setImageBitmap(bitmap);

                    if (deviceInfo.deviceId == selectedDeviceId && selectedKey == 2) {

                        holder.tag2.setVisibility(View.VISIBLE);
                    }
                }

            } else {

                if (deviceInfo.linkDeviceId2 == selectedDeviceId && deviceInfo.linkKey2 == selectedKey) {

                    linked2 = true;

                    setViewAlpha(holder.sw2, 1.0f);
                    holder.sw2.setImageResource(R.drawable.p0130015);

                } else  if (deviceInfo.linkDeviceId2 > 0 && deviceInfo.linkKey2 > 0) {

                    linked2 = false;

                    setViewAlpha(holder.sw2, 1.0f);
                    holder.sw2.setImageResource(R.drawable.p0130016);

                } else {

                    setViewAlpha(holder.sw2, 1.0f);

                    if (deviceInfo.deviceId == selectedDeviceId) {

                        if (selectedKey == 2) {
                            holder.sw2.setImageResource(R.drawable.p0130026);
                            holder.tag2.setVisibility(View.VISIBLE);
                        } else {
                            holder.sw2.setImageResource(R.drawable.p0130016);
                        }

                    } else {

                        holder.sw2.setImageResource(R.drawable.p0130016);
                    }
                }
            }

            // Key 3 follows the same pattern with imageName3, linkDeviceId3, linkKey3 and key
            // number 3.
            boolean linked3 = false;

            bitmap = null;

            if (deviceInfo.imageName3 != null && !deviceInfo.imageName3.equals("")) {

                bitmap = AppState.imageCache.get(deviceInfo.imageName3);

                if (bitmap == null) {

                    bitmap = BitmapHelper.loadImage("room_device_images", deviceInfo.imageName3);

                    if (bitmap != null) {

                        AppState.imageCache.put(deviceInfo.imageName3, bitmap);
                    }
                }
            }

            if (bitmap != null) {

                if (deviceInfo.linkDeviceId3 == selectedDeviceId && deviceInfo.linkKey3 == selectedKey) {

                    linked3 = true;

                    setViewAlpha(holder.sw3, 1.0f);
                    holder.sw3.setImageBitmap(bitmap);

                } else {

                    setViewAlpha(holder.sw3, 0.3f);
                    holder.sw3.setImageBitmap(bitmap);

                    if (deviceInfo.deviceId == selectedDeviceId && selectedKey == 3) {

                        holder.tag3.setVisibility(View.VISIBLE);
                    }
                }

            } else {

                if (deviceInfo.linkDeviceId3 == selectedDeviceId && deviceInfo.linkKey3 == selectedKey) {

                    linked3 = true;

                    setViewAlpha(holder.sw3, 1.0f);
                    holder.sw3.setImageResource(R.drawable.p0130015);

                } else  if (deviceInfo.linkDeviceId3 > 0 && deviceInfo.linkKey3 > 0) {

                    linked3 = false;

                    setViewAlpha(holder.sw3, 1.0f);
                    holder.sw3.setImageResource(R.drawable.p0130016);

                } else {

                    setViewAlpha(holder.sw3, 1.0f);

                    if (deviceInfo.deviceId == selectedDeviceId) {

                        if (selectedKey == 3) {
                            holder.sw3.setImageResource(R.drawable.p0130026);
                            holder.tag3.setVisibility(View.VISIBLE);
                        } else {
                            holder.sw3.setImageResource(R.drawable.p0130016);
                        }

                    } else {

                        holder.sw3.setImageResource(R.drawable.p0130016);
                    }
                }
            }

            // There are three listener classes, one per key, and each gets the flag computed for
            // its own key in this bind.
            holder.sw1.setOnClickListener(new ThreeGangKey1LinkListener(RoomDeviceAdapter4.this, linked1, position, deviceInfo));
            holder.sw2.setOnClickListener(new ThreeGangKey2LinkListener(RoomDeviceAdapter4.this, linked2, position, deviceInfo));
            holder.sw3.setOnClickListener(new ThreeGangKey3LinkListener(RoomDeviceAdapter4.this, linked3, position, deviceInfo));

        } else if (deviceInfo.type == 4) {

            // Type 4 shows all four keys. It is the only type that makes sw4, tag4 and btnName4
            // visible.
            holder.sw1.setVisibility(View.VISIBLE);
            holder.tag1.setVisibility(View.GONE);
            holder.btnName1.setVisibility(View.VISIBLE);
            holder.sw2.setVisibility(View.VISIBLE);
            holder.tag2.setVisibility(View.GONE);
            holder.btnName2.setVisibility(View.VISIBLE);
            holder.sw3.setVisibility(View.VISIBLE);
            holder.tag3.setVisibility(View.GONE);
            holder.btnName3.setVisibility(View.VISIBLE);
            holder.sw4.setVisibility(View.VISIBLE);
            holder.tag4.setVisibility(View.GONE);
            holder.btnName4.setVisibility(View.VISIBLE);

            holder.btnName1.setText(deviceInfo.buttonName1);
            holder.btnName2.setText(deviceInfo.buttonName2);
            holder.btnName3.setText(deviceInfo.buttonName3);
            holder.btnName4.setText(deviceInfo.buttonName4);

            // Index 123 is the fallback name for this type.
            defaultName = StringLookup.getString(123);

            boolean linked1 = false;

            // Each of the four keys below runs the same cache lookup and three-case drawable
            // choice. Only the field suffix and the key number compared with selectedKey change.
            if (deviceInfo.imageName1 != null && !deviceInfo.imageName1.equals("")) {

                bitmap = AppState.imageCache.get(deviceInfo.imageName1);

                if (bitmap == null) {

                    bitmap = BitmapHelper.loadImage("room_device_images", deviceInfo.imageName1);

                    if (bitmap != null) {

                        AppState.imageCache.put(deviceInfo.imageName1, bitmap);
                    }
                }
            }

            if (bitmap != null) {

                if (deviceInfo.linkDeviceId1 == selectedDeviceId && deviceInfo.linkKey1 == selectedKey) {

                    linked1 = true;

                    setViewAlpha(holder.sw1, 1.0f);
                    holder.sw1.setImageBitmap(bitmap);

                } else {

                    setViewAlpha(holder.sw1, 0.3f);
                    holder.sw1.setImageBitmap(bitmap);

                    if (deviceInfo.deviceId == selectedDeviceId && selectedKey == 1) {

                        holder.tag1.setVisibility(View.VISIBLE);
                    }
                }

            } else {

                if (deviceInfo.linkDeviceId1 == selectedDeviceId && deviceInfo.linkKey1 == selectedKey) {

                    linked1 = true;

                    setViewAlpha(holder.sw1, 1.0f);
                    holder.sw1.setImageResource(R.drawable.p0130015);

                } else  if (deviceInfo.linkDeviceId1 > 0 && deviceInfo.linkKey1 > 0) {

                    linked1 = false;

                    setViewAlpha(holder.sw1, 1.0f);
                    holder.sw1.setImageResource(R.drawable.p0130016);

                } else {

                    setViewAlpha(holder.sw1, 1.0f);

                    if (deviceInfo.deviceId == selectedDeviceId) {

                        if (selectedKey == 1) {
                            holder.sw1.setImageResource(R.drawable.p0130026);
                            holder.tag1.setVisibility(View.VISIBLE);
                        } else {
                            holder.sw1.setImageResource(R.drawable.p0130016);
                        }

                    } else {

                        holder.sw1.setImageResource(R.drawable.p0130016);
                    }
                }
            }

            boolean linked2 = false;

            bitmap = null;

            if (deviceInfo.imageName2 != null && !deviceInfo.imageName2.equals("")) {

                bitmap = AppState.imageCache.get(deviceInfo.imageName2);

                if (bitmap == null) {

                    bitmap = BitmapHelper.loadImage("room_device_images", deviceInfo.imageName2);

                    if (bitmap != null) {

                        AppState.imageCache.put(deviceInfo.imageName2, bitmap);
                    }
                }
            }

            if (bitmap != null) {

                if (deviceInfo.linkDeviceId2 == selectedDeviceId && deviceInfo.linkKey2 == selectedKey) {

                    linked2 = true;

                    setViewAlpha(holder.sw2, 1.0f);
                    holder.sw2.setImageBitmap(bitmap);

                } else {

                    setViewAlpha(holder.sw2, 0.3f);
                    holder.sw2.setImageBitmap(bitmap);

                    if (deviceInfo.deviceId == selectedDeviceId && selectedKey == 2) {

                        holder.tag2.setVisibility(View.VISIBLE);
                    }
                }

            } else {

                if (deviceInfo.linkDeviceId2 == selectedDeviceId && deviceInfo.linkKey2 == selectedKey) {

                    linked2 = true;

                    setViewAlpha(holder.sw2, 1.0f);
                    holder.sw2.setImageResource(R.drawable.p0130015);

                } else  if (deviceInfo.linkDeviceId2 > 0 && deviceInfo.linkKey2 > 0) {

                    linked2 = false;

                    setViewAlpha(holder.sw2, 1.0f);
                    holder.sw2.setImageResource(R.drawable.p0130016);

                } else {

                    setViewAlpha(holder.sw2, 1.0f);

                    if (deviceInfo.deviceId == selectedDeviceId) {

                        if (selectedKey == 2) {
                            holder.sw2.setImageResource(R.drawable.p0130026);
                            holder.tag2.setVisibility(View.VISIBLE);
                        } else {
                            holder.sw2.setImageResource(R.drawable.p0130016);
                        }

                    } else {

                        holder.sw2.setImageResource(R.drawable.p0130016);
                    }
                }
            }

            boolean linked3 = false;

            bitmap = null;

            if (deviceInfo.imageName3 != null && !deviceInfo.imageName3.equals("")) {

                bitmap = AppState.imageCache.get(deviceInfo.imageName3);

                if (bitmap == null) {

                    bitmap = BitmapHelper.loadImage("room_device_images", deviceInfo.imageName3);

                    if (bitmap != null) {

                        AppState.imageCache.put(deviceInfo.imageName3, bitmap);
                    }
                }
            }

            if (bitmap != null) {

                if (deviceInfo.linkDeviceId3 == selectedDeviceId && deviceInfo.linkKey3 == selectedKey) {

                    linked3 = true;

                    setViewAlpha(holder.sw3, 1.0f);
                    holder.sw3.setImageBitmap(bitmap);

                } else {

                    setViewAlpha(holder.sw3, 0.3f);
                    holder.sw3.setImageBitmap(bitmap);

                    if (deviceInfo.deviceId == selectedDeviceId && selectedKey == 3) {

                        holder.tag3.setVisibility(View.VISIBLE);
                    }
                }

            } else {

                if (deviceInfo.linkDeviceId3 == selectedDeviceId && deviceInfo.linkKey3 == selectedKey) {

                    linked3 = true;

                    setViewAlpha(holder.sw3, 1.0f);
                    holder.sw3.setImageResource(R.drawable.p0130015);

                } else  if (deviceInfo.linkDeviceId3 > 0 && deviceInfo.linkKey3 > 0) {

                    linked3 = false;

                    setViewAlpha(holder.sw3, 1.0f);
                    holder.sw3.setImageResource(R.drawable.p0130016);

                } else {

                    setViewAlpha(holder.sw3, 1.0f);

                    if (deviceInfo.deviceId == selectedDeviceId) {

                        if (selectedKey == 3) {
                            holder.sw3.setImageResource(R.drawable.p0130026);
                            holder.tag3.setVisibility(View.VISIBLE);
                        } else {
                            holder.sw3.setImageResource(R.drawable.p0130016);
                        }

                    } else {

                        holder.sw3.setImageResource(R.drawable.p0130016);
                    }
                }
            }

            // Key 4 exists only for this type, and its tag can show only when selectedKey == 4.
            boolean linked4 = false;

            bitmap = null;

            if (deviceInfo.imageName4 != null && !deviceInfo.imageName4.equals("")) {

                bitmap = AppState.imageCache.get(deviceInfo.imageName4);

                if (bitmap == null) {

                    bitmap = BitmapHelper.loadImage("room_device_images", deviceInfo.imageName4);

                    if (bitmap != null) {

                        AppState.imageCache.put(deviceInfo.imageName4, bitmap);
                    }
                }
            }

            if (bitmap != null) {

                // Worked example with selection (12, 4): link pair (12, 4) gives full opacity and
                // sets linked4 true. With any other pair and deviceId 12, the faded image is drawn
                // and tag4 shows.
                if (deviceInfo.linkDeviceId4 == selectedDeviceId && deviceInfo.linkKey4 == selectedKey) {

                    linked4 = true;

                    setViewAlpha(holder.sw4, 1.0f);
                    holder.sw4.setImageBitmap(bitmap);

                } else {

                    setViewAlpha(holder.sw4, 0.3f);
                    holder.sw4.setImageBitmap(bitmap);

                    if (deviceInfo.deviceId == selectedDeviceId && selectedKey == 4) {

                        holder.tag4.setVisibility(View.VISIBLE);
                    }
                }

            } else {

                if (deviceInfo.linkDeviceId4 == selectedDeviceId && deviceInfo.linkKey4 == selectedKey) {

                    linked4 = true;

                    setViewAlpha(holder.sw4, 1.0f);
                    holder.sw4.setImageResource(R.drawable.p0130015);

                } else  if (deviceInfo.linkDeviceId4 > 0 && deviceInfo.linkKey4 > 0) {

                    linked4 = false;

                    setViewAlpha(holder.sw4, 1.0f);
                    holder.sw4.setImageResource(R.drawable.p0130016);

                } else {

                    setViewAlpha(holder.sw4, 1.0f);

                    if (deviceInfo.deviceId == selectedDeviceId) {

                        if (selectedKey == 4) {
                            holder.sw4.setImageResource(R.drawable.p0130026);
                            holder.tag4.setVisibility(View.VISIBLE);
                        } else {
                            holder.sw4.setImageResource(R.drawable.p0130016);
                        }

                    } else {

                        holder.sw4.setImageResource(R.drawable.p0130016);
                    }
                }
            }

            // Four listeners, one per key, replace any left on the recycled row.
            holder.sw1.setOnClickListener(new FourGangKey1LinkListener(RoomDeviceAdapter4.this, linked1, position, deviceInfo));
            holder.sw2.setOnClickListener(new FourGangKey2LinkListener(RoomDeviceAdapter4.this, linked2, position, deviceInfo));
            holder.sw3.setOnClickListener(new FourGangKey3LinkListener(RoomDeviceAdapter4.this, linked3, position, deviceInfo));
            holder.sw4.setOnClickListener(new FourGangKey4LinkListener(RoomDeviceAdapter4.this, linked4, position, deviceInfo));

        } else if (deviceInfo.type == 5) {

            // Type 5 shows three keys with no button names and never loads a custom image. Its
            // keys use fixed drawables, each in a plain and a _pressed variant.
            holder.sw1.setImageResource(R.drawable.p0130020_pressed);
            holder.sw1.setVisibility(View.VISIBLE);
            holder.btnName1.setVisibility(View.GONE);
            holder.sw2.setImageResource(R.drawable.p0130021_pressed);
            holder.sw2.setVisibility(View.VISIBLE);
            holder.btnName2.setVisibility(View.GONE);
            holder.sw3.setImageResource(R.drawable.p0130022_pressed);
            holder.sw3.setVisibility(View.VISIBLE);
            holder.btnName3.setVisibility(View.GONE);
            // Key 4's views are hidden here, and the tags are handled after the three keys.
            holder.sw4.setVisibility(View.GONE);
            holder.btnName4.setVisibility(View.GONE);

            // Index 124 is the fallback name for this type.
            defaultName = StringLookup.getString(124);

            boolean linked1 = false;

            // Being linked to the selection, or being the selected key of the selected device,
            // gives the plain drawable. A key linked elsewhere, and every other key, gets the
            // _pressed one.
            if (deviceInfo.linkDeviceId1 == selectedDeviceId && deviceInfo.linkKey1 == selectedKey) {

                linked1 = true;

                setViewAlpha(holder.sw1, 1.0f);
                holder.sw1.setImageResource(R.drawable.p0130020);

            } else  if (deviceInfo.linkDeviceId1 > 0 && deviceInfo.linkKey1 > 0) {

                linked1 = false;

                setViewAlpha(holder.sw1, 1.0f);
                holder.sw1.setImageResource(R.drawable.p0130020_pressed);

            } else {

                // No tag is shown here for the selected key; the image change alone marks it.
                setViewAlpha(holder.sw1, 1.0f);

                if (deviceInfo.deviceId == selectedDeviceId) {

                    if (selectedKey == 1) {
                        holder.sw1.setImageResource(R.drawable.p0130020);
                    } else {
                        holder.sw1.setImageResource(R.drawable.p0130020_pressed);
                    }

                } else {

                    holder.sw1.setImageResource(R.drawable.p0130020_pressed);
                }
            }

            boolean linked2 = false;

            // Key 2 follows key 1's rule with the second link pair, key number 2 and its own
            // drawable pair.
            if (deviceInfo.linkDeviceId2 == selectedDeviceId && deviceInfo.linkKey2 == selectedKey) {

                linked2 = true;

                setViewAlpha(holder.sw2, 1.0f);
                holder.sw2.setImageResource(R.drawable.p0130021);

            } else  if (deviceInfo.linkDeviceId2 > 0 && deviceInfo.linkKey2 > 0) {

                linked2 = false;

                setViewAlpha(holder.sw2, 1.0f);
                holder.sw2.setImageResource(R.drawable.p0130021_pressed);

            } else {

                setViewAlpha(holder.sw2, 1.0f);

                if (deviceInfo.deviceId == selectedDeviceId) {

                    if (selectedKey == 2) {
                        holder.sw2.setImageResource(R.drawable.p0130021);
                    } else {
                        holder.sw2.setImageResource(R.drawable.p0130021_pressed);
                    }

                } else {

                    holder.sw2.setImageResource(R.drawable.p0130021_pressed);
                }
            }

            // Declared without a value. Each of the three branches below assigns it, as Java's
            // definite-assignment rule requires before the listener uses it.
            boolean linked3;

            if (deviceInfo.linkDeviceId3 == selectedDeviceId && deviceInfo.linkKey3 == selectedKey) {

                linked3 = true;

                setViewAlpha(holder.sw3, 1.0f);
                holder.sw3.setImageResource(R.drawable.p0130022);

            } else  if (deviceInfo.linkDeviceId3 > 0 && deviceInfo.linkKey3 > 0) {

                linked3 = false;

                setViewAlpha(holder.sw3, 1.0f);
                holder.sw3.setImageResource(R.drawable.p0130022_pressed);

            } else {

                setViewAlpha(holder.sw3, 1.0f);
                linked3 = false;

                if (deviceInfo.deviceId == selectedDeviceId) {

                    if (selectedKey == 3) {
                        holder.sw3.setImageResource(R.drawable.p0130022);
                    } else {
                        holder.sw3.setImageResource(R.drawable.p0130022_pressed);
                    }

                } else {

                    holder.sw3.setImageResource(R.drawable.p0130022_pressed);
                }
            }

            // All four tags are hidden after the keys are drawn, so a curtain row shows none even
            // if a recycled view had one visible.
            holder.tag1.setVisibility(View.GONE);
            holder.tag2.setVisibility(View.GONE);
            holder.tag3.setVisibility(View.GONE);
            holder.tag4.setVisibility(View.GONE);

            // The curtain listeners get the same four arguments as the switch listeners.
            holder.sw1.setOnClickListener(new CurtainKey1LinkListener(RoomDeviceAdapter4.this, linked1, position, deviceInfo));
            holder.sw2.setOnClickListener(new CurtainKey2LinkListener(RoomDeviceAdapter4.this, linked2, position, deviceInfo));
            holder.sw3.setOnClickListener(new CurtainKey3LinkListener(RoomDeviceAdapter4.this, linked3, position, deviceInfo));

        } else if (deviceInfo.type == 6 || deviceInfo.type == 7) {

            // Types 6 and 7 share one branch with a single key, using index 127 as the fallback
            // name.
            holder.sw1.setVisibility(View.VISIBLE);
            holder.tag1.setVisibility(View.GONE);
            holder.btnName1.setVisibility(View.VISIBLE);
            holder.sw2.setVisibility(View.GONE);
            holder.tag2.setVisibility(View.GONE);
            holder.btnName2.setVisibility(View.GONE);
            holder.sw3.setVisibility(View.GONE);
            holder.tag3.setVisibility(View.GONE);
            holder.btnName3.setVisibility(View.GONE);
            holder.sw4.setVisibility(View.GONE);
            holder.tag4.setVisibility(View.GONE);
            holder.btnName4.setVisibility(View.GONE);

            holder.btnName1.setText(deviceInfo.buttonName1);

            defaultName = StringLookup.getString(127);

            boolean linked1 = false;

            if (deviceInfo.imageName1 != null && !deviceInfo.imageName1.equals("")) {

                bitmap = AppState.imageCache.get(deviceInfo.imageName1);

                if (bitmap == null) {

                    bitmap = BitmapHelper.loadImage("room_device_images", deviceInfo.imageName1);

                    if (bitmap != null) {

                        AppState.imageCache.put(deviceInfo.imageName1, bitmap);
                    }
                }
            }

            // With a custom image the rule is the same as for the switch types. The key is at full
            // opacity when linked; otherwise it is at 0.3, with tag1 only when this row is the
            // selected device and key 1 is selected.
            if (bitmap != null) {

                if (deviceInfo.linkDeviceId1 == selectedDeviceId && deviceInfo.linkKey1 == selectedKey) {

                    linked1 = true;

                    setViewAlpha(holder.sw1, 1.0f);
                    holder.sw1.setImageBitmap(bitmap);

                } else {

                    setViewAlpha(holder.sw1, 0.3f);
                    holder.sw1.setImageBitmap(bitmap);

                    if (deviceInfo.deviceId == selectedDeviceId && selectedKey == 1) {

                        holder.tag1.setVisibility(View.VISIBLE);
                    }
                }

            } else {

                // Without a custom image, linked uses p0130031 and linked elsewhere uses p0130032.
                // An unlinked key of the selected device uses p0130026 with the tag for key 1 and
                // p0130031 for any other key number. An unlinked key on another device uses
                // p0130032.
                if (deviceInfo.linkDeviceId1 == selectedDeviceId && deviceInfo.linkKey1 == selectedKey) {

                    linked1 = true;

                    setViewAlpha(holder.sw1, 1.0f);
                    holder.sw1.setImageResource(R.drawable.p0130031);

                } else  if (deviceInfo.linkDeviceId1 > 0 && deviceInfo.linkKey1 > 0) {

                    linked1 = false;

                    setViewAlpha(holder.sw1, 1.0f);
                    holder.sw1.setImageResource(R.drawable.p0130032);

                } else {

                    setViewAlpha(holder.sw1, 1.0f);

                    if (deviceInfo.deviceId == selectedDeviceId) {

                        if (selectedKey == 1) {
                            holder.sw1.setImageResource(R.drawable.p0130026);
                            holder.tag1.setVisibility(View.VISIBLE);
                        } else {
                            holder.sw1.setImageResource(R.drawable.p0130031);
                        }

                    } else {

                        holder.sw1.setImageResource(R.drawable.p0130032);
                    }
                }
            }

            // One listener is set, for the single key.
            holder.sw1.setOnClickListener(new SocketKey1LinkListener(RoomDeviceAdapter4.this, linked1, position, deviceInfo));

        } else if (deviceInfo.type == 10) {

            // Type 10 shows two keys and uses index 325 as the fallback name.
            holder.sw1.setVisibility(View.VISIBLE);
            holder.tag1.setVisibility(View.GONE);
            holder.btnName1.setVisibility(View.VISIBLE);
            holder.sw2.setVisibility(View.VISIBLE);
            holder.tag2.setVisibility(View.GONE);
            holder.btnName2.setVisibility(View.VISIBLE);
            holder.sw3.setVisibility(View.GONE);
            holder.tag3.setVisibility(View.GONE);
            holder.btnName3.setVisibility(View.GONE);
            holder.sw4.setVisibility(View.GONE);
            holder.tag4.setVisibility(View.GONE);
            holder.btnName4.setVisibility(View.GONE);

            holder.btnName1.setText(deviceInfo.buttonName1);
            holder.btnName2.setText(deviceInfo.buttonName2);

            defaultName = StringLookup.getString(325);

            boolean linked1 = false;

            if (deviceInfo.imageName1 != null && !deviceInfo.imageName1.equals("")) {

                bitmap = AppState.imageCache.get(deviceInfo.imageName1);

                if (bitmap == null) {

                    bitmap = BitmapHelper.loadImage("room_device_images", deviceInfo.imageName1);

                    if (bitmap != null) {

                        AppState.imageCache.put(deviceInfo.imageName1, bitmap);
                    }
                }
            }

            if (bitmap != null) {

                if (deviceInfo.linkDeviceId1 == selectedDeviceId && deviceInfo.linkKey1 == selectedKey) {

                    linked1 = true;

                    setViewAlpha(holder.sw1, 1.0f);
                    holder.sw1.setImageBitmap(bitmap);

                } else {

                    setViewAlpha(holder.sw1, 0.3f);
                    holder.sw1.setImageBitmap(bitmap);

                    if (deviceInfo.deviceId == selectedDeviceId && selectedKey == 1) {

                        holder.tag1.setVisibility(View.VISIBLE);
                    }
                }

            } else {

                // Drawables for this type: linked uses p0130031, linked elsewhere p0130032, the
                // selected key of the selected device p0130035 with its tag, and any other
                // unlinked key p0130032.
                if (deviceInfo.linkDeviceId1 == selectedDeviceId && deviceInfo.linkKey1 == selectedKey) {

                    linked1 = true;

                    setViewAlpha(holder.sw1, 1.0f);
                    holder.sw1.setImageResource(R.drawable.p0130031);

                } else  if (deviceInfo.linkDeviceId1 > 0 && deviceInfo.linkKey1 > 0) {

                    linked1 = false;

                    setViewAlpha(holder.sw1, 1.0f);
                    holder.sw1.setImageResource(R.drawable.p0130032);

                } else {

                    setViewAlpha(holder.sw1, 1.0f);

                    if (deviceInfo.deviceId == selectedDeviceId) {

                        if (selectedKey == 1) {
                            holder.sw1.setImageResource(R.drawable.p0130035);
                            holder.tag1.setVisibility(View.VISIBLE);
                        } else {
                            holder.sw1.setImageResource(R.drawable.p0130032);
                        }

                    } else {

                        holder.sw1.setImageResource(R.drawable.p0130032);
                    }
                }
            }

            // Key 2 repeats key 1's steps with imageName2, the second link pair and key number 2.
            boolean linked2 = false;

            bitmap = null;

            if (deviceInfo.imageName2 != null && !deviceInfo.imageName2.equals("")) {

                bitmap = AppState.imageCache.get(deviceInfo.imageName2);

                if (bitmap == null) {

                    bitmap = BitmapHelper.loadImage("room_device_images", deviceInfo.imageName2);

                    if (bitmap != null) {

                        AppState.imageCache.put(deviceInfo.imageName2, bitmap);
                    }
                }
            }

            if (bitmap != null) {

                if (deviceInfo.linkDeviceId2 == selectedDeviceId && deviceInfo.linkKey2 == selectedKey) {

                    linked2 = true;

                    setViewAlpha(holder.sw2, 1.0f);
                    holder.sw2.setImageBitmap(bitmap);

                } else {

                    setViewAlpha(holder.sw2, 0.3f);
                    holder.sw2.setImageBitmap(bitmap);

                    if (deviceInfo.deviceId == selectedDeviceId && selectedKey == 2) {

                        holder.tag2.setVisibility(View.VISIBLE);
                    }
                }

            } else {

                if (deviceInfo.linkDeviceId2 == selectedDeviceId && deviceInfo.linkKey2 == selectedKey) {

                    linked2 = true;

                    setViewAlpha(holder.sw2, 1.0f);
                    holder.sw2.setImageResource(R.drawable.p0130031);

                } else  if (deviceInfo.linkDeviceId2 > 0 && deviceInfo.linkKey2 > 0) {

                    linked2 = false;

                    setViewAlpha(holder.sw2, 1.0f);
                    holder.sw2.setImageResource(R.drawable.p0130032);

                } else {

                    setViewAlpha(holder.sw2, 1.0f);

                    if (deviceInfo.deviceId == selectedDeviceId) {

                        if (selectedKey == 2) {
                            holder.sw2.setImageResource(R.drawable.p0130035);
                            holder.tag2.setVisibility(View.VISIBLE);
                        } else {
                            holder.sw2.setImageResource(R.drawable.p0130032);
                        }

                    } else {

                        holder.sw2.setImageResource(R.drawable.p0130032);
                    }
                }
            }

            // Keys 3 and 4 are hidden for this type, so only two listeners are set.
            holder.sw1.setOnClickListener(new WallSocketKey1LinkListener(RoomDeviceAdapter4.this, linked1, position, deviceInfo));
            holder.sw2.setOnClickListener(new WallSocketKey2LinkListener(RoomDeviceAdapter4.this, linked2, position, deviceInfo));
        }

        // Only null or "" counts as unnamed, so a name made of spaces is shown as it is, unlike
        // roomName, which is trimmed. Example: a type 3 row with a null name shows StringLookup
        // entry 122.
        if (deviceInfo.name == null || deviceInfo.name.equals("")) {

            holder.devName.setText(defaultName);

        } else {

            holder.devName.setText(deviceInfo.name);
        }

        // The same view is returned whether it was inflated or recycled, and the list places it at
        // this position.
        return convertView;
    }
}
