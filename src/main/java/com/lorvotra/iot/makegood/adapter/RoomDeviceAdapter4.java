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

/**
 * 房间设备列表
 */

public class RoomDeviceAdapter4 extends BaseAdapter {

    private LayoutInflater inflater;
    private List       items;
    /**
     * Holds a device id, not a list row; see setSelection. It starts at 0, as does selectedColumn.
     */
    private int          selectedRow      = 0;
    private int          selectedColumn   = 0;
    /**
     * Room id of the row bound most recently in getView. It carries state from one getView call to
     * the next to decide room headers and footers.
     */
    private int          lastRoomId            = -1;

    /**
     * items must not be null, because getCount calls size() on it. The caller's list is kept as
     * is, so changes made to it in place show after refresh.
     */
    public RoomDeviceAdapter4(Context context, List items)
    {

        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Sets image opacity from a fraction between 0 and 1. API 16 and later take an int from 0 to
     * 255 that applies to the image only. Older releases fall back to View.setAlpha, which fades
     * the whole view, background included.
     */
    @SuppressLint("NewApi")
    private void setViewAlpha(ImageView imgView, float alpha) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The cast truncates: 0.3f gives (int) 76.5 = 76, and 1.0f gives 255.
            imgView.setImageAlpha((int) (255 * alpha));
        } else {
            imgView.setAlpha(alpha);
        }
    }

    /**
     * items is a raw List, so every element must be a DeviceInfo or this cast throws
     * ClassCastException. group is a list position from 0 to getCount() - 1.
     */
    public DeviceInfo getDeviceItem(int group) { return (DeviceInfo) items.get(group); }

    /**
     * Rebinds all rows with the current selection. Use it after changing the shared items list in
     * place.
     */
    public void refresh()
    {
        notifyDataSetChanged();
    }

    /**
     * row is compared with device ids (deviceId and linkDeviceId1..4), not with list positions.
     * col is compared with key numbers 1 to 4 and with linkKey1..4. The rebind is needed because
     * images, tags and stopped flags are computed only in getView.
     */
    public void setSelection(int row, int col)
    {
        selectedRow = row;
        selectedColumn = col;

        notifyDataSetChanged();
    }

    /**
     * Replaces the list wholesale.
     */
    public void setItems(List items)
    {
        this.items = items;

        notifyDataSetChanged();
    }

    /**
     * The row count is the list size. An empty list gives no rows, and getView is not called.
     */
    @Override
    public int getCount() { return items.size(); }

    @Override
    public Object getItem(int position)
    {
        return getDeviceItem(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so item ids do not tell rows apart. BaseAdapter's hasStableIds
        // stays false.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null) {

            // With a null parent, the root's layout width and height from the item XML are not
            // applied, and the list assigns its own default layout params. InflateParams is
            // suppressed for this reason.
            convertView = inflater.inflate(R.layout.room_device_list_item, null);
            holder = new ViewHolder(this);

            holder.img1 = (ImageView) convertView.findViewById(R.id.device_list_item_img1);
            holder.roomName = (TextView) convertView.findViewById(R.id.device_list_item_room_name);
            holder.select = (ImageView) convertView.findViewById(R.id.device_list_item_select);
            holder.layout2 = (LinearLayout) convertView.findViewById(R.id.device_list_item_Layout2);
            holder.devName = (TextView) convertView.findViewById(R.id.device_list_item_dev_name);
            holder.sw1 = (ImageView) convertView.findViewById(R.id.device_list_item_sw1);
            holder.sw2 = (ImageView) convertView.findViewById(R.id.device_list_item_sw2);
            holder.sw3 = (ImageView) convertView.findViewById(R.id.device_list_item_sw3);
            holder.sw4 = (ImageView) convertView.findViewById(R.id.device_list_item_sw4);
            holder.tag1 = (ImageView) convertView.findViewById(R.id.device_list_item_tag1);
            holder.tag2 = (ImageView) convertView.findViewById(R.id.device_list_item_tag2);
            holder.tag3 = (ImageView) convertView.findViewById(R.id.device_list_item_tag3);
            holder.tag4 = (ImageView) convertView.findViewById(R.id.device_list_item_tag4);
            holder.img2 = (ImageView) convertView.findViewById(R.id.device_list_item_img2);
            holder.btnName1 = (TextView) convertView.findViewById(R.id.device_list_item_btn_name1);
            holder.btnName2 = (TextView) convertView.findViewById(R.id.device_list_item_btn_name2);
            holder.btnName3 = (TextView) convertView.findViewById(R.id.device_list_item_btn_name3);
            holder.btnName4 = (TextView) convertView.findViewById(R.id.device_list_item_btn_name4);
            // The holder is stored as the view tag so later binds of a recycled view skip the
            // findViewById lookups.
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // Same cast rule as getDeviceItem; position is within 0 to getCount() - 1.
        final DeviceInfo deviceInfo = (DeviceInfo) items.get(position);

        // Reset on every bind so a recycled row always shows this background, whatever its earlier
        // row set.
        holder.layout2.setBackgroundResource(R.drawable.alpha_button);

        // 房间名
        String roomName = deviceInfo.roomName.trim();

        // Each branch accepts two stored spellings of a preset room name and swaps in the text
        // StringLookup gives for the current language. Any other name is shown as stored, trimmed.
        // roomName must not be null, since trim() is called on it. The comparison is exact and
        // case-sensitive, so "living room" is not matched.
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


        holder.roomName.setText(roomName);

        // The select image is hidden on every bind; nothing in this adapter shows it.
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
            holder.img1.setVisibility(View.VISIBLE);
            holder.roomName.setVisibility(View.VISIBLE);

        } else {

            holder.img1.setVisibility(View.GONE);
            // INVISIBLE keeps the space the room name takes in the layout, while img1 collapses
            // fully with GONE.
            holder.roomName.setVisibility(View.INVISIBLE);
        }

        // 房间最后一个设备显示底部图片
        if (position >= getCount() - 1) {

            // The last row in the list always gets the bottom image.
            holder.img2.setVisibility(View.VISIBLE);

        } else {

            // By this point lastRoomId equals this row's roomId in both branches above, so the
            // comparison asks whether the next row starts another room. If it does, this row
            // closes its room and shows img2. Example: roomIds 3, 3, 5 at positions 0, 1, 2 show
            // img2 on positions 1 and 2 only.
            DeviceInfo di = (DeviceInfo) items.get(position + 1);
            if (di.roomId != lastRoomId) {

                holder.img2.setVisibility(View.VISIBLE);

            } else {

                holder.img2.setVisibility(View.GONE);
            }
        }

        // Label used when the device has no name of its own. Each type branch sets it from
        // StringLookup; for any type other than 1 to 7 and 10 it stays empty.
        String _devName = "";

        // Starts null so the first key of every type has no image unless imageName1 yields one.
        // Later keys clear it themselves before their own lookup.
        Bitmap bitmap = null;

        // Each type branch sets the visibility of all four keys, tags and button names, because
        // convertView may come from a row of another type. Tags start GONE and are turned on only
        // by the selection checks below.
        if (deviceInfo.type == 1) {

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

            _devName = StringLookup.getString(120);

            boolean stopped1 = false;

            // A null or empty image name means the key uses the built-in drawables below.
            if (deviceInfo.imageName1 != null && !deviceInfo.imageName1.equals("")) {

                // The in-memory cache in AppState.imageCache is checked before
                // BitmapHelper.loadImage, so rebinding rows while scrolling does not load the same
                // image again.
                bitmap = AppState.imageCache.get(deviceInfo.imageName1);

                if (bitmap == null) {

                    bitmap = BitmapHelper.loadImage("room_device_images", deviceInfo.imageName1);

                    if (bitmap != null) {

                        // Only a loaded bitmap is cached. A failed load stores nothing, so the
                        // next bind of any row using that name tries the load again.
                        AppState.imageCache.put(deviceInfo.imageName1, bitmap);
                    }
                }
            }

            if (bitmap != null) {

                // A key counts as stopped when its link pair (linkDeviceId1, linkKey1) equals the
                // current selection pair (selectedRow, selectedColumn). Only that key's custom
                // image is drawn at full opacity; any other key with a custom image is faded to
                // 0.3.
                if (deviceInfo.linkDeviceId1 == selectedRow && deviceInfo.linkKey1 == selectedColumn) {

                    stopped1 = true;

                    setViewAlpha(holder.sw1, 1.0f);
                    holder.sw1.setImageBitmap(bitmap);

                } else {

                    // Alpha is set on every branch because a recycled view may still carry 1.0 or
                    // 0.3 from the row it showed before.
                    setViewAlpha(holder.sw1, 0.3f);
                    holder.sw1.setImageBitmap(bitmap);

                    // In the image path the tag marks the key itself as the selection: deviceId
                    // matches selectedRow and the key number, 1 here, matches selectedColumn. It
                    // shows whether or not the key is linked elsewhere. In the drawable path
                    // below, only unlinked keys get a tag.
                    if (deviceInfo.deviceId == selectedRow && selectedColumn == 1) {

                        holder.tag1.setVisibility(View.VISIBLE);
                    }
                }

            } else {

                // Branch order matters. A match with the current selection is tested first, so a
                // key linked to the selected pair gets p0130015 even though it would also pass the
                // linked-at-all test below.
                if (deviceInfo.linkDeviceId1 == selectedRow && deviceInfo.linkKey1 == selectedColumn) {

                    stopped1 = true;

                    setViewAlpha(holder.sw1, 1.0f);
                    holder.sw1.setImageResource(R.drawable.p0130015);

                } else  if (deviceInfo.linkDeviceId1 > 0 && deviceInfo.linkKey1 > 0) {

                    // Reached for a key linked to something other than the current selection. Both
                    // link values must be positive for the key to count as linked.
                    stopped1 = false;

                    setViewAlpha(holder.sw1, 1.0f);
                    holder.sw1.setImageResource(R.drawable.p0130016);

                } else {

                    // Only keys without a link reach here, meaning linkDeviceId1 or linkKey1 is 0
                    // or less. Among them, only the selected key gets p0130026 and its tag; the
                    // rest get p0130016.
                    setViewAlpha(holder.sw1, 1.0f);

                    if (deviceInfo.deviceId == selectedRow) {

                        if (selectedColumn == 1) {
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

            final boolean stopped1_ = stopped1;

            // Setting the listener on every bind replaces the one a recycled view carried from its
            // earlier row. The stopped flag it receives is fixed at bind time. It changes only
            // when the row is bound again, as after setSelection or refresh.
            holder.sw1.setOnClickListener(new DeviceActionListenerE(RoomDeviceAdapter4.this, stopped1_, position, deviceInfo));

        } else if (deviceInfo.type == 2) {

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

            _devName = StringLookup.getString(121);

            boolean stopped1 = false;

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

                if (deviceInfo.linkDeviceId1 == selectedRow && deviceInfo.linkKey1 == selectedColumn) {

                    stopped1 = true;

                    setViewAlpha(holder.sw1, 1.0f);
                    holder.sw1.setImageBitmap(bitmap);

                } else {

                    setViewAlpha(holder.sw1, 0.3f);
                    holder.sw1.setImageBitmap(bitmap);

                    if (deviceInfo.deviceId == selectedRow && selectedColumn == 1) {

                        holder.tag1.setVisibility(View.VISIBLE);
                    }
                }

            } else {

                if (deviceInfo.linkDeviceId1 == selectedRow && deviceInfo.linkKey1 == selectedColumn) {

                    stopped1 = true;

                    setViewAlpha(holder.sw1, 1.0f);
                    holder.sw1.setImageResource(R.drawable.p0130015);

                } else  if (deviceInfo.linkDeviceId1 > 0 && deviceInfo.linkKey1 > 0) {

                    stopped1 = false;

                    setViewAlpha(holder.sw1, 1.0f);
                    holder.sw1.setImageResource(R.drawable.p0130016);

                } else {

                    setViewAlpha(holder.sw1, 1.0f);

                    if (deviceInfo.deviceId == selectedRow) {

                        if (selectedColumn == 1) {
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

            boolean stopped2 = false;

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

                if (deviceInfo.linkDeviceId2 == selectedRow && deviceInfo.linkKey2 == selectedColumn) {

                    stopped2 = true;

                    setViewAlpha(holder.sw2, 1.0f);
                    holder.sw2.setImageBitmap(bitmap);

                } else {

                    setViewAlpha(holder.sw2, 0.3f);
                    holder.sw2.setImageBitmap(bitmap);

                    if (deviceInfo.deviceId == selectedRow && selectedColumn == 2) {

                        holder.tag2.setVisibility(View.VISIBLE);
                    }
                }

            } else {

                if (deviceInfo.linkDeviceId2 == selectedRow && deviceInfo.linkKey2 == selectedColumn) {

                    stopped2 = true;

                    setViewAlpha(holder.sw2, 1.0f);
                    holder.sw2.setImageResource(R.drawable.p0130015);

                } else  if (deviceInfo.linkDeviceId2 > 0 && deviceInfo.linkKey2 > 0) {

                    stopped2 = false;

                    setViewAlpha(holder.sw2, 1.0f);
                    holder.sw2.setImageResource(R.drawable.p0130016);

                } else {

                    setViewAlpha(holder.sw2, 1.0f);

                    if (deviceInfo.deviceId == selectedRow) {

                        if (selectedColumn == 2) {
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

            final boolean stopped1_ = stopped1;
            final boolean stopped2_ = stopped2;

            // Keys 1 and 2 each get their own listener class and their own stopped flag.
            holder.sw1.setOnClickListener(new DeviceActionListenerM(RoomDeviceAdapter4.this, stopped1_, position, deviceInfo));
            holder.sw2.setOnClickListener(new DeviceActionListenerN(RoomDeviceAdapter4.this, stopped2_, position, deviceInfo));

        } else if (deviceInfo.type == 3) {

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

            _devName = StringLookup.getString(122);

            boolean stopped1 = false;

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

                if (deviceInfo.linkDeviceId1 == selectedRow && deviceInfo.linkKey1 == selectedColumn) {

                    stopped1 = true;

                    setViewAlpha(holder.sw1, 1.0f);
                    holder.sw1.setImageBitmap(bitmap);

                } else {

                    setViewAlpha(holder.sw1, 0.3f);
                    holder.sw1.setImageBitmap(bitmap);

                    if (deviceInfo.deviceId == selectedRow && selectedColumn == 1) {

                        holder.tag1.setVisibility(View.VISIBLE);
                    }
                }

            } else {

                if (deviceInfo.linkDeviceId1 == selectedRow && deviceInfo.linkKey1 == selectedColumn) {

                    stopped1 = true;

                    setViewAlpha(holder.sw1, 1.0f);
                    holder.sw1.setImageResource(R.drawable.p0130015);

                } else  if (deviceInfo.linkDeviceId1 > 0 && deviceInfo.linkKey1 > 0) {

                    stopped1 = false;

                    setViewAlpha(holder.sw1, 1.0f);
                    holder.sw1.setImageResource(R.drawable.p0130016);

                } else {

                    setViewAlpha(holder.sw1, 1.0f);

                    if (deviceInfo.deviceId == selectedRow) {

                        if (selectedColumn == 1) {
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

            boolean stopped2 = false;

            // Cleared so key 1's image is not reused for key 2 when imageName2 yields none.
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

                if (deviceInfo.linkDeviceId2 == selectedRow && deviceInfo.linkKey2 == selectedColumn) {

                    stopped2 = true;

                    setViewAlpha(holder.sw2, 1.0f);
                    holder.sw2.setImageBitmap(bitmap);

                } else {

                    setViewAlpha(holder.sw2, 0.3f);
                    holder.sw2.setImageBitmap(bitmap);

                    if (deviceInfo.deviceId == selectedRow && selectedColumn == 2) {

                        holder.tag2.setVisibility(View.VISIBLE);
                    }
                }

            } else {

                if (deviceInfo.linkDeviceId2 == selectedRow && deviceInfo.linkKey2 == selectedColumn) {

                    stopped2 = true;

                    setViewAlpha(holder.sw2, 1.0f);
                    holder.sw2.setImageResource(R.drawable.p0130015);

                } else  if (deviceInfo.linkDeviceId2 > 0 && deviceInfo.linkKey2 > 0) {

                    stopped2 = false;

                    setViewAlpha(holder.sw2, 1.0f);
                    holder.sw2.setImageResource(R.drawable.p0130016);

                } else {

                    setViewAlpha(holder.sw2, 1.0f);

                    if (deviceInfo.deviceId == selectedRow) {

                        if (selectedColumn == 2) {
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

            boolean stopped3 = false;

            // Cleared so key 2's image is not reused for key 3 when imageName3 yields none.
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

                if (deviceInfo.linkDeviceId3 == selectedRow && deviceInfo.linkKey3 == selectedColumn) {

                    stopped3 = true;

                    setViewAlpha(holder.sw3, 1.0f);
                    holder.sw3.setImageBitmap(bitmap);

                } else {

                    setViewAlpha(holder.sw3, 0.3f);
                    holder.sw3.setImageBitmap(bitmap);

                    if (deviceInfo.deviceId == selectedRow && selectedColumn == 3) {

                        holder.tag3.setVisibility(View.VISIBLE);
                    }
                }

            } else {

                if (deviceInfo.linkDeviceId3 == selectedRow && deviceInfo.linkKey3 == selectedColumn) {

                    stopped3 = true;

                    setViewAlpha(holder.sw3, 1.0f);
                    holder.sw3.setImageResource(R.drawable.p0130015);

                } else  if (deviceInfo.linkDeviceId3 > 0 && deviceInfo.linkKey3 > 0) {

                    stopped3 = false;

                    setViewAlpha(holder.sw3, 1.0f);
                    holder.sw3.setImageResource(R.drawable.p0130016);

                } else {

                    setViewAlpha(holder.sw3, 1.0f);

                    if (deviceInfo.deviceId == selectedRow) {

                        if (selectedColumn == 3) {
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

            final boolean stopped1_ = stopped1;
            final boolean stopped2_ = stopped2;
            final boolean stopped3_ = stopped3;

            holder.sw1.setOnClickListener(new DeviceActionListenerO(RoomDeviceAdapter4.this, stopped1_, position, deviceInfo));
            holder.sw2.setOnClickListener(new DeviceActionListenerP(RoomDeviceAdapter4.this, stopped2_, position, deviceInfo));
            holder.sw3.setOnClickListener(new DeviceActionListenerQ(RoomDeviceAdapter4.this, stopped3_, position, deviceInfo));

        } else if (deviceInfo.type == 4) {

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

            _devName = StringLookup.getString(123);

            boolean stopped1 = false;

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

                if (deviceInfo.linkDeviceId1 == selectedRow && deviceInfo.linkKey1 == selectedColumn) {

                    stopped1 = true;

                    setViewAlpha(holder.sw1, 1.0f);
                    holder.sw1.setImageBitmap(bitmap);

                } else {

                    setViewAlpha(holder.sw1, 0.3f);
                    holder.sw1.setImageBitmap(bitmap);

                    if (deviceInfo.deviceId == selectedRow && selectedColumn == 1) {

                        holder.tag1.setVisibility(View.VISIBLE);
                    }
                }

            } else {

                if (deviceInfo.linkDeviceId1 == selectedRow && deviceInfo.linkKey1 == selectedColumn) {

                    stopped1 = true;

                    setViewAlpha(holder.sw1, 1.0f);
                    holder.sw1.setImageResource(R.drawable.p0130015);

                } else  if (deviceInfo.linkDeviceId1 > 0 && deviceInfo.linkKey1 > 0) {

                    stopped1 = false;

                    setViewAlpha(holder.sw1, 1.0f);
                    holder.sw1.setImageResource(R.drawable.p0130016);

                } else {

                    setViewAlpha(holder.sw1, 1.0f);

                    if (deviceInfo.deviceId == selectedRow) {

                        if (selectedColumn == 1) {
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

            boolean stopped2 = false;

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

                if (deviceInfo.linkDeviceId2 == selectedRow && deviceInfo.linkKey2 == selectedColumn) {

                    stopped2 = true;

                    setViewAlpha(holder.sw2, 1.0f);
                    holder.sw2.setImageBitmap(bitmap);

                } else {

                    setViewAlpha(holder.sw2, 0.3f);
                    holder.sw2.setImageBitmap(bitmap);

                    if (deviceInfo.deviceId == selectedRow && selectedColumn == 2) {

                        holder.tag2.setVisibility(View.VISIBLE);
                    }
                }

            } else {

                if (deviceInfo.linkDeviceId2 == selectedRow && deviceInfo.linkKey2 == selectedColumn) {

                    stopped2 = true;

                    setViewAlpha(holder.sw2, 1.0f);
                    holder.sw2.setImageResource(R.drawable.p0130015);

                } else  if (deviceInfo.linkDeviceId2 > 0 && deviceInfo.linkKey2 > 0) {

                    stopped2 = false;

                    setViewAlpha(holder.sw2, 1.0f);
                    holder.sw2.setImageResource(R.drawable.p0130016);

                } else {

                    setViewAlpha(holder.sw2, 1.0f);

                    if (deviceInfo.deviceId == selectedRow) {

                        if (selectedColumn == 2) {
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

            boolean stopped3 = false;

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

                if (deviceInfo.linkDeviceId3 == selectedRow && deviceInfo.linkKey3 == selectedColumn) {

                    stopped3 = true;

                    setViewAlpha(holder.sw3, 1.0f);
                    holder.sw3.setImageBitmap(bitmap);

                } else {

                    setViewAlpha(holder.sw3, 0.3f);
                    holder.sw3.setImageBitmap(bitmap);

                    if (deviceInfo.deviceId == selectedRow && selectedColumn == 3) {

                        holder.tag3.setVisibility(View.VISIBLE);
                    }
                }

            } else {

                if (deviceInfo.linkDeviceId3 == selectedRow && deviceInfo.linkKey3 == selectedColumn) {

                    stopped3 = true;

                    setViewAlpha(holder.sw3, 1.0f);
                    holder.sw3.setImageResource(R.drawable.p0130015);

                } else  if (deviceInfo.linkDeviceId3 > 0 && deviceInfo.linkKey3 > 0) {

                    stopped3 = false;

                    setViewAlpha(holder.sw3, 1.0f);
                    holder.sw3.setImageResource(R.drawable.p0130016);

                } else {

                    setViewAlpha(holder.sw3, 1.0f);

                    if (deviceInfo.deviceId == selectedRow) {

                        if (selectedColumn == 3) {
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

            boolean stopped4 = false;

            // Cleared so key 3's image is not reused for key 4 when imageName4 yields none.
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

                if (deviceInfo.linkDeviceId4 == selectedRow && deviceInfo.linkKey4 == selectedColumn) {

                    stopped4 = true;

                    setViewAlpha(holder.sw4, 1.0f);
                    holder.sw4.setImageBitmap(bitmap);

                } else {

                    setViewAlpha(holder.sw4, 0.3f);
                    holder.sw4.setImageBitmap(bitmap);

                    if (deviceInfo.deviceId == selectedRow && selectedColumn == 4) {

                        holder.tag4.setVisibility(View.VISIBLE);
                    }
                }

            } else {

                if (deviceInfo.linkDeviceId4 == selectedRow && deviceInfo.linkKey4 == selectedColumn) {

                    stopped4 = true;

                    setViewAlpha(holder.sw4, 1.0f);
                    holder.sw4.setImageResource(R.drawable.p0130015);

                } else  if (deviceInfo.linkDeviceId4 > 0 && deviceInfo.linkKey4 > 0) {

                    stopped4 = false;

                    setViewAlpha(holder.sw4, 1.0f);
                    holder.sw4.setImageResource(R.drawable.p0130016);

                } else {

                    setViewAlpha(holder.sw4, 1.0f);

                    if (deviceInfo.deviceId == selectedRow) {

                        if (selectedColumn == 4) {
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

            final boolean stopped1_ = stopped1;
            final boolean stopped2_ = stopped2;
            final boolean stopped3_ = stopped3;
            final boolean stopped4_ = stopped4;

            holder.sw1.setOnClickListener(new DeviceActionListenerR(RoomDeviceAdapter4.this, stopped1_, position, deviceInfo));
            holder.sw2.setOnClickListener(new DeviceActionListenerS(RoomDeviceAdapter4.this, stopped2_, position, deviceInfo));
            holder.sw3.setOnClickListener(new DeviceActionListenerT(RoomDeviceAdapter4.this, stopped3_, position, deviceInfo));
            holder.sw4.setOnClickListener(new DeviceActionListenerF(RoomDeviceAdapter4.this, stopped4_, position, deviceInfo));

        } else if (deviceInfo.type == 5) {

            // This type has three fixed keys with their own drawables and no custom images or
            // button names. These first images are always replaced below, since each branch for
            // each key sets an image.
            holder.sw1.setImageResource(R.drawable.p0130020_pressed);
            holder.sw1.setVisibility(View.VISIBLE);
            holder.btnName1.setVisibility(View.GONE);
            holder.sw2.setImageResource(R.drawable.p0130021_pressed);
            holder.sw2.setVisibility(View.VISIBLE);
            holder.btnName2.setVisibility(View.GONE);
            holder.sw3.setImageResource(R.drawable.p0130022_pressed);
            holder.sw3.setVisibility(View.VISIBLE);
            holder.btnName3.setVisibility(View.GONE);
            holder.sw4.setVisibility(View.GONE);
            holder.btnName4.setVisibility(View.GONE);

            _devName = StringLookup.getString(124);

            boolean stopped1 = false;

            // Same selection rule as the other types, but with fixed drawables. The plain drawable
            // marks a key linked to the selection or a key that is itself selected; the _pressed
            // drawable marks every other case.
            if (deviceInfo.linkDeviceId1 == selectedRow && deviceInfo.linkKey1 == selectedColumn) {

                stopped1 = true;

                setViewAlpha(holder.sw1, 1.0f);
                holder.sw1.setImageResource(R.drawable.p0130020);

            } else  if (deviceInfo.linkDeviceId1 > 0 && deviceInfo.linkKey1 > 0) {

                stopped1 = false;

                setViewAlpha(holder.sw1, 1.0f);
                holder.sw1.setImageResource(R.drawable.p0130020_pressed);

            } else {

                setViewAlpha(holder.sw1, 1.0f);

                if (deviceInfo.deviceId == selectedRow) {

                    if (selectedColumn == 1) {
                        holder.sw1.setImageResource(R.drawable.p0130020);
                    } else {
                        holder.sw1.setImageResource(R.drawable.p0130020_pressed);
                    }

                } else {

                    holder.sw1.setImageResource(R.drawable.p0130020_pressed);
                }
            }

            boolean stopped2 = false;

            if (deviceInfo.linkDeviceId2 == selectedRow && deviceInfo.linkKey2 == selectedColumn) {

                stopped2 = true;

                setViewAlpha(holder.sw2, 1.0f);
                holder.sw2.setImageResource(R.drawable.p0130021);

            } else  if (deviceInfo.linkDeviceId2 > 0 && deviceInfo.linkKey2 > 0) {

                stopped2 = false;

                setViewAlpha(holder.sw2, 1.0f);
                holder.sw2.setImageResource(R.drawable.p0130021_pressed);

            } else {

                setViewAlpha(holder.sw2, 1.0f);

                if (deviceInfo.deviceId == selectedRow) {

                    if (selectedColumn == 2) {
                        holder.sw2.setImageResource(R.drawable.p0130021);
                    } else {
                        holder.sw2.setImageResource(R.drawable.p0130021_pressed);
                    }

                } else {

                    holder.sw2.setImageResource(R.drawable.p0130021_pressed);
                }
            }

            // Left without an initial value. Java's definite assignment accepts this because every
            // branch below assigns it.
            boolean stopped3;

            if (deviceInfo.linkDeviceId3 == selectedRow && deviceInfo.linkKey3 == selectedColumn) {

                stopped3 = true;

                setViewAlpha(holder.sw3, 1.0f);
                holder.sw3.setImageResource(R.drawable.p0130022);

            } else  if (deviceInfo.linkDeviceId3 > 0 && deviceInfo.linkKey3 > 0) {

                stopped3 = false;

                setViewAlpha(holder.sw3, 1.0f);
                holder.sw3.setImageResource(R.drawable.p0130022_pressed);

            } else {

                setViewAlpha(holder.sw3, 1.0f);
                stopped3 = false;

                if (deviceInfo.deviceId == selectedRow) {

                    if (selectedColumn == 3) {
                        holder.sw3.setImageResource(R.drawable.p0130022);
                    } else {
                        holder.sw3.setImageResource(R.drawable.p0130022_pressed);
                    }

                } else {

                    holder.sw3.setImageResource(R.drawable.p0130022_pressed);
                }
            }

            // Tags are hidden after the three keys are drawn. Nothing in this type turns them on
            // again, and sw4 stays GONE.
            holder.tag1.setVisibility(View.GONE);
            holder.tag2.setVisibility(View.GONE);
            holder.tag3.setVisibility(View.GONE);
            holder.tag4.setVisibility(View.GONE);

            final boolean stopped1_ = stopped1;
            final boolean stopped2_ = stopped2;
            final boolean stopped3_ = stopped3;

            holder.sw1.setOnClickListener(new DeviceActionListenerG(RoomDeviceAdapter4.this, stopped1_, position, deviceInfo));
            holder.sw2.setOnClickListener(new DeviceActionListenerH(RoomDeviceAdapter4.this, stopped2_, position, deviceInfo));
            holder.sw3.setOnClickListener(new DeviceActionListenerI(RoomDeviceAdapter4.this, stopped3_, position, deviceInfo));

        } else if (deviceInfo.type == 6 || deviceInfo.type == 7) {

            // Types 6 and 7 share one single-key layout and the same label.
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

            _devName = StringLookup.getString(127);

            boolean stopped1 = false;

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

                if (deviceInfo.linkDeviceId1 == selectedRow && deviceInfo.linkKey1 == selectedColumn) {

                    stopped1 = true;

                    setViewAlpha(holder.sw1, 1.0f);
                    holder.sw1.setImageBitmap(bitmap);

                } else {

                    setViewAlpha(holder.sw1, 0.3f);
                    holder.sw1.setImageBitmap(bitmap);

                    if (deviceInfo.deviceId == selectedRow && selectedColumn == 1) {

                        holder.tag1.setVisibility(View.VISIBLE);
                    }
                }

            } else {

                if (deviceInfo.linkDeviceId1 == selectedRow && deviceInfo.linkKey1 == selectedColumn) {

                    stopped1 = true;

                    setViewAlpha(holder.sw1, 1.0f);
                    holder.sw1.setImageResource(R.drawable.p0130031);

                } else  if (deviceInfo.linkDeviceId1 > 0 && deviceInfo.linkKey1 > 0) {

                    stopped1 = false;

                    setViewAlpha(holder.sw1, 1.0f);
                    holder.sw1.setImageResource(R.drawable.p0130032);

                } else {

                    // Unlike types 1 to 4, an unlinked key here gets p0130032 when its device is
                    // not selected. It gets p0130031 when its device is selected but a column
                    // other than 1 is.
                    setViewAlpha(holder.sw1, 1.0f);

                    if (deviceInfo.deviceId == selectedRow) {

                        if (selectedColumn == 1) {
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

            final boolean stopped1_ = stopped1;

            holder.sw1.setOnClickListener(new DeviceActionListenerJ(RoomDeviceAdapter4.this, stopped1_, position, deviceInfo));

        } else if (deviceInfo.type == 10) {

            // Two keys, as in type 2. The drawable path uses p0130031, p0130032 and p0130035 where
            // types 1 to 4 use p0130015, p0130016 and p0130026.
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

            _devName = StringLookup.getString(325);

            boolean stopped1 = false;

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

                if (deviceInfo.linkDeviceId1 == selectedRow && deviceInfo.linkKey1 == selectedColumn) {

                    stopped1 = true;

                    setViewAlpha(holder.sw1, 1.0f);
                    holder.sw1.setImageBitmap(bitmap);

                } else {

                    setViewAlpha(holder.sw1, 0.3f);
                    holder.sw1.setImageBitmap(bitmap);

                    if (deviceInfo.deviceId == selectedRow && selectedColumn == 1) {

                        holder.tag1.setVisibility(View.VISIBLE);
                    }
                }

            } else {

                if (deviceInfo.linkDeviceId1 == selectedRow && deviceInfo.linkKey1 == selectedColumn) {

                    stopped1 = true;

                    setViewAlpha(holder.sw1, 1.0f);
                    holder.sw1.setImageResource(R.drawable.p0130031);

                } else  if (deviceInfo.linkDeviceId1 > 0 && deviceInfo.linkKey1 > 0) {

                    stopped1 = false;

                    setViewAlpha(holder.sw1, 1.0f);
                    holder.sw1.setImageResource(R.drawable.p0130032);

                } else {

                    setViewAlpha(holder.sw1, 1.0f);

                    // The selected unlinked key gets p0130035 and its tag. Every other unlinked
                    // key gets p0130032, whatever the selection.
                    if (deviceInfo.deviceId == selectedRow) {

                        if (selectedColumn == 1) {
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

            boolean stopped2 = false;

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

                if (deviceInfo.linkDeviceId2 == selectedRow && deviceInfo.linkKey2 == selectedColumn) {

                    stopped2 = true;

                    setViewAlpha(holder.sw2, 1.0f);
                    holder.sw2.setImageBitmap(bitmap);

                } else {

                    setViewAlpha(holder.sw2, 0.3f);
                    holder.sw2.setImageBitmap(bitmap);

                    if (deviceInfo.deviceId == selectedRow && selectedColumn == 2) {

                        holder.tag2.setVisibility(View.VISIBLE);
                    }
                }

            } else {

                if (deviceInfo.linkDeviceId2 == selectedRow && deviceInfo.linkKey2 == selectedColumn) {

                    stopped2 = true;

                    setViewAlpha(holder.sw2, 1.0f);
                    holder.sw2.setImageResource(R.drawable.p0130031);

                } else  if (deviceInfo.linkDeviceId2 > 0 && deviceInfo.linkKey2 > 0) {

                    stopped2 = false;

                    setViewAlpha(holder.sw2, 1.0f);
                    holder.sw2.setImageResource(R.drawable.p0130032);

                } else {

                    setViewAlpha(holder.sw2, 1.0f);

                    if (deviceInfo.deviceId == selectedRow) {

                        if (selectedColumn == 2) {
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

            final boolean stopped1_ = stopped1;
            final boolean stopped2_ = stopped2;

            holder.sw1.setOnClickListener(new DeviceActionListenerK(RoomDeviceAdapter4.this, stopped1_, position, deviceInfo));
            holder.sw2.setOnClickListener(new DeviceActionListenerL(RoomDeviceAdapter4.this, stopped2_, position, deviceInfo));
        }

        // A device's own name takes priority. A null or empty name falls back to the type label
        // chosen above.
        if (deviceInfo.name == null || deviceInfo.name.equals("")) {

            holder.devName.setText(_devName);

        } else {

            holder.devName.setText(deviceInfo.name);
        }

        return convertView;
    }
}
