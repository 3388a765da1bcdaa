package com.lorvotra.iot.makegood.adapter;

import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the views of a device row (room_device_list_item), found once per inflated row. Shared
 * by RoomDeviceAdapter and RoomDeviceAdapter4, which use the same row layout.
 */
class ViewHolder {
    public ImageView roomImage;
    public TextView roomName;
    public ImageView select;
    public LinearLayout deviceLayout;
    public TextView devName;
    public ImageView sw1;
    public ImageView sw2;
    public ImageView sw3;
    public ImageView sw4;
    public ImageView tag1;
    public ImageView tag2;
    public ImageView tag3;
    public ImageView tag4;
    public ImageView roomDivider;
    public TextView btnName1;
    public TextView btnName2;
    public TextView btnName3;
    public TextView btnName4;
    final BaseAdapter adapter;

    ViewHolder(BaseAdapter deviceAdapter) {
        adapter = deviceAdapter;
    }
}
