/*
 * Binds a list of DeviceInfo records to room list rows for a BaseAdapter. Each row inflates one
 * room_device_item layout and caches its child views in an ItemHolder, which is stored as the
 * view's tag. On each getView call the adapter hides all five blocks and removes their click
 * listeners. It then copies fresh states from AppState.controller.deviceStore into the record and
 * shows and fills only the blocks that the record's type needs, choosing icons from the image
 * cache, link data and states. It then parses up to four timer strings into on/off time and
 * repeat-day texts, and attaches listener objects built from the adapter, the row position and the
 * record. The list is held by reference and swapped through clearItems or setItems, each of which
 * calls notifyDataSetChanged so that visible rows are bound again.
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
import android.widget.TextView;

import com.lorvotra.iot.makegood.AppState;
import com.lorvotra.iot.makegood.R;
import com.lorvotra.iot.makegood.bitmap.BitmapHelper;
import com.lorvotra.iot.makegood.model.DeviceInfo;
import com.lorvotra.iot.makegood.strings.StringLookup;
import com.renrolin.UiLayoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Each listener created in getView is given this adapter, the row position and that row's
 * DeviceInfo. Per-row state lives in the DeviceInfo records and in the ItemHolder of each recycled
 * view, not in the adapter, so every bind must set every view that can differ between records.
 */
public class RoomDeviceAdapter2 extends BaseAdapter {

    /**
     * Created once from the constructor context and used by getView whenever there is no recycled
     * view to reuse.
     */
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Raw list whose elements are cast to DeviceInfo by getDevice and getView, so an element of
     * any other type throws ClassCastException when its row is bound. The reference is kept, not
     * copied: setItems swaps it and clearItems replaces it with a new empty list.
     */
    private List items ;

    /**
     * Stores the list as given. getCount calls size() on it during the first layout pass, so a
     * null list throws there and an empty list should be passed instead.
     */
    public RoomDeviceAdapter2(Context context, List items) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    /**
     * Turns a numeric day-mask string into a space-separated run of day labels, taken from strings
     * 181 to 187 through StringLookup. The text is parsed with Integer.parseInt, so a non-numeric
     * value throws NumberFormatException. In getView it is called only when the day field is not
     * exactly "0"; a "0" field shows string 180 instead.
     */
    private String formatRepeatDays(String days) {
        String value = "";
        // Parsing is decimal. The byte cast keeps only the low eight bits, so 300 becomes 44, 256
        // becomes 0 and 200 becomes the byte -56 before it is handed to the helper.
        int mask = Integer.parseInt(days);
        byte maskByte = (byte)mask;
        // The helper's string must hold at least seven characters, since charAt(0) through
        // charAt(6) are read below. Only those seven positions affect the result; any further
        // characters are ignored.
        String bits = UiLayoutHelper.byteToBinaryString(maskByte);

        // Each position is kept as a one-character string and later compared with "1". Any other
        // character, including "0", leaves that day out of the result.
        String sun = String.valueOf(bits.charAt(0));
        String mon = String.valueOf(bits.charAt(1));
        String tue = String.valueOf(bits.charAt(2));
        String wed = String.valueOf(bits.charAt(3));
        String thu = String.valueOf(bits.charAt(4));
        String fri = String.valueOf(bits.charAt(5));
        String sat = String.valueOf(bits.charAt(6));

        // Only the first entry is added without a leading space. When sun is "0" and a later
        // character is "1", the result starts with a space. For example, "0100001" gives " " +
        // string 182 + " " + string 187. If none of the seven is "1", the result is "".
        if (sun.equals("1"))
            value += (StringLookup.getString(181));
        if (mon.equals("1"))
            value += (" " + StringLookup.getString(182));
        if (tue.equals("1"))
            value += (" " + StringLookup.getString(183));
        if (wed.equals("1"))
            value += (" " + StringLookup.getString(184));
        if (thu.equals("1"))
            value += (" " + StringLookup.getString(185));
        if (fri.equals("1"))
            value += (" " + StringLookup.getString(186));
        if (sat.equals("1"))
            value += (" " + StringLookup.getString(187));

        // The result is not trimmed, so a leading space stays in the text shown by key1OnDays and
        // the other day labels.
        return value;
    }

    /**
     * Returns the record at the position by casting the list element. A position outside 0..size-1
     * throws IndexOutOfBoundsException from the list. getItem delegates here, so both return the
     * same object.
     */
    public DeviceInfo getDevice(int position) {
        return (DeviceInfo)items.get(position);
    }

    @Override
    public int getCount() {
        // The row count follows whichever list is current. After setItems or clearItems, the next
        // layout pass reads the new size.
        return items.size();
    }

    @Override
    public Object getItem(int position) { return getDevice(position); }

    /**
     * Every position reports id 0, so row ids do not tell records apart. Code that needs the
     * record uses getItem or getDevice.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Sets an icon's opacity from a fraction between 0 and 1. On API 16 and later, setImageAlpha
     * takes 0..255: 1 becomes 255, and 0.3f becomes 76 because 0.3 × 255 = 76.5 and the int cast
     * drops the fraction. Older versions use View.setAlpha, which fades the whole view rather than
     * only its image. The NewApi suppression covers the call that is guarded by the version check.
     */
    @SuppressLint("NewApi")
	private void applyAlpha(ImageView v, float alpha)
    {
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
    	{
    		v.setImageAlpha((int)(alpha * 255.0f));
    	}
    	else
    	{
    		v.setAlpha(alpha);
    	}
    }

    /*
    * Hides all device layouts;
    * getView shows only those needed
    * by the device type
    * */
    private void hideDeviceLayouts(ItemHolder holder)
    {
        // Only the five blocks are hidden here. The all-on/all-off buttons and their labels are
        // shown or hidden by type at the end of getView, and the title and edit button are not
        // touched.
        holder.key1Layout.setVisibility(View.GONE);
        holder.key2Layout.setVisibility(View.GONE);
        holder.key3Layout.setVisibility(View.GONE);
        holder.key4Layout.setVisibility(View.GONE);
        holder.curtainLayout.setVisibility(View.GONE);
    }

    /*
    * Clears click listeners from the widget
    * This is necessary because the created widget is reused
    * and the listener is set again depending on the
    * device type
    * */
    private void clearClickListeners(ItemHolder holder)
    {
        // Each old listener holds the position and DeviceInfo from an earlier bind. Without this
        // reset, a recycled row whose new type uses fewer blocks would keep handlers on its block
        // buttons that point at the previous record.
        holder.key1Button.setOnClickListener(null);
        holder.key1EditButton.setOnClickListener(null);
        holder.key1OnTimerButton.setOnClickListener(null);
        holder.key1OffTimerButton.setOnClickListener(null);
        holder.key2Button.setOnClickListener(null);
        holder.key2EditButton.setOnClickListener(null);
        holder.key2OnTimerButton.setOnClickListener(null);
        holder.key2OffTimerButton.setOnClickListener(null);
        holder.key3Button.setOnClickListener(null);
        holder.key3EditButton.setOnClickListener(null);
        holder.key3OnTimerButton.setOnClickListener(null);
        holder.key3OffTimerButton.setOnClickListener(null);
        holder.key4Button.setOnClickListener(null);
        holder.key4EditButton.setOnClickListener(null);
        holder.key4OnTimerButton.setOnClickListener(null);
        holder.key4OffTimerButton.setOnClickListener(null);
        holder.curtainButton.setOnClickListener(null);
        holder.curtainOpenButton.setOnClickListener(null);
        holder.curtainStopButton.setOnClickListener(null);
        holder.curtainCloseButton.setOnClickListener(null);
    }


    /**
     * Binds one row in this order: obtain or create the holder, refresh the record's states, reset
     * blocks and listeners, fill the blocks for the type, fill all four timer texts, then set the
     * shared all-on/all-off and edit controls. The reset must come before the switch so that each
     * case only has to show what it uses. A recycled view is returned as given, so anything that
     * varies per record must be set on every call.
     */
    @Override
    public View getView(int position, View v, ViewGroup parent) {

        // Filled either from a freshly inflated layout or from the tag of the recycled view.
        ItemHolder holder = null;

        // A null view means there is nothing to recycle. The layout is inflated and every child
        // view is looked up once and cached in a new holder, so later binds of this view skip
        // findViewById.
        if (v == null) {
        	// Inflating with a null parent does not attach the view; the view is only returned
        	// from getView.
        	v = layoutInflater.inflate(R.layout.room_device_item, null);
        	
        	// The holder is built with this adapter; its view fields are assigned one by one
        	// below.
        	holder = new ItemHolder(this);
        	
        	// Header views: the row title, the all-on/all-off buttons with their labels, and the
        	// edit button shared by all types.
        	holder.nameText = v.findViewById(R.id.room_device_item_text);
            holder.allOnButton = v.findViewById(R.id.room_device_switch_on);
            holder.allOffButton = v.findViewById(R.id.room_device_switch_off);
            holder.allOnText = v.findViewById(R.id.room_device_switch_text_on);
            holder.allOffText = v.findViewById(R.id.room_device_switch_text_off);
        	holder.editButton = v.findViewById(R.id.room_device_button);
        	
        	// Block 1 views. Blocks 2 to 4 below repeat the same set with their own ids, and the
        	// curtain block adds open, stop and close controls plus a second tag view.
        	holder.key1Layout = v.findViewById(R.id.room_device_item_layout3a1);
            holder.key1Button = v.findViewById(R.id.room_device_button1);
            holder.key1Icon = v.findViewById(R.id.room_device_icon1);
            holder.key1Name = v.findViewById(R.id.room_device_text1);
            holder.key1EditButton = v.findViewById(R.id.room_device_button4);
            holder.key1EditIcon = v.findViewById(R.id.room_device_icon2);
            holder.key1OnTimerButton = v.findViewById(R.id.room_device_button2);
            holder.key1OnTime = v.findViewById(R.id.room_device_text2);
            holder.key1OnDays = v.findViewById(R.id.room_device_text2a2);
            holder.key1OffTimerButton = v.findViewById(R.id.room_device_button3);
            holder.key1OffTime = v.findViewById(R.id.room_device_text3);
            holder.key1OffDays = v.findViewById(R.id.room_device_text3a2);
            holder.key1Tag = v.findViewById(R.id.room_device_tag1);

        	holder.key2Layout = v.findViewById(R.id.room_device_item_layout3a2);
            holder.key2Button = v.findViewById(R.id.room_device2_button1);
            holder.key2Icon = v.findViewById(R.id.room_device2_icon1);
            holder.key2Name = v.findViewById(R.id.room_device2_text1);
            holder.key2EditButton = v.findViewById(R.id.room_device2_button4);
            holder.key2EditIcon = v.findViewById(R.id.room_device2_icon2);
            holder.key2OnTimerButton = v.findViewById(R.id.room_device2_button2);
            holder.key2OnTime = v.findViewById(R.id.room_device2_text2);
            holder.key2OnDays = v.findViewById(R.id.room_device2_text2a2);
            holder.key2OffTimerButton = v.findViewById(R.id.room_device2_button3);
            holder.key2OffTime = v.findViewById(R.id.room_device2_text3);
            holder.key2OffDays = v.findViewById(R.id.room_device2_text3a2);
            holder.key2Tag = v.findViewById(R.id.room_device2_tag1);
            
        	holder.key3Layout = v.findViewById(R.id.room_device_item_layout3a3);
            holder.key3Button = v.findViewById(R.id.room_device3_button1);
            holder.key3Icon = v.findViewById(R.id.room_device3_icon1);
            holder.key3Name = v.findViewById(R.id.room_device3_text1);
            holder.key3EditButton = v.findViewById(R.id.room_device3_button4);
            holder.key3EditIcon = v.findViewById(R.id.room_device3_icon2);
            holder.key3OnTimerButton = v.findViewById(R.id.room_device3_button2);
            holder.key3OnTime = v.findViewById(R.id.room_device3_text2);
            holder.key3OnDays = v.findViewById(R.id.room_device3_text2a2);
            holder.key3OffTimerButton = v.findViewById(R.id.room_device3_button3);
            holder.key3OffTime = v.findViewById(R.id.room_device3_text3);
            holder.key3OffDays = v.findViewById(R.id.room_device3_text3a2);
            holder.key3Tag = v.findViewById(R.id.room_device3_tag1);
        	
        	holder.key4Layout = v.findViewById(R.id.room_device_item_layout3a4);
            holder.key4Button = v.findViewById(R.id.room_device4_button1);
            holder.key4Icon = v.findViewById(R.id.room_device4_icon1);
            holder.key4Name = v.findViewById(R.id.room_device4_text1);
            holder.key4EditButton = v.findViewById(R.id.room_device4_button4);
            holder.key4EditIcon = v.findViewById(R.id.room_device4_icon2);
            holder.key4OnTimerButton = v.findViewById(R.id.room_device4_button2);
            holder.key4OnTime = v.findViewById(R.id.room_device4_text2);
            holder.key4OnDays = v.findViewById(R.id.room_device4_text2a2);
            holder.key4OffTimerButton = v.findViewById(R.id.room_device4_button3);
            holder.key4OffTime = v.findViewById(R.id.room_device4_text3);
            holder.key4OffDays = v.findViewById(R.id.room_device4_text3a2);
            holder.key4Tag = v.findViewById(R.id.room_device4_tag1);
            
        	// The curtain open, stop and close views receive both image resources (selectors) and
        	// click listeners in case 5, so they serve as indicators and as click targets at once.
        	holder.curtainLayout = v.findViewById(R.id.room_device_item_layout3a5);
            holder.curtainButton = v.findViewById(R.id.room_device5_button1);
            holder.curtainName = v.findViewById(R.id.room_device5_text1);
            holder.curtainIcon = v.findViewById(R.id.room_device5_icon1);
            holder.curtainOpenButton = v.findViewById(R.id.room_device5_icon2);
            holder.curtainStopButton = v.findViewById(R.id.room_device5_icon3);
            holder.curtainCloseButton = v.findViewById(R.id.room_device5_icon4);
            holder.curtainOnTimerButton = v.findViewById(R.id.room_device5_button2);
            holder.curtainOnTime = v.findViewById(R.id.room_device5_text2);
            holder.curtainOnDays = v.findViewById(R.id.room_device5_text2a2);
            holder.curtainOffTimerButton = v.findViewById(R.id.room_device5_button3);
            holder.curtainOffTime = v.findViewById(R.id.room_device5_text3);
            holder.curtainOffDays = v.findViewById(R.id.room_device5_text3a2);
            holder.curtainTag = v.findViewById(R.id.room_device5_tag1);
            holder.curtainTag2 = v.findViewById(R.id.room_device5_tag2);
        	
        	// A fresh view starts with every block hidden. hideDeviceLayouts repeats this on every
        	// bind, so the recycled path starts from the same state.
        	holder.key1Layout.setVisibility(View.GONE);
        	holder.key2Layout.setVisibility(View.GONE);
        	holder.key3Layout.setVisibility(View.GONE);
        	holder.key4Layout.setVisibility(View.GONE);
        	holder.curtainLayout.setVisibility(View.GONE);
        	
        	// Storing the holder as the tag lets the recycled branch fetch it with getTag instead
        	// of searching the view tree again.
        	v.setTag(holder);
        } else {
            // The cast expects every recycled view to have come from the inflate branch above; a
            // view carrying another tag would throw ClassCastException.
            holder = (ItemHolder)v.getTag();
        }

        // Reads the record straight from the list rather than through getDevice; the cast is the
        // same.
        DeviceInfo deviceInfo = (DeviceInfo)items.get(position);

        int deviceId = deviceInfo.deviceId;
        int deviceType = deviceInfo.type;
        
        // Slot values from deviceStore overwrite deviceInfo.states on every bind. Because
        // deviceInfo is the shared list item, this change outlives the row. When deviceStore is
        // null, states keep whatever they held before.
        int[] slots = null;
        // AppState.controller is dereferenced without a check here and in every later deviceStore
        // test, so it must be set before any row is bound.
        if (AppState.controller.deviceStore!=null)
        {
        	// getStates must return at least five entries, because indexes 1 to 4 are read below;
        	// index 0 is not copied.
        	slots = AppState.controller.deviceStore.getStates(deviceId);
        	// A device with no stored slots gets an all-zero array here, and is queued with enqueue
        	// so its states get requested. States 0..3 then read 0, so every indicator below takes
        	// its "not 1" branch.
        	if (slots == null)
        	{
        		slots = new int[5]; 
            	AppState.controller.deviceStore.enqueue(deviceId);
        	}

        	// Slot i+1 goes to states[i]. For example, slots {x, 1, 0, 1, 0} give states[0]=1,
        	// states[1]=0, states[2]=1 and states[3]=0, so blocks 1 and 3 show as on. states must
        	// hold at least four entries.
        	deviceInfo.states[0] = slots[1];
        	deviceInfo.states[1] = slots[2];
        	deviceInfo.states[2] = slots[3];
        	deviceInfo.states[3] = slots[4];
        }

        // Text size for the repeat-day labels, passed to setTextSize, which takes scaled pixels: 8
        // when AppState.language is exactly "CN", and 6 for any other value. AppState.language
        // must be non-null, or equals throws NullPointerException.
        int textSize = 8;
        if (!(AppState.language.equals("CN")))
        {
        	textSize = 6;
        }
                
        // Custom image names for blocks 1 to 4. A null or empty name falls back to built-in
        // drawables chosen by state.
        String imageName1 = deviceInfo.imageName1;
        String imageName2 = deviceInfo.imageName2;
        String imageName3 = deviceInfo.imageName3;
        String imageName4 = deviceInfo.imageName4;
        
        // Bitmaps are looked up on each bind and kept only in AppState.imageCache, not on the
        // holder.
        Bitmap image1 = null;
        Bitmap image2 = null;
        Bitmap image3 = null;
        Bitmap image4 = null;
        
        // Because visibility and listeners are reset before the switch, each case only shows and
        // wires what it uses. A type that no case matches leaves every block hidden with no
        // listeners on the block buttons.
        hideDeviceLayouts(holder);
		clearClickListeners(holder);

        // Types 1 to 4 show that many key blocks, 5 shows the curtain block, 6 and 7 show one
        // block with their own drawables, and 10 shows two blocks with WallSocket listeners on
        // block 1. Any other value matches no case.
        switch (deviceType) {
        	// Each case first sets the title and falls back to a per-type string when the name is
        	// null or empty: 120 for type 1, 121 to 124 for types 2 to 5, 127 for types 6 and 7,
        	// and 325 for type 10.
        	case 1: {
                if (deviceInfo.name!=null && !deviceInfo.name.equals(""))
            	{
                    holder.nameText.setText(deviceInfo.name);
            	}
                else holder.nameText.setText(StringLookup.getString(120));


                // The tag icon is first chosen from the slot pair: both values above zero gives
                // p0160003, otherwise alpha_button. The deviceStore check below runs afterwards
                // so that its p0020004 wins over this choice.
                if ((deviceInfo.linkDeviceId1 > 0) && (deviceInfo.linkKey1 > 0))
                {
                	holder.key1Tag.setImageResource(R.drawable.p0160003);
                }
                else {
                    holder.key1Tag.setImageResource(R.drawable.alpha_button);
                }

                if (AppState.controller.deviceStore!=null)
            	{
            		// The key is the device id, "_" and the block number; for example, device 42
            		// block 1 gives "42_1". Only the presence of the key is checked; the mapped
            		// value is not read here.
            		if (AppState.controller.deviceStore.linkMap.containsKey(String.valueOf(deviceId) + "_1"))
            		{
            			holder.key1Tag.setImageResource(R.drawable.p0020004);
            		}
            	}

                // Block names fall back to strings 222 to 225 for blocks 1 to 4 in types 1 to 4,
                // to 308 and 309 for types 6, 7 and 10, and to 180 for the curtain name.
                if (deviceInfo.buttonName1!=null && !deviceInfo.buttonName1.equals(""))
                {
                    holder.key1Name.setText(deviceInfo.buttonName1);
                }
                else holder.key1Name.setText(StringLookup.getString(222));

                // if an image has been set
                if (imageName1!=null && !imageName1.equals(""))
                {
                    // Cache first, then disk. A miss loads the file from the "room_device_images"
                    // folder through BitmapHelper and stores it under its name, so later binds of
                    // any row with the same name reuse the bitmap. A failed load is not cached, so
                    // it is tried again on the next bind.
                    image1 = AppState.imageCache.get(imageName1);
                    if (image1==null)
                    {
                        image1 = BitmapHelper.loadImage("room_device_images",imageName1);
                        if (image1!=null)
                            AppState.imageCache.put(imageName1,image1);
                    }

                    if (image1!=null)
                    {
                        // A custom image shows the state through opacity rather than through a
                        // different drawable. It is fully opaque when states[0] is 1, and drawn at
                        // 0.3 for any other value, such as 0 or 2.
                        holder.key1Icon.setImageBitmap(image1);

                        if (deviceInfo.states[0]==1)
                            applyAlpha(holder.key1Icon,1);
                        else
                            applyAlpha(holder.key1Icon,0.3f);
                    }
                    else {
                        // When the custom image cannot be loaded, the built-in on/off drawable is
                        // used and alpha is reset to full. The reset matters because a recycled
                        // ImageView may still carry 0.3 from an earlier bind.
                        applyAlpha(holder.key1Icon,1);
                        if (deviceInfo.states[0]==1)
                        {
                            holder.key1Icon.setImageResource(R.drawable.p0130015);
                        }
                        else {
                            holder.key1Icon.setImageResource(R.drawable.p0130016);
                        }
                    }
                }
                else {
                    // With no custom image, the same built-in drawables are used as on the
                    // failed-load path, again with alpha reset to full.
                    applyAlpha(holder.key1Icon,1);
                    if (deviceInfo.states[0]==1)
                    {
                        holder.key1Icon.setImageResource(R.drawable.p0130015);
                    }
                    else {
                        holder.key1Icon.setImageResource(R.drawable.p0130016);
                    }
                }
                
                
                // Only block 1 is shown for type 1. Blocks 2 to 4 stay hidden from the reset, even
                // though their timer texts are still filled after the switch.
                holder.key1Layout.setVisibility(View.VISIBLE);

                // Each listener captures the position and the record it was given, so a click acts
                // on the record this row held at its most recent bind.
                holder.key1Button.setOnClickListener(new Key1ToggleListener(this, position, deviceInfo));
                holder.key1EditButton.setOnClickListener(new Key1EditListener(this, position, deviceInfo));
                holder.key1OnTimerButton.setOnClickListener(new Key1OnTimerListener(this, position, deviceInfo));
                holder.key1OffTimerButton.setOnClickListener(new Key1OffTimerListener(this, position, deviceInfo));

                break;
        	}
        	// Type 2 runs the type 1 steps for block 1, then repeats them for block 2 with the
        	// second set of fields.
        	case 2: {
                if (deviceInfo.name!=null && !deviceInfo.name.equals(""))
            	{
                    holder.nameText.setText(deviceInfo.name);
            	}
                else holder.nameText.setText(StringLookup.getString(121));
                
                // Type 2 adds a second block. Its tag icon, key2Tag, follows
                // linkDeviceId2/linkKey2 and the "_2" entry. Its image follows imageName2 and states[1].
                if ((deviceInfo.linkDeviceId1 > 0) && (deviceInfo.linkKey1 > 0))
                {
                	holder.key1Tag.setImageResource(R.drawable.p0160003);
                }
                else {
                    holder.key1Tag.setImageResource(R.drawable.alpha_button);
                }
                
                if ((deviceInfo.linkDeviceId2 > 0) && (deviceInfo.linkKey2 > 0))
                {
                	holder.key2Tag.setImageResource(R.drawable.p0160003);
                }
                else {
                    holder.key2Tag.setImageResource(R.drawable.alpha_button);
                }

                if (AppState.controller.deviceStore!=null)
            	{
            		if (AppState.controller.deviceStore.linkMap.containsKey(String.valueOf(deviceId) + "_1"))
            		{
            			holder.key1Tag.setImageResource(R.drawable.p0020004);
            		}
            		if (AppState.controller.deviceStore.linkMap.containsKey(String.valueOf(deviceId) + "_2"))
            		{
            			holder.key2Tag.setImageResource(R.drawable.p0020004);
            		}
            	}

                if (deviceInfo.buttonName1!=null && !deviceInfo.buttonName1.equals(""))
                {
                    holder.key1Name.setText(deviceInfo.buttonName1);
                }
                else holder.key1Name.setText(StringLookup.getString(222));
                if (deviceInfo.buttonName2!=null && !deviceInfo.buttonName2.equals(""))
                {
                    holder.key2Name.setText(deviceInfo.buttonName2);
                }
                else holder.key2Name.setText(StringLookup.getString(223));

                // if an image has been set
                if (imageName1!=null && !imageName1.equals(""))
                {
                    image1 = AppState.imageCache.get(imageName1);
                    if (image1==null)
                    {
                        image1 = BitmapHelper.loadImage("room_device_images",imageName1);
                        if (image1!=null)
                            AppState.imageCache.put(imageName1,image1);
                    }

                    if (image1!=null)
                    {
                        holder.key1Icon.setImageBitmap(image1);

                        if (deviceInfo.states[0]==1)
                            applyAlpha(holder.key1Icon,1);
                        else
                            applyAlpha(holder.key1Icon,0.3f);
                    }
                    else {
                        applyAlpha(holder.key1Icon,1);
                        if (deviceInfo.states[0]==1)
                        {
                            holder.key1Icon.setImageResource(R.drawable.p0130015);
                        }
                        else {
                            holder.key1Icon.setImageResource(R.drawable.p0130016);
                        }
                    }
                }
                else {
                    applyAlpha(holder.key1Icon,1);
                    if (deviceInfo.states[0]==1)
                    {
                        holder.key1Icon.setImageResource(R.drawable.p0130015);
                    }
                    else {
                        holder.key1Icon.setImageResource(R.drawable.p0130016);
                    }
                }
                
                if (imageName2!=null && !imageName2.equals(""))
                {
                    image2 = AppState.imageCache.get(imageName2);
                    if (image2==null)
                    {
                        image2 = BitmapHelper.loadImage("room_device_images",imageName2);
                        if (image2!=null)
                            AppState.imageCache.put(imageName2,image2);
                    }

                    if (image2!=null)
                    {
                        holder.key2Icon.setImageBitmap(image2);

                        if (deviceInfo.states[1]==1)
                            applyAlpha(holder.key2Icon,1);
                        else
                            applyAlpha(holder.key2Icon,0.3f);
                    }
                    else {
                        applyAlpha(holder.key2Icon,1);
                        if (deviceInfo.states[1]==1)
                        {
                            holder.key2Icon.setImageResource(R.drawable.p0130015);
                        }
                        else {
                            holder.key2Icon.setImageResource(R.drawable.p0130016);
                        }
                    }
                }
                else {
                    applyAlpha(holder.key2Icon,1);
                    if (deviceInfo.states[1]==1)
                    {
                        holder.key2Icon.setImageResource(R.drawable.p0130015);
                    }
                    else {
                        holder.key2Icon.setImageResource(R.drawable.p0130016);
                    }
                }

                holder.key1Layout.setVisibility(View.VISIBLE);
                holder.key2Layout.setVisibility(View.VISIBLE);

                // Type 2 mixes listener classes. Block 1 toggles with Key1ToggleListener but uses
                // TwoGang classes for edit and both timers. Block 2 toggles with
                // TwoGangKey2ToggleListener and uses the plain Key2 classes for edit and timers.
                // Types 3 and 4 use only the plain classes.
                holder.key1Button.setOnClickListener(new Key1ToggleListener(this, position, deviceInfo));
                holder.key1EditButton.setOnClickListener(new TwoGangKey1EditListener(this, position, deviceInfo));
                holder.key1OnTimerButton.setOnClickListener(new TwoGangKey1OnTimerListener(this, position, deviceInfo));
                holder.key1OffTimerButton.setOnClickListener(new TwoGangKey1OffTimerListener(this, position, deviceInfo));
                
                holder.key2Button.setOnClickListener(new TwoGangKey2ToggleListener(this, position, deviceInfo));
                holder.key2EditButton.setOnClickListener(new Key2EditListener(this, position, deviceInfo));
                holder.key2OnTimerButton.setOnClickListener(new Key2OnTimerListener(this, position, deviceInfo));
                holder.key2OffTimerButton.setOnClickListener(new Key2OffTimerListener(this, position, deviceInfo));

                break;
        	}
        	// Type 3 handles blocks 1 to 3 with the same tag, name, image and state rules as type
        	// 2, using states[0] to states[2].
        	case 3: {

                if (deviceInfo.name!=null && !deviceInfo.name.equals(""))
            	{
                    holder.nameText.setText(deviceInfo.name);
            	}
                else holder.nameText.setText(StringLookup.getString(122));
                
                // Type 3 adds a third block. Its tag icon, key3Tag, follows
                // linkDeviceId3/linkKey3 and "_3". Its image, key3Icon, follows imageName3 and states[2].
                if ((deviceInfo.linkDeviceId1 > 0) && (deviceInfo.linkKey1 > 0))
                {
                	holder.key1Tag.setImageResource(R.drawable.p0160003);
                }
                else {
                    holder.key1Tag.setImageResource(R.drawable.alpha_button);
                }
                
                if ((deviceInfo.linkDeviceId2 > 0) && (deviceInfo.linkKey2 > 0))
                {
                	holder.key2Tag.setImageResource(R.drawable.p0160003);
                }
                else {
                    holder.key2Tag.setImageResource(R.drawable.alpha_button);
                }
                
                if ((deviceInfo.linkDeviceId3 > 0) && (deviceInfo.linkKey3 > 0))
                {
                	holder.key3Tag.setImageResource(R.drawable.p0160003);
                }
                else {
                    holder.key3Tag.setImageResource(R.drawable.alpha_button);
                }

                if (AppState.controller.deviceStore!=null)
            	{
            		if (AppState.controller.deviceStore.linkMap.containsKey(String.valueOf(deviceId) + "_1"))
            		{
            			holder.key1Tag.setImageResource(R.drawable.p0020004);
            		}
            		if (AppState.controller.deviceStore.linkMap.containsKey(String.valueOf(deviceId) + "_2"))
            		{
            			holder.key2Tag.setImageResource(R.drawable.p0020004);
            		}
            		if (AppState.controller.deviceStore.linkMap.containsKey(String.valueOf(deviceId) + "_3"))
            		{
            			holder.key3Tag.setImageResource(R.drawable.p0020004);
            		}
            	}

                if (deviceInfo.buttonName1!=null && !deviceInfo.buttonName1.equals(""))
                {
                    holder.key1Name.setText(deviceInfo.buttonName1);
                }
                else holder.key1Name.setText(StringLookup.getString(222));
                if (deviceInfo.buttonName2!=null && !deviceInfo.buttonName2.equals(""))
                {
                    holder.key2Name.setText(deviceInfo.buttonName2);
                }
                else holder.key2Name.setText(StringLookup.getString(223));
                if (deviceInfo.buttonName3!=null && !deviceInfo.buttonName3.equals(""))
                {
                    holder.key3Name.setText(deviceInfo.buttonName3);
                }
                else holder.key3Name.setText(StringLookup.getString(224));

                // if an image has been set
                if (imageName1!=null && !imageName1.equals(""))
                {
                    image1 = AppState.imageCache.get(imageName1);
                    if (image1==null)
                    {
                        image1 = BitmapHelper.loadImage("room_device_images",imageName1);
                        if (image1!=null)
                            AppState.imageCache.put(imageName1,image1);
                    }

                    if (image1!=null)
                    {
                        holder.key1Icon.setImageBitmap(image1);

                        if (deviceInfo.states[0]==1)
                            applyAlpha(holder.key1Icon,1);
                        else
                            applyAlpha(holder.key1Icon,0.3f);
                    }
                    else {
                        applyAlpha(holder.key1Icon,1);
                        if (deviceInfo.states[0]==1)
                        {
                            holder.key1Icon.setImageResource(R.drawable.p0130015);
                        }
                        else {
                            holder.key1Icon.setImageResource(R.drawable.p0130016);
                        }
                    }
                }
                else {
                    applyAlpha(holder.key1Icon,1);
                    if (deviceInfo.states[0]==1)
                    {
                        holder.key1Icon.setImageResource(R.drawable.p0130015);
                    }
                    else {
                        holder.key1Icon.setImageResource(R.drawable.p0130016);
                    }
                }
                
                if (imageName2!=null && !imageName2.equals(""))
                {
                    image2 = AppState.imageCache.get(imageName2);
                    if (image2==null)
                    {
                        image2 = BitmapHelper.loadImage("room_device_images",imageName2);
                        if (image2!=null)
                            AppState.imageCache.put(imageName2,image2);
                    }

                    if (image2!=null)
                    {
                        holder.key2Icon.setImageBitmap(image2);

                        if (deviceInfo.states[1]==1)
                            applyAlpha(holder.key2Icon,1);
                        else
                            applyAlpha(holder.key2Icon,0.3f);
                    }
                    else {
                        applyAlpha(holder.key2Icon,1);
                        if (deviceInfo.states[1]==1)
                        {
                            holder.key2Icon.setImageResource(R.drawable.p0130015);
                        }
                        else {
                            holder.key2Icon.setImageResource(R.drawable.p0130016);
                        }
                    }
                }
                else {
                    applyAlpha(holder.key2Icon,1);
                    if (deviceInfo.states[1]==1)
                    {
                        holder.key2Icon.setImageResource(R.drawable.p0130015);
                    }
                    else {
                        holder.key2Icon.setImageResource(R.drawable.p0130016);
                    }
                }
                
                if (imageName3!=null && !imageName3.equals(""))
                {
                    image3 = AppState.imageCache.get(imageName3);
                    if (image3==null)
                    {
                        image3 = BitmapHelper.loadImage("room_device_images",imageName3);
                        if (image3!=null)
                            AppState.imageCache.put(imageName3,image3);
                    }

                    if (image3!=null)
                    {
                        holder.key3Icon.setImageBitmap(image3);

                        if (deviceInfo.states[2]==1)
                            applyAlpha(holder.key3Icon,1);
                        else
                            applyAlpha(holder.key3Icon,0.3f);
                    }
                    else {
                        applyAlpha(holder.key3Icon,1);
                        if (deviceInfo.states[2]==1)
                        {
                            holder.key3Icon.setImageResource(R.drawable.p0130015);
                        }
                        else {
                            holder.key3Icon.setImageResource(R.drawable.p0130016);
                        }
                    }
                }
                else {
                    applyAlpha(holder.key3Icon,1);
                    if (deviceInfo.states[2]==1)
                    {
                        holder.key3Icon.setImageResource(R.drawable.p0130015);
                    }
                    else {
                        holder.key3Icon.setImageResource(R.drawable.p0130016);
                    }
                }
                
                holder.key1Layout.setVisibility(View.VISIBLE);
                holder.key2Layout.setVisibility(View.VISIBLE);
                holder.key3Layout.setVisibility(View.VISIBLE);

                // For type 3, every block uses the plain listener classes for its own block number
                // for toggle, edit and both timers.
                holder.key1Button.setOnClickListener(new Key1ToggleListener(this, position, deviceInfo));
                holder.key1EditButton.setOnClickListener(new Key1EditListener(this, position, deviceInfo));
                holder.key1OnTimerButton.setOnClickListener(new Key1OnTimerListener(this, position, deviceInfo));
                holder.key1OffTimerButton.setOnClickListener(new Key1OffTimerListener(this, position, deviceInfo));

                holder.key2Button.setOnClickListener(new Key2ToggleListener(this, position, deviceInfo));
                holder.key2EditButton.setOnClickListener(new Key2EditListener(this, position, deviceInfo));
                holder.key2OnTimerButton.setOnClickListener(new Key2OnTimerListener(this, position, deviceInfo));
                holder.key2OffTimerButton.setOnClickListener(new Key2OffTimerListener(this, position, deviceInfo));

                holder.key3Button.setOnClickListener(new Key3ToggleListener(this, position, deviceInfo));
                holder.key3EditButton.setOnClickListener(new Key3EditListener(this, position, deviceInfo));
                holder.key3OnTimerButton.setOnClickListener(new Key3OnTimerListener(this, position, deviceInfo));
                holder.key3OffTimerButton.setOnClickListener(new Key3OffTimerListener(this, position, deviceInfo));
                
                break;
        	}
        	// Type 4 covers all four blocks. Block n reads states[n-1], imageNamen, buttonNamen
        	// and the linkDeviceIdn/linkKeyn pair.
        	case 4: {

                if (deviceInfo.name!=null && !deviceInfo.name.equals(""))
            	{
                    holder.nameText.setText(deviceInfo.name);
            	}
                else holder.nameText.setText(StringLookup.getString(123));

                // Type 4 uses all four slot blocks. The fourth tag icon, key4Tag, follows
                // linkDeviceId4/linkKey4 and "_4". Its image, key4Icon, follows imageName4 and
                // states[3].
                if ((deviceInfo.linkDeviceId1 > 0) && (deviceInfo.linkKey1 > 0))
                {
                	holder.key1Tag.setImageResource(R.drawable.p0160003);
                }
                else {
                    holder.key1Tag.setImageResource(R.drawable.alpha_button);
                }

                if ((deviceInfo.linkDeviceId2 > 0) && (deviceInfo.linkKey2 > 0))
                {
                	holder.key2Tag.setImageResource(R.drawable.p0160003);
                }
                else {
                    holder.key2Tag.setImageResource(R.drawable.alpha_button);
                }

                if ((deviceInfo.linkDeviceId3 > 0) && (deviceInfo.linkKey3 > 0))
                {
                	holder.key3Tag.setImageResource(R.drawable.p0160003);
                }
                else {
                    holder.key3Tag.setImageResource(R.drawable.alpha_button);
                }
                
                if ((deviceInfo.linkDeviceId4 > 0) && (deviceInfo.linkKey4 > 0))
                {
                	holder.key4Tag.setImageResource(R.drawable.p0160003);
                }
                else {
                    holder.key4Tag.setImageResource(R.drawable.alpha_button);
                }

                // Each block's p0020004 override is decided on its own. For example, device 7 with
                // "7_2" present but no "7_4" gets the override on key2Tag only, while key4Tag
                // keeps its slot-pair icon.
                if (AppState.controller.deviceStore!=null)
            	{
            		if (AppState.controller.deviceStore.linkMap.containsKey(String.valueOf(deviceId) + "_1"))
            		{
            			holder.key1Tag.setImageResource(R.drawable.p0020004);
            		}
            		if (AppState.controller.deviceStore.linkMap.containsKey(String.valueOf(deviceId) + "_2"))
            		{
            			holder.key2Tag.setImageResource(R.drawable.p0020004);
            		}
            		if (AppState.controller.deviceStore.linkMap.containsKey(String.valueOf(deviceId) + "_3"))
            		{
            			holder.key3Tag.setImageResource(R.drawable.p0020004);
            		}
            		if (AppState.controller.deviceStore.linkMap.containsKey(String.valueOf(deviceId) + "_4"))
            		{
            			holder.key4Tag.setImageResource(R.drawable.p0020004);
            		}
            	}

                if (deviceInfo.buttonName1!=null && !deviceInfo.buttonName1.equals(""))
                {
                    holder.key1Name.setText(deviceInfo.buttonName1);
                }
                else holder.key1Name.setText(StringLookup.getString(222));
                if (deviceInfo.buttonName2!=null && !deviceInfo.buttonName2.equals(""))
                {
                    holder.key2Name.setText(deviceInfo.buttonName2);
                }
                else holder.key2Name.setText(StringLookup.getString(223));
                if (deviceInfo.buttonName3!=null && !deviceInfo.buttonName3.equals(""))
                {
                    holder.key3Name.setText(deviceInfo.buttonName3);
                }
                else holder.key3Name.setText(StringLookup.getString(224));
                if (deviceInfo.buttonName4!=null && !deviceInfo.buttonName4.equals(""))
                {
                    holder.key4Name.setText(deviceInfo.buttonName4);
                }
                else holder.key4Name.setText(StringLookup.getString(225));

                // if an image has been set
                if (imageName1!=null && !imageName1.equals(""))
                {
                    image1 = AppState.imageCache.get(imageName1);
                    if (image1==null)
                    {
                        image1 = BitmapHelper.loadImage("room_device_images",imageName1);
                        if (image1!=null)
                            AppState.imageCache.put(imageName1,image1);
                    }

                    if (image1!=null)
                    {
                        holder.key1Icon.setImageBitmap(image1);

                        if (deviceInfo.states[0]==1)
                            applyAlpha(holder.key1Icon,1);
                        else
                            applyAlpha(holder.key1Icon,0.3f);
                    }
                    else {
                        applyAlpha(holder.key1Icon,1);
                        if (deviceInfo.states[0]==1)
                        {
                            holder.key1Icon.setImageResource(R.drawable.p0130015);
                        }
                        else {
                            holder.key1Icon.setImageResource(R.drawable.p0130016);
                        }
                    }
                }
                else {
                    applyAlpha(holder.key1Icon,1);
                    if (deviceInfo.states[0]==1)
                    {
                        holder.key1Icon.setImageResource(R.drawable.p0130015);
                    }
                    else {
                        holder.key1Icon.setImageResource(R.drawable.p0130016);
                    }
                }
                
                if (imageName2!=null && !imageName2.equals(""))
                {
                    image2 = AppState.imageCache.get(imageName2);
                    if (image2==null)
                    {
                        image2 = BitmapHelper.loadImage("room_device_images",imageName2);
                        if (image2!=null)
                            AppState.imageCache.put(imageName2,image2);
                    }

                    if (image2!=null)
                    {
                        holder.key2Icon.setImageBitmap(image2);

                        if (deviceInfo.states[1]==1)
                            applyAlpha(holder.key2Icon,1);
                        else
                            applyAlpha(holder.key2Icon,0.3f);
                    }
                    else {
                        applyAlpha(holder.key2Icon,1);
                        if (deviceInfo.states[1]==1)
                        {
                            holder.key2Icon.setImageResource(R.drawable.p0130015);
                        }
                        else {
                            holder.key2Icon.setImageResource(R.drawable.p0130016);
                        }
                    }
                }
                else {
                    applyAlpha(holder.key2Icon,1);
                    if (deviceInfo.states[1]==1)
                    {
                        holder.key2Icon.setImageResource(R.drawable.p0130015);
                    }
                    else {
                        holder.key2Icon.setImageResource(R.drawable.p0130016);
                    }
                }
                
                if (imageName3!=null && !imageName3.equals(""))
                {
                    image3 = AppState.imageCache.get(imageName3);
                    if (image3==null)
                    {
                        image3 = BitmapHelper.loadImage("room_device_images",imageName3);
                        if (image3!=null)
                            AppState.imageCache.put(imageName3,image3);
                    }

                    if (image3!=null)
                    {
                        holder.key3Icon.setImageBitmap(image3);

                        if (deviceInfo.states[2]==1)
                            applyAlpha(holder.key3Icon,1);
                        else
                            applyAlpha(holder.key3Icon,0.3f);
                    }
                    else {
                        applyAlpha(holder.key3Icon,1);
                        if (deviceInfo.states[2]==1)
                        {
                            holder.key3Icon.setImageResource(R.drawable.p0130015);
                        }
                        else {
                            holder.key3Icon.setImageResource(R.drawable.p0130016);
                        }
                    }
                }
                else {
                    applyAlpha(holder.key3Icon,1);
                    if (deviceInfo.states[2]==1)
                    {
                        holder.key3Icon.setImageResource(R.drawable.p0130015);
                    }
                    else {
                        holder.key3Icon.setImageResource(R.drawable.p0130016);
                    }
                }

                if (imageName4!=null && !imageName4.equals(""))
                {
                    image4 = AppState.imageCache.get(imageName4);
                    if (image4==null)
                    {
                        image4 = BitmapHelper.loadImage("room_device_images",imageName4);
                        if (image4!=null)
                            AppState.imageCache.put(imageName4,image4);
                    }

                    if (image4!=null)
                    {
                        holder.key4Icon.setImageBitmap(image4);
                        if (deviceInfo.states[3]==1)
                            applyAlpha(holder.key4Icon,1);
                        else
                            applyAlpha(holder.key4Icon,0.3f);
                    }
                    else {
                        applyAlpha(holder.key4Icon,1);
                        if (deviceInfo.states[3]==1)
                        {
                            holder.key4Icon.setImageResource(R.drawable.p0130015);
                        }
                        else {
                            holder.key4Icon.setImageResource(R.drawable.p0130016);
                        }
                    }
                }
                else {
                    applyAlpha(holder.key4Icon,1);
                    if (deviceInfo.states[3]==1)
                    {
                        holder.key4Icon.setImageResource(R.drawable.p0130015);
                    }
                    else {
                        holder.key4Icon.setImageResource(R.drawable.p0130016);
                    }
                }

                holder.key1Layout.setVisibility(View.VISIBLE);
                holder.key2Layout.setVisibility(View.VISIBLE);
                holder.key3Layout.setVisibility(View.VISIBLE);
                holder.key4Layout.setVisibility(View.VISIBLE);

                holder.key1Button.setOnClickListener(new Key1ToggleListener(this, position, deviceInfo));
                holder.key1EditButton.setOnClickListener(new Key1EditListener(this, position, deviceInfo));
                holder.key1OnTimerButton.setOnClickListener(new Key1OnTimerListener(this, position, deviceInfo));
                holder.key1OffTimerButton.setOnClickListener(new Key1OffTimerListener(this, position, deviceInfo));

                holder.key2Button.setOnClickListener(new Key2ToggleListener(this, position, deviceInfo));
                holder.key2EditButton.setOnClickListener(new Key2EditListener(this, position, deviceInfo));
                holder.key2OnTimerButton.setOnClickListener(new Key2OnTimerListener(this, position, deviceInfo));
                holder.key2OffTimerButton.setOnClickListener(new Key2OffTimerListener(this, position, deviceInfo));

                holder.key3Button.setOnClickListener(new Key3ToggleListener(this, position, deviceInfo));
                holder.key3EditButton.setOnClickListener(new Key3EditListener(this, position, deviceInfo));
                holder.key3OnTimerButton.setOnClickListener(new Key3OnTimerListener(this, position, deviceInfo));
                holder.key3OffTimerButton.setOnClickListener(new Key3OffTimerListener(this, position, deviceInfo));

                holder.key4Button.setOnClickListener(new Key4ToggleListener(this, position, deviceInfo));
                holder.key4EditButton.setOnClickListener(new Key4EditListener(this, position, deviceInfo));
                holder.key4OnTimerButton.setOnClickListener(new Key4OnTimerListener(this, position, deviceInfo));
                holder.key4OffTimerButton.setOnClickListener(new Key4OffTimerListener(this, position, deviceInfo));
                
                break;
        	}
        	// Type 5 uses only the curtain block. Its name, image and tag inputs come from the
        	// block-1 and link fields, while both states[0] and states[2] drive the icon and the
        	// open and close selectors.
        	case 5: {

                if (deviceInfo.name!=null && !deviceInfo.name.equals(""))
            	{
                    holder.nameText.setText(deviceInfo.name);
            	}
                else holder.nameText.setText(StringLookup.getString(124));

                // For type 5, any of the "_1".."_3" entries sets the same p0020004 icon on
                // curtainTag. isTagged records whether at least one was found.
                boolean isTagged = false;
                
                // Without deviceStore, isTagged stays false and the indicator goes on curtainTag.
                if (AppState.controller.deviceStore!=null)
            	{
            		if (AppState.controller.deviceStore.linkMap.containsKey(String.valueOf(deviceId) + "_1"))
            		{
            			holder.curtainTag.setImageResource(R.drawable.p0020004);
            			isTagged = true;
            		}
            		if (AppState.controller.deviceStore.linkMap.containsKey(String.valueOf(deviceId) + "_2"))
            		{
            			holder.curtainTag.setImageResource(R.drawable.p0020004);
            			isTagged = true;
            		}
            		if (AppState.controller.deviceStore.linkMap.containsKey(String.valueOf(deviceId) + "_3"))
            		{
            			holder.curtainTag.setImageResource(R.drawable.p0020004);
            			isTagged = true;
            		}
            	}
                

                // When tagged, the slot indicator moves to curtainTag2 and is made visible, so it
                // does not cover the p0020004 icon on curtainTag. When not tagged, the indicator
                // goes on curtainTag and curtainTag2 is hidden.
                if (isTagged)
                {
                    // The chain stops at its first match. The first of pairs 1, 2 or 3 with both
                    // values above zero gives p0160003. Otherwise p0160002 is used only when
                    // deviceId equals AppState.minWidth and AppState.minHeight is 1, and
                    // alpha_button is used in every other case. For example, linkDeviceId1=0,
                    // linkDeviceId2=5 and linkKey2=2 gives p0160003 from the second test.
                    if ((deviceInfo.linkDeviceId1 > 0) && (deviceInfo.linkKey1 > 0))
                    {
                    	holder.curtainTag2.setImageResource(R.drawable.p0160003);
                    }
                    else if ((deviceInfo.linkDeviceId2 > 0) && (deviceInfo.linkKey2 > 0))
                    {
                    	holder.curtainTag2.setImageResource(R.drawable.p0160003);
                    }
                    else if ((deviceInfo.linkDeviceId3 > 0) && (deviceInfo.linkKey3 > 0))
                    {
                    	holder.curtainTag2.setImageResource(R.drawable.p0160003);
                    }
                    else if ((deviceInfo.deviceId == AppState.minWidth) && (AppState.minHeight == 1))
                    {
                    	holder.curtainTag2.setImageResource(R.drawable.p0160002);
                    }
                    else {
                        holder.curtainTag2.setImageResource(R.drawable.alpha_button);
                    }
                	// curtainTag2 visibility is set in both branches because a recycled row may
                	// still carry the visibility left by an earlier type 5 bind.
                	holder.curtainTag2.setVisibility(View.VISIBLE);
                }
                else {
	                // Same chain as the tagged branch, but written to curtainTag, which in this
	                // branch holds no p0020004 icon that could be covered.
	                if ((deviceInfo.linkDeviceId1 > 0) && (deviceInfo.linkKey1 > 0))
	                {
	                	holder.curtainTag.setImageResource(R.drawable.p0160003);
	                }
	                else if ((deviceInfo.linkDeviceId2 > 0) && (deviceInfo.linkKey2 > 0))
	                {
	                	holder.curtainTag.setImageResource(R.drawable.p0160003);
	                }
	                else if ((deviceInfo.linkDeviceId3 > 0) && (deviceInfo.linkKey3 > 0))
	                {
	                	holder.curtainTag.setImageResource(R.drawable.p0160003);
	                }
	                else if ((deviceInfo.deviceId == AppState.minWidth) && (AppState.minHeight == 1))
	                {
	                	holder.curtainTag.setImageResource(R.drawable.p0160002);
	                }
	                else {
                        holder.curtainTag.setImageResource(R.drawable.alpha_button);
                    }
                	holder.curtainTag2.setVisibility(View.GONE);
                }

                // The curtain label reads buttonName1 and falls back to string 180, the same
                // string the timer day labels use for a "0" day field.
                if (deviceInfo.buttonName1!=null && !deviceInfo.buttonName1.equals(""))
                {
                    holder.curtainName.setText(deviceInfo.buttonName1);
                }
                else holder.curtainName.setText(StringLookup.getString(180));

                // if an image has been set
                if (imageName1!=null && !imageName1.equals(""))
                {
                    image1 = AppState.imageCache.get(imageName1);
                    if (image1==null)
                    {
                        image1 = BitmapHelper.loadImage("room_device_images",imageName1);
                        if (image1!=null)
                            AppState.imageCache.put(imageName1,image1);
                    }

                    if (image1!=null)
                    {
                        holder.curtainIcon.setImageBitmap(image1);
                        // Either states[0] or states[2] equal to 1 gives full opacity. states {0,
                        // x, 1, ...} draws the image at full opacity and {0, x, 0, ...} at 0.3.
                        // states[1] plays no part.
                        if (deviceInfo.states[0]==1 || deviceInfo.states[2]==1)
                            applyAlpha(holder.curtainIcon,1);
                        else
                            applyAlpha(holder.curtainIcon,0.3f);
                    }
                    else {
                        applyAlpha(holder.curtainIcon,1);
                        // The condition is the inverse of the bitmap branch's test: p0130030 when
                        // neither states[0] nor states[2] is 1, and p0130029 when either is.
                        if (deviceInfo.states[0]!=1 && deviceInfo.states[2]!=1)
                        {
                            holder.curtainIcon.setImageResource(R.drawable.p0130030);
                        }
                        else {
                            holder.curtainIcon.setImageResource(R.drawable.p0130029);
                        }
                    }
                }
                else {
                    applyAlpha(holder.curtainIcon,1);
                    if (deviceInfo.states[0]!=1 && deviceInfo.states[2]!=1)
                    {
                        holder.curtainIcon.setImageResource(R.drawable.p0130030);
                    }
                    else {
                        holder.curtainIcon.setImageResource(R.drawable.p0130029);
                    }
                }

                // The selectors of curtainOpenButton and curtainCloseButton follow states[0] and
                // states[2]. curtainStopButton always gets the same selector.
                if (deviceInfo.states[0]==1)
                {
                	// Both selectors are set on every type 5 bind because a recycled curtain row
                	// may hold the other selector from its earlier record.
                	holder.curtainOpenButton.setImageResource(R.drawable.room_device_item6_selector);
                }
                else {
                    holder.curtainOpenButton.setImageResource(R.drawable.room_device_item61_selector);
                }

                holder.curtainStopButton.setImageResource(R.drawable.room_device_item7_selector);

                if (deviceInfo.states[2]==1)
                {
                	holder.curtainCloseButton.setImageResource(R.drawable.room_device_item8_selector);
                }
                else {
                    holder.curtainCloseButton.setImageResource(R.drawable.room_device_item81_selector);
                }

                holder.curtainLayout.setVisibility(View.VISIBLE);

                // The curtain's main button uses Key1ToggleListener, the same class used for block
                // 1 in types 1 to 4, 6 and 7.
                holder.curtainButton.setOnClickListener(new Key1ToggleListener(this, position, deviceInfo));
                holder.curtainOpenButton.setOnClickListener(new CurtainOpenListener(this, position, deviceInfo));
                holder.curtainStopButton.setOnClickListener(new CurtainStopListener(this, position, deviceInfo));
                holder.curtainCloseButton.setOnClickListener(new CurtainCloseListener(this, position, deviceInfo));

                // The curtain timer buttons get their own listener classes. The texts beside them
                // are filled from timer1 after the switch.
                holder.curtainOnTimerButton.setOnClickListener(new CurtainOnTimerListener(this, position, deviceInfo));
                holder.curtainOffTimerButton.setOnClickListener(new CurtainOffTimerListener(this, position, deviceInfo));
                
                break;
        	}
        	// Types 6 and 7 share one branch. It builds a single block like type 1, but with
        	// p0130031 and p0130032 as fallback icons and string 308 as the default button name.
        	case 6:
        	case 7:
        	{
                if (deviceInfo.name!=null && !deviceInfo.name.equals(""))
            	{
                    holder.nameText.setText(deviceInfo.name);
            	}
                else holder.nameText.setText(StringLookup.getString(127));
                
                if ((deviceInfo.linkDeviceId1 > 0) && (deviceInfo.linkKey1 > 0))
                {
                	holder.key1Tag.setImageResource(R.drawable.p0160003);
                }
                else {
                    holder.key1Tag.setImageResource(R.drawable.alpha_button);
                }
                
                if (AppState.controller.deviceStore!=null)
            	{
            		if (AppState.controller.deviceStore.linkMap.containsKey(String.valueOf(deviceId) + "_1"))
            		{
            			holder.key1Tag.setImageResource(R.drawable.p0020004);
            		}
            	}

                if (deviceInfo.buttonName1!=null && !deviceInfo.buttonName1.equals(""))
                {
                    holder.key1Name.setText(deviceInfo.buttonName1);
                }
                else holder.key1Name.setText(StringLookup.getString(308));

                // if an image has been set
                if (imageName1!=null && !imageName1.equals(""))
                {
                    image1 = AppState.imageCache.get(imageName1);
                    if (image1==null)
                    {
                        image1 = BitmapHelper.loadImage("room_device_images",imageName1);
                        if (image1!=null)
                            AppState.imageCache.put(imageName1,image1);
                    }

                    if (image1!=null)
                    {
                        holder.key1Icon.setImageBitmap(image1);

                        // A custom image follows the same opacity rule as in the key types; only
                        // the fallback drawables differ.
                        if (deviceInfo.states[0]==1)
                            applyAlpha(holder.key1Icon,1);
                        else
                            applyAlpha(holder.key1Icon,0.3f);
                    }
                    else {
                        applyAlpha(holder.key1Icon,1);
                        if (deviceInfo.states[0]==1)
                        {
                            holder.key1Icon.setImageResource(R.drawable.p0130031);
                        }
                        else {
                            holder.key1Icon.setImageResource(R.drawable.p0130032);
                        }
                    }
                }
                else {
                    applyAlpha(holder.key1Icon,1);
                    if (deviceInfo.states[0]==1)
                    {
                        holder.key1Icon.setImageResource(R.drawable.p0130031);
                    }
                    else {
                        holder.key1Icon.setImageResource(R.drawable.p0130032);
                    }
                }
                
                
                holder.key1Layout.setVisibility(View.VISIBLE);

                holder.key1Button.setOnClickListener(new Key1ToggleListener(this, position, deviceInfo));
                holder.key1EditButton.setOnClickListener(new Key1EditListener(this, position, deviceInfo));
                holder.key1OnTimerButton.setOnClickListener(new Key1OnTimerListener(this, position, deviceInfo));
                holder.key1OffTimerButton.setOnClickListener(new Key1OffTimerListener(this, position, deviceInfo));

                break;
        	}
        	// Type 10 shows two blocks, with p0130033 and p0130034 as fallback icons and 308 and
        	// 309 as default button names.
        	case 10: {

                if (deviceInfo.name!=null && !deviceInfo.name.equals(""))
            	{
                    holder.nameText.setText(deviceInfo.name);
            	}
                else holder.nameText.setText(StringLookup.getString(325));
                
                if ((deviceInfo.linkDeviceId1 > 0) && (deviceInfo.linkKey1 > 0))
                {
                	holder.key1Tag.setImageResource(R.drawable.p0160003);
                }
                else {
                    holder.key1Tag.setImageResource(R.drawable.alpha_button);
                }
                
                if ((deviceInfo.linkDeviceId2 > 0) && (deviceInfo.linkKey2 > 0))
                {
                	holder.key2Tag.setImageResource(R.drawable.p0160003);
                }
                else {
                    holder.key2Tag.setImageResource(R.drawable.alpha_button);
                }

                if (AppState.controller.deviceStore!=null)
            	{
            		if (AppState.controller.deviceStore.linkMap.containsKey(String.valueOf(deviceId) + "_1"))
            		{
            			holder.key1Tag.setImageResource(R.drawable.p0020004);
            		}
            		if (AppState.controller.deviceStore.linkMap.containsKey(String.valueOf(deviceId) + "_2"))
            		{
            			holder.key2Tag.setImageResource(R.drawable.p0020004);
            		}
            	}

                if (deviceInfo.buttonName1!=null && !deviceInfo.buttonName1.equals(""))
                {
                    holder.key1Name.setText(deviceInfo.buttonName1);
                }
                else holder.key1Name.setText(StringLookup.getString(308));
                if (deviceInfo.buttonName2!=null && !deviceInfo.buttonName2.equals(""))
                {
                    holder.key2Name.setText(deviceInfo.buttonName2);
                }
                else holder.key2Name.setText(StringLookup.getString(309));

                // if an image has been set
                if (imageName1!=null && !imageName1.equals(""))
                {
                    image1 = AppState.imageCache.get(imageName1);
                    if (image1==null)
                    {
                        image1 = BitmapHelper.loadImage("room_device_images",imageName1);
                        if (image1!=null)
                            AppState.imageCache.put(imageName1,image1);
                    }

                    if (image1!=null)
                    {
                        holder.key1Icon.setImageBitmap(image1);

                        if (deviceInfo.states[0]==1)
                            applyAlpha(holder.key1Icon,1);
                        else
                            applyAlpha(holder.key1Icon,0.3f);
                    }
                    else {
                        applyAlpha(holder.key1Icon,1);
                        if (deviceInfo.states[0]==1)
                        {
                            holder.key1Icon.setImageResource(R.drawable.p0130033);
                        }
                        else {
                            holder.key1Icon.setImageResource(R.drawable.p0130034);
                        }
                    }
                }
                else {
                    applyAlpha(holder.key1Icon,1);
                    if (deviceInfo.states[0]==1)
                    {
                        holder.key1Icon.setImageResource(R.drawable.p0130033);
                    }
                    else {
                        holder.key1Icon.setImageResource(R.drawable.p0130034);
                    }
                }
                
                if (imageName2!=null && !imageName2.equals(""))
                {
                    image2 = AppState.imageCache.get(imageName2);
                    if (image2==null)
                    {
                        image2 = BitmapHelper.loadImage("room_device_images",imageName2);
                        if (image2!=null)
                            AppState.imageCache.put(imageName2,image2);
                    }

                    if (image2!=null)
                    {
                        holder.key2Icon.setImageBitmap(image2);

                        if (deviceInfo.states[1]==1)
                            applyAlpha(holder.key2Icon,1);
                        else
                            applyAlpha(holder.key2Icon,0.3f);
                    }
                    else {
                        applyAlpha(holder.key2Icon,1);
                        if (deviceInfo.states[1]==1)
                        {
                            holder.key2Icon.setImageResource(R.drawable.p0130033);
                        }
                        else {
                            holder.key2Icon.setImageResource(R.drawable.p0130034);
                        }
                    }
                }
                else {
                    applyAlpha(holder.key2Icon,1);
                    if (deviceInfo.states[1]==1)
                    {
                        holder.key2Icon.setImageResource(R.drawable.p0130033);
                    }
                    else {
                        holder.key2Icon.setImageResource(R.drawable.p0130034);
                    }
                }

                holder.key1Layout.setVisibility(View.VISIBLE);
                holder.key2Layout.setVisibility(View.VISIBLE);

                // Block 1 of type 10 uses WallSocket classes for toggle and both timers, but the
                // plain Key1EditListener for edit. Block 2 uses only the plain Key2 classes.
                holder.key1Button.setOnClickListener(new WallSocketKey1ToggleListener(this, position, deviceInfo));
                holder.key1EditButton.setOnClickListener(new Key1EditListener(this, position, deviceInfo));
                holder.key1OnTimerButton.setOnClickListener(new WallSocketKey1OnTimerListener(this, position, deviceInfo));
                holder.key1OffTimerButton.setOnClickListener(new WallSocketKey1OffTimerListener(this, position, deviceInfo));
                
                holder.key2Button.setOnClickListener(new Key2ToggleListener(this, position, deviceInfo));
                holder.key2EditButton.setOnClickListener(new Key2EditListener(this, position, deviceInfo));
                holder.key2OnTimerButton.setOnClickListener(new Key2OnTimerListener(this, position, deviceInfo));
                holder.key2OffTimerButton.setOnClickListener(new Key2OffTimerListener(this, position, deviceInfo));

                break;
        	}
        }

        // All four timer strings are parsed for every type, and their texts are written to the
        // matching views even when that block is hidden. Each branch writes both times and both
        // day labels, so no timer view keeps text from an earlier record.
        String weeklyschedule1 = deviceInfo.timer1;
        String weeklyschedule2 = deviceInfo.timer2;
        String weeklyschedule3 = deviceInfo.timer3;
        String weeklyschedule4 = deviceInfo.timer4;

        // Shared by the four schedule blocks below; each block assigns all four before reading
        // them.
        String offHour;
        String offMinute;

        String onHour;
        String onMinute;

        if (weeklyschedule1 != null && !weeklyschedule1.equals(""))
        {
            // Parses "days,hour,minute;days,hour,minute". The first part fills onHour and onMinute
            // and the second fills offHour and offMinute. For example, "62,7,5;3,22,30" shows 07:05 with the
            // repeat text for "62", and 22:30 with the repeat text for "3". It needs two ';' parts
            // with three ',' fields each, or the indexing throws ArrayIndexOutOfBoundsException.
            // String.split drops trailing empty parts, so "62,7,5;" yields one element and
            // schedule[1] throws.
            String[] schedule = weeklyschedule1.split(";");
            String onPart = schedule[0];
            String offPart = schedule[1];

            String[] onFields = onPart.split(",");
            String[] offFields = offPart.split(",");

            // Field 0 of each part holds the days, field 1 the hour and field 2 the minute. Fields
            // after index 2 are ignored.
            onHour = onFields[1];
            onMinute = onFields[2];

            offHour = offFields[1];
            offMinute = offFields[2];

            // A one-character field gets one leading zero, so "7" becomes "07". Longer values such
            // as "07" or "123" are shown as given, and an empty field stays empty.
            if (onFields[1].length() == 1)
                onHour = "0" + onFields[1];

            if (onFields[2].length() == 1)
                onMinute = "0" + onFields[2];

            if (offFields[1].length() == 1)
                offHour = "0" + offFields[1];

            if (offFields[2].length() == 1)
                offMinute = "0" + offFields[2];

            // Strings 136 and 137 prefix the on and off times. For example, onHour "07" and
            // onMinute "05" give string 136 followed by " 07:05".
            holder.key1OnTime.setText(StringLookup.getString(136) + " " + onHour + ":" + onMinute);
            holder.key1OffTime.setText(StringLookup.getString(137) + " " + offHour + ":" + offMinute);

            // A day field of exactly "0" shows string 180. Any other text, including "00", goes
            // through formatRepeatDays.
            if (onFields[0].equals("0"))
            {
                holder.key1OnDays.setText(StringLookup.getString(180));
                // The size is applied on every bind because a recycled TextView keeps the size it
                // was last given.
                holder.key1OnDays.setTextSize(textSize);
            }
            else {
                holder.key1OnDays.setText(formatRepeatDays(onFields[0]));
                holder.key1OnDays.setTextSize(textSize);
            }

            if (offFields[0].equals("0"))
            {
                holder.key1OffDays.setText(StringLookup.getString(180));
                holder.key1OffDays.setTextSize(textSize);
            }
            else {
                holder.key1OffDays.setText(formatRepeatDays(offFields[0]));
                holder.key1OffDays.setTextSize(textSize);
            }

            // timer1 feeds two sets of views, the block-1 texts and the type-5 block texts.
            // Whichever block is visible shows the same first schedule.
            holder.curtainOnTime.setText(StringLookup.getString(136) + " " + onHour + ":" + onMinute);
            holder.curtainOffTime.setText(StringLookup.getString(137) + " " + offHour + ":" + offMinute);

            if (onFields[0].equals("0"))
            {
                holder.curtainOnDays.setText(StringLookup.getString(180));
                holder.curtainOnDays.setTextSize(textSize);
            }
            else {
                holder.curtainOnDays.setText(formatRepeatDays(onFields[0]));
                holder.curtainOnDays.setTextSize(textSize);
            }

            if (offFields[0].equals("0"))
            {
                holder.curtainOffDays.setText(StringLookup.getString(180));
                holder.curtainOffDays.setTextSize(textSize);
            }
            else {
                holder.curtainOffDays.setText(formatRepeatDays(offFields[0]));
                holder.curtainOffDays.setTextSize(textSize);
            }
        }
        else {
            // With no schedule, both times show "00:00" and both day labels show string 180. The
            // curtain views get the same defaults, matching the views the parse branch fills.
            holder.key1OnTime.setText(StringLookup.getString(136) + " " + "00:00");
            holder.key1OnDays.setText(StringLookup.getString(180));
            holder.key1OnDays.setTextSize(textSize);
            holder.key1OffTime.setText(StringLookup.getString(137) + " " + "00:00");
            holder.key1OffDays.setText(StringLookup.getString(180));
            holder.key1OffDays.setTextSize(textSize);

            holder.curtainOnTime.setText(StringLookup.getString(136) + " " + "00:00");
            holder.curtainOnDays.setText(StringLookup.getString(180));
            holder.curtainOnDays.setTextSize(textSize);
            holder.curtainOffTime.setText(StringLookup.getString(137) + " " + "00:00");
            holder.curtainOffDays.setText(StringLookup.getString(180));
            holder.curtainOffDays.setTextSize(textSize);
        }

        // timer2 feeds only the block 2 views, with the same format and padding as timer1. For
        // example, "5,9,0;0,18,45" shows 09:00 with formatRepeatDays("5"), and 18:45 with string
        // 180.
        if (weeklyschedule2 != null && !weeklyschedule2.equals(""))
        {
            String[] schedule = weeklyschedule2.split(";");
            String onPart = schedule[0];
            String offPart = schedule[1];

            String[] onFields = onPart.split(",");
            String[] offFields = offPart.split(",");

            onHour = onFields[1];
            onMinute = onFields[2];

            offHour = offFields[1];
            offMinute = offFields[2];

            if (onFields[1].length() == 1)
                onHour = "0" + onFields[1];

            if (onFields[2].length() == 1)
                onMinute = "0" + onFields[2];

            if (offFields[1].length() == 1)
                offHour = "0" + offFields[1];

            if (offFields[2].length() == 1)
                offMinute = "0" + offFields[2];

            holder.key2OnTime.setText(StringLookup.getString(136) + " " + onHour + ":" + onMinute);
            holder.key2OffTime.setText(StringLookup.getString(137) + " " + offHour + ":" + offMinute);

            if (onFields[0].equals("0"))
            {
                holder.key2OnDays.setText(StringLookup.getString(180));
                holder.key2OnDays.setTextSize(textSize);
            }
            else {
                holder.key2OnDays.setText(formatRepeatDays(onFields[0]));
                holder.key2OnDays.setTextSize(textSize);
            }

            if (offFields[0].equals("0"))
            {
                holder.key2OffDays.setText(StringLookup.getString(180));
                holder.key2OffDays.setTextSize(textSize);
            }
            else {
                holder.key2OffDays.setText(formatRepeatDays(offFields[0]));
                holder.key2OffDays.setTextSize(textSize);
            }
        }
        else {
            holder.key2OnTime.setText(StringLookup.getString(136) + " " + "00:00");
            holder.key2OnDays.setText(StringLookup.getString(180));
            holder.key2OnDays.setTextSize(textSize);
            holder.key2OffTime.setText(StringLookup.getString(137) + " " + "00:00");
            holder.key2OffDays.setText(StringLookup.getString(180));
            holder.key2OffDays.setTextSize(textSize);
        }

        // timer3 fills the block 3 views the same way. For example, "1,12,3;1,13,30" shows 12:03
        // and 13:30, each with formatRepeatDays("1").
        if (weeklyschedule3 != null && !weeklyschedule3.equals(""))
        {
            String[] schedule = weeklyschedule3.split(";");
            String onPart = schedule[0];
            String offPart = schedule[1];

            String[] onFields = onPart.split(",");
            String[] offFields = offPart.split(",");

            onHour = onFields[1];
            onMinute = onFields[2];

            offHour = offFields[1];
            offMinute = offFields[2];

            if (onFields[1].length() == 1)
                onHour = "0" + onFields[1];

            if (onFields[2].length() == 1)
                onMinute = "0" + onFields[2];

            if (offFields[1].length() == 1)
                offHour = "0" + offFields[1];

            if (offFields[2].length() == 1)
                offMinute = "0" + offFields[2];

            holder.key3OnTime.setText(StringLookup.getString(136) + " " + onHour + ":" + onMinute);
            holder.key3OffTime.setText(StringLookup.getString(137) + " " + offHour + ":" + offMinute);

            if (onFields[0].equals("0"))
            {
                holder.key3OnDays.setText(StringLookup.getString(180));
                holder.key3OnDays.setTextSize(textSize);
            }
            else {
                holder.key3OnDays.setText(formatRepeatDays(onFields[0]));
                holder.key3OnDays.setTextSize(textSize);
            }

            if (offFields[0].equals("0"))
            {
                holder.key3OffDays.setText(StringLookup.getString(180));
                holder.key3OffDays.setTextSize(textSize);
            }
            else {
                holder.key3OffDays.setText(formatRepeatDays(offFields[0]));
                holder.key3OffDays.setTextSize(textSize);
            }
        }
        else {
            holder.key3OnTime.setText(StringLookup.getString(136) + " " + "00:00");
            holder.key3OnDays.setText(StringLookup.getString(180));
            holder.key3OnDays.setTextSize(textSize);
            holder.key3OffTime.setText(StringLookup.getString(137) + " " + "00:00");
            holder.key3OffDays.setText(StringLookup.getString(180));
            holder.key3OffDays.setTextSize(textSize);
        }

        // timer4 fills only the block 4 views. Like the other three strings, it must split into
        // two ';' parts with at least three ',' fields each.
        if (weeklyschedule4 != null && !weeklyschedule4.equals(""))
        {
            String[] schedule = weeklyschedule4.split(";");
            String onPart = schedule[0];
            String offPart = schedule[1];

            String[] onFields = onPart.split(",");
            String[] offFields = offPart.split(",");

            onHour = onFields[1];
            onMinute = onFields[2];

            offHour = offFields[1];
            offMinute = offFields[2];

            if (onFields[1].length() == 1)
                onHour = "0" + onFields[1];

            if (onFields[2].length() == 1)
                onMinute = "0" + onFields[2];

            if (offFields[1].length() == 1)
                offHour = "0" + offFields[1];

            if (offFields[2].length() == 1)
                offMinute = "0" + offFields[2];

            holder.key4OnTime.setText(StringLookup.getString(136) + " " + onHour + ":" + onMinute);
            holder.key4OffTime.setText(StringLookup.getString(137) + " " + offHour + ":" + offMinute);

            if (onFields[0].equals("0"))
            {
                holder.key4OnDays.setText(StringLookup.getString(180));
                holder.key4OnDays.setTextSize(textSize);
            }
            else {
                holder.key4OnDays.setText(formatRepeatDays(onFields[0]));
                holder.key4OnDays.setTextSize(textSize);
            }

            if (offFields[0].equals("0"))
            {
                holder.key4OffDays.setText(StringLookup.getString(180));
                holder.key4OffDays.setTextSize(textSize);
            }
            else {
                holder.key4OffDays.setText(formatRepeatDays(offFields[0]));
                holder.key4OffDays.setTextSize(textSize);
            }
        }
        else {
            holder.key4OnTime.setText(StringLookup.getString(136) + " " + "00:00");
            holder.key4OnDays.setText(StringLookup.getString(180));
            holder.key4OnDays.setTextSize(textSize);
            holder.key4OffTime.setText(StringLookup.getString(137) + " " + "00:00");
            holder.key4OffDays.setText(StringLookup.getString(180));
            holder.key4OffDays.setTextSize(textSize);
        }

        // The all-on and all-off listeners are set on every row, including types that hide these
        // buttons below; a view set to GONE receives no clicks.
        holder.allOnButton.setOnClickListener(new AllOnListener(this, position, deviceInfo));
        holder.allOffButton.setOnClickListener(new AllOffListener(this, position, deviceInfo));

        // The labels are set again from strings 301 and 302 on every bind.
        holder.allOffText.setText(StringLookup.getString(301));
        holder.allOnText.setText(StringLookup.getString(302));


        // Only the multi-block types 2, 3, 4 and 10 show the all-on/all-off controls. Types 1, 5,
        // 6 and 7 and any unmatched value hide all four views.
        if ((deviceType == 2) || (deviceType == 3) || (deviceType == 4) || (deviceType == 10))
        {
        	holder.allOnButton.setVisibility(View.VISIBLE);
        	holder.allOffButton.setVisibility(View.VISIBLE);
        	holder.allOffText.setVisibility(View.VISIBLE);
            holder.allOnText.setVisibility(View.VISIBLE);
        }
        else {
            holder.allOnButton.setVisibility(View.GONE);
            holder.allOffButton.setVisibility(View.GONE);
            holder.allOffText.setVisibility(View.GONE);
            holder.allOnText.setVisibility(View.GONE);
        }

       	// The row-level edit listener is set for every type, including unmatched ones, so each
       	// row's edit button acts on the record bound most recently.
       	holder.editButton.setOnClickListener(new EditDeviceListener(this, position, deviceInfo));

        return v;
    }
    
    /**
     * Replaces the reference with a new empty ArrayList rather than clearing the current one, so a
     * list passed in earlier is left as it was. getCount then returns 0.
     */
    public void clearItems()
    {
        items = new ArrayList();
        notifyDataSetChanged();
    }

    /**
     * Adopts the caller's list by reference. Later changes to that list appear on the next
     * notifyDataSetChanged, for example through refresh. A null list would throw in getCount.
     */
    public void setItems(List devices)
    {
        items = devices;
        notifyDataSetChanged();
    }

    /**
     * Only asks for a rebind. Use it after changing records in place or after deviceStore holds
     * new states, since getView reads both again on every bind.
     */
    public void refresh()
    {
    	notifyDataSetChanged();
    }

}
