package com.lorvotra.iot.makegood.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of one RoomDeviceAdapter2 row. Nothing in this class assigns them, so every view
 * field stays null until the adapter fills it in. Reading a field the adapter never set throws
 * NullPointerException.
 */
class ItemHolder {
    /**
     * Only the adapter reference is fixed at construction. Every view field is public and can be
     * replaced at any time.
     */
    final RoomDeviceAdapter2 parent;
    public TextView textView1;
    public TextView textView2;
    public ImageView imageView1;
    public TextView textView3;
    public TextView textView4;
    public ImageView imageView2;
    public RelativeLayout relativeLayout1;
    public ImageView imageView3;
    public ImageView imageView4;
    public TextView textView5;
    public ImageView imageView5;
    public ImageView imageView6;
    public ImageView imageView7;
    public TextView textView6;
    public TextView textView7;
    public ImageView imageView8;
    public TextView textView8;
    public TextView textView9;
    public ImageView imageView9;
    public RelativeLayout relativeLayout2;
    public ImageView imageView10;
    public ImageView imageView11;
    public TextView textView10;
    public ImageView imageView12;
    public ImageView imageView13;
    public ImageView imageView14;
    public TextView textView11;
    public TextView textView12;
    public TextView textView13;
    public ImageView imageView15;
    public TextView textView14;
    public TextView textView15;
    public ImageView imageView16;
    public RelativeLayout relativeLayout3;
    public ImageView imageView17;
    public TextView textView16;
    public ImageView imageView18;
    public ImageView imageView19;
    public ImageView imageView20;
    public ImageView imageView21;
    public ImageView imageView22;
    public TextView textView17;
    public TextView textView18;
    public ImageView imageView23;
    public TextView textView19;
    public TextView textView20;
    public ImageView imageView24;
    public ImageView imageView25;
    public ImageView imageView26;
    public TextView textView21;
    public ImageView imageView27;
    public TextView textView22;
    public ImageView imageView28;
    public RelativeLayout relativeLayout4;
    public ImageView imageView29;
    public ImageView imageView30;
    public TextView textView23;
    public ImageView imageView31;
    public ImageView imageView32;
    public ImageView imageView33;
    public TextView textView24;
    public TextView textView25;
    public ImageView imageView34;
    public TextView textView26;
    public TextView textView27;
    public ImageView imageView35;
    public RelativeLayout relativeLayout5;
    public ImageView imageView36;
    public ImageView imageView37;
    public TextView textView28;
    public ImageView imageView38;
    public ImageView imageView39;
    public ImageView imageView40;

    ItemHolder(RoomDeviceAdapter2 roomDeviceAdapter2) {
        parent = roomDeviceAdapter2;
    }
}
