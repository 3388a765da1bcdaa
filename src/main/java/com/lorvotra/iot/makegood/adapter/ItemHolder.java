/*
 * Holds the views of one RoomDeviceAdapter2 row so they are found once and reused. There are four
 * key slots, each with a layout, button, icon, name, edit button and icon, on and off timer
 * buttons with time and day texts, and a tag. There is also a curtain block with open, stop and
 * close buttons, all-on and all-off buttons with labels, an edit button and a name text.
 */
package com.lorvotra.iot.makegood.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ItemHolder {
    final RoomDeviceAdapter2 parent;
    /**
     * The second key slot's fields are split: its timer texts, off-timer button and tag start
     * here, while its layout, button, icon, name, edit views and on-timer button are declared near
     * the end beside the key1 fields.
     */
    public TextView key2OnTime;
    public TextView key2OnDays;
    public ImageView key2OffTimerButton;
    public TextView key2OffTime;
    public TextView key2OffDays;
    public ImageView key2Tag;
    public RelativeLayout key3Layout;
    public ImageView key3Button;
    public ImageView key3Icon;
    public TextView key3Name;
    public ImageView key3EditButton;
    public ImageView key3EditIcon;
    public ImageView key3OnTimerButton;
    public TextView key3OnTime;
    public TextView key3OnDays;
    public ImageView key3OffTimerButton;
    public TextView key3OffTime;
    public TextView key3OffDays;
    public ImageView key3Tag;
    public RelativeLayout key4Layout;
    public ImageView key4Button;
    public ImageView key4Icon;
    public TextView key4Name;
    public ImageView key4EditButton;
    public ImageView key4EditIcon;
    public ImageView key4OnTimerButton;
    public TextView nameText;
    public TextView key4OnTime;
    public TextView key4OnDays;
    public ImageView key4OffTimerButton;
    public TextView key4OffTime;
    public TextView key4OffDays;
    public ImageView key4Tag;
    public RelativeLayout curtainLayout;
    public ImageView curtainButton;
    public TextView curtainName;
    public ImageView curtainIcon;
    public ImageView curtainOpenButton;
    public ImageView curtainStopButton;
    public ImageView curtainCloseButton;
    public ImageView curtainOnTimerButton;
    public TextView curtainOnTime;
    public TextView curtainOnDays;
    public ImageView curtainOffTimerButton;
    public TextView curtainOffTime;
    public TextView curtainOffDays;
    public ImageView curtainTag;
    /**
     * Only the curtain block has a second tag view.
     */
    public ImageView curtainTag2;
    public ImageView allOnButton;
    public TextView allOnText;
    public ImageView allOffButton;
    public TextView allOffText;
    public ImageView editButton;
    public RelativeLayout key1Layout;
    public ImageView key1Button;
    public ImageView key1Icon;
    public TextView key1Name;
    public ImageView key1EditButton;
    public ImageView key1EditIcon;
    public ImageView key1OnTimerButton;
    public TextView key1OnTime;
    public TextView key1OnDays;
    public ImageView key1OffTimerButton;
    public TextView key1OffTime;
    public TextView key1OffDays;
    public ImageView key1Tag;
    public RelativeLayout key2Layout;
    public ImageView key2Button;
    public ImageView key2Icon;
    public TextView key2Name;
    public ImageView key2EditButton;
    public ImageView key2EditIcon;
    public ImageView key2OnTimerButton;

    /**
     * Only the owning adapter is set here; every view field stays null until it is assigned
     * through its public field.
     */
    ItemHolder(RoomDeviceAdapter2 roomDeviceAdapter2) {
        parent = roomDeviceAdapter2;
    }
}
