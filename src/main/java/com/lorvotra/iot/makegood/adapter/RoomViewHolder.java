/*
 * Caches a room row's icon and two text views, found once per inflated view, along with the
 * adapter that made it.
 */
package com.lorvotra.iot.makegood.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class RoomViewHolder {
    public ImageView icon;
    public TextView text;
    public TextView secondaryText;
    final RoomListAdapter adapter;

    RoomViewHolder(RoomListAdapter roomListAdapter) {
        adapter = roomListAdapter;
    }
}
