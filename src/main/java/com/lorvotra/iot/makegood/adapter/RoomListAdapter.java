/*
 * Supplies a list widget with one row per room, each showing a display name and an icon. getView
 * inflates room_list_item only when no view is recycled, caches its three views in a
 * RoomViewHolder kept as the tag, and fills them from the ServerInfo at that position. Preset room
 * names are swapped for lookup strings. The icon comes from a bundled drawable, then the shared
 * image cache, then a file loaded by BitmapHelper, and otherwise a default, in that order.
 */
package com.lorvotra.iot.makegood.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvotra.iot.makegood.AppState;
import com.lorvotra.iot.makegood.R;
import com.lorvotra.iot.makegood.bitmap.BitmapHelper;
import com.lorvotra.iot.makegood.model.ServerInfo;
import com.lorvotra.iot.makegood.strings.StringLookup;
import com.renrolin.UiLayoutHelper;

import java.util.List;

public class RoomListAdapter extends BaseAdapter {
    private Context context;
    private List<ServerInfo> rooms;

    private int selectedPosition = -1;

    private LayoutInflater inflater;

    /**
     * The list is kept by reference, not copied, so later changes to it show up here; the widget
     * redraws only after notifyDataSetChanged, which setRooms calls.
     */
    public RoomListAdapter(Context context, List rooms) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.rooms = rooms;
    }

    public ServerInfo getRoom(int position) {
        return rooms.get(position);
    }

    public void setRooms(List rooms) {
        this.rooms = rooms;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return getRoom(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoomViewHolder holder;
        // A null convertView means nothing is being recycled, so a new row is inflated and its
        // holder is attached as the tag; a recycled view returns its holder through getTag
        // instead.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.room_list_item, null);
            holder = new RoomViewHolder(this);
            holder.icon = convertView.findViewById(R.id.room_item_icon);
            holder.text = convertView.findViewById(R.id.room_item_text);
            holder.secondaryText = convertView.findViewById(R.id.room_item_text2);

            convertView.setTag(holder);
        }
        else {
            holder = (RoomViewHolder) convertView.getTag();
        }

        ServerInfo room = rooms.get(position);

        // name must be non-null because trim is called on it; surrounding spaces are dropped
        // before matching, so " Kitchen " matches Kitchen.
        String roomName = room.name.trim();

        // Each preset room matches either of its two stored spellings and is replaced by the
        // lookup string at 79 through 89; any other name is shown as trimmed.
        if (roomName.equals("客厅") || roomName.equals("Living room")) {
            roomName = StringLookup.getString(79);
        }
        else if (roomName.equals("餐厅") || roomName.equals("Dining room")) {
            roomName = StringLookup.getString(80);
        }
        else if (roomName.equals("卧室") || roomName.equals("Bedroom")) {
            roomName = StringLookup.getString(81);
        }
        else if (roomName.equals("书房") || roomName.equals("Study")) {
            roomName = StringLookup.getString(82);
        }
        else if (roomName.equals("车库") || roomName.equals("Garage")) {
            roomName = StringLookup.getString(83);
        }
        else if (roomName.equals("厨房") || roomName.equals("Kitchen")) {
            roomName = StringLookup.getString(84);
        }
        else if (roomName.equals("儿童房") || roomName.equals("Children’s bedroom")) {
            roomName = StringLookup.getString(85);
        }
        else if (roomName.equals("健身房") || roomName.equals("Gym")) {
            roomName = StringLookup.getString(86);
        }
        else if (roomName.equals("洗手间") || roomName.equals("Toilet")) {
            roomName = StringLookup.getString(87);
        }
        else if (roomName.equals("阳台") || roomName.equals("Balcony")) {
            roomName = StringLookup.getString(88);
        }
        else if (roomName.equals("走廊") || roomName.equals("Corridor")) {
            roomName = StringLookup.getString(89);
        }

        holder.text.setText(roomName);
        holder.secondaryText.setText(roomName);

        if (room.imageName != null && !room.imageName.equals("")) {
            // A positive id means imageName names a bundled drawable, which is used directly;
            // otherwise the image is treated as a stored file.
            int resId = UiLayoutHelper.getDrawableId(context, room.imageName);
            if (resId > 0) {
                holder.icon.setImageResource(resId);
            }
            else {
                //check cache.
                Bitmap bitmap = AppState.imageCache.get("room_images_" + room.imageName);
                // On a cache miss the file is loaded from room_images and, if found, cached under
                // the same key, so imageName sofa is stored as room_images_sofa and later rows
                // skip the load; a failed load shows the default icon and is tried again on the
                // next bind.
                if (bitmap == null) {
                    bitmap = BitmapHelper.loadImage("room_images", room.imageName);
                    if (bitmap != null) {
                        AppState.imageCache.put("room_images_" + room.imageName, bitmap);
                        holder.icon.setImageBitmap(bitmap);
                    }
                    else {
                        holder.icon.setImageResource(R.drawable.p0080014);
                    }
                }
                else {
                    holder.icon.setImageBitmap(bitmap);
                }
            }
        }
        else {
            holder.icon.setImageResource(R.drawable.p0080014);
        }

        return convertView;
    }
}
