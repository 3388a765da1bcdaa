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
import android.widget.RelativeLayout;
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
 * List adapter for room devices. One inflated row holds all five device blocks, and getView shows
 * only those that the device type uses. items must hold only DeviceInfo objects and must not be
 * null.
 */
public class RoomDeviceAdapter2 extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Stored by reference with no copy. Changes the caller makes to this list appear after
     * notifyDataSetChanged.
     */
    private List items ;

    public RoomDeviceAdapter2(Context context, List items) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    /**
     * Turns a decimal day mask into joined lookup strings. Integer.parseInt then the byte cast
     * keep only the low 8 bits. For example, "300" becomes 300 and then 44, and "200" becomes -56.
     * Non-numeric input throws NumberFormatException, and nothing in getView catches it.
     */
    private String formatRepeatDays(String days) {
        String value = "";
        int temp = Integer.parseInt(days);
        byte data = (byte)temp;
        String dataStr = UiLayoutHelper.byteToBinaryString(data);

        // Only the first seven characters of the binary string are read. If
        // UiLayoutHelper.byteToBinaryString returns fewer than seven, charAt throws
        // StringIndexOutOfBoundsException.
        String a = String.valueOf(dataStr.charAt(0));
        String b = String.valueOf(dataStr.charAt(1));
        String c = String.valueOf(dataStr.charAt(2));
        String d = String.valueOf(dataStr.charAt(3));
        String e = String.valueOf(dataStr.charAt(4));
        String f = String.valueOf(dataStr.charAt(5));
        String g = String.valueOf(dataStr.charAt(6));

        // Only the first entry is added without a leading space. When a is "0" and a later
        // character is "1", the result starts with a space. For example, "0100001" gives " " +
        // string 182 + " " + string 187. If none of the seven is "1", the result is "".
        if (a.equals("1"))
            value += (StringLookup.getString(181));
        if (b.equals("1"))
            value += (" " + StringLookup.getString(182));
        if (c.equals("1"))
            value += (" " + StringLookup.getString(183));
        if (d.equals("1"))
            value += (" " + StringLookup.getString(184));
        if (e.equals("1"))
            value += (" " + StringLookup.getString(185));
        if (f.equals("1"))
            value += (" " + StringLookup.getString(186));
        if (g.equals("1"))
            value += (" " + StringLookup.getString(187));

        return value;
    }

    public DeviceInfo getDevice(int position) {
        // Casts without checking. A list element of another type throws ClassCastException here
        // and in getView.
        return (DeviceInfo)items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) { return getDevice(position); }

    /**
     * Every position reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The API-level branch guards the newer call, so the lint check is suppressed for this method.
     */
    @SuppressLint("NewApi")
	private void applyAlpha(ImageView v, float alpha)
    {
    	// On JELLY_BEAN and later, only the image alpha is set, scaled from 0..1 to 0..255. For
    	// example, 0.3f gives 76.5, truncated to 76, and 1 gives 255.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
    	{
    		v.setImageAlpha((int)(alpha * 255.0f));
    	}
    	else
    	{
    		// Older releases use the view's own alpha instead, which also applies to the view's
    		// background.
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
        holder.relativeLayout4.setVisibility(View.GONE);
        holder.relativeLayout5.setVisibility(View.GONE);
        holder.relativeLayout1.setVisibility(View.GONE);
        holder.relativeLayout2.setVisibility(View.GONE);
        holder.relativeLayout3.setVisibility(View.GONE);
    }

    /*
    * Clears click listeners from the widget
    * This is necessary because the created widget is reused
    * and the listener is set again depending on the
    * device type
    * */
    private void clearClickListeners(ItemHolder holder)
    {
        holder.imageView29.setOnClickListener(null);
        holder.imageView31.setOnClickListener(null);
        holder.imageView33.setOnClickListener(null);
        holder.imageView34.setOnClickListener(null);
        holder.imageView36.setOnClickListener(null);
        holder.imageView38.setOnClickListener(null);
        holder.imageView40.setOnClickListener(null);
        holder.imageView1.setOnClickListener(null);
        holder.imageView3.setOnClickListener(null);
        holder.imageView5.setOnClickListener(null);
        holder.imageView7.setOnClickListener(null);
        holder.imageView8.setOnClickListener(null);
        holder.imageView10.setOnClickListener(null);
        holder.imageView12.setOnClickListener(null);
        holder.imageView14.setOnClickListener(null);
        holder.imageView15.setOnClickListener(null);
        holder.imageView17.setOnClickListener(null);
        holder.imageView19.setOnClickListener(null);
        holder.imageView20.setOnClickListener(null);
        holder.imageView21.setOnClickListener(null);
    }


    @Override
    public View getView(int position, View v, ViewGroup parent) {

        // The holder is built once per inflated view and kept in its tag. A reused view passed in
        // must have come from this method, or the cast below throws ClassCastException.
        ItemHolder holder = null;

        if (v == null) {
        	// Inflated with no parent. Every lookup below expects room_device_item to contain all
        	// five blocks, and a missing id leaves a null field that fails later when used.
        	v = layoutInflater.inflate(R.layout.room_device_item, null);
        	
        	holder = new ItemHolder(this);
        	
        	holder.textView11 = (TextView)v.findViewById(R.id.room_device_item_text);
            holder.imageView26 = (ImageView)v.findViewById(R.id.room_device_switch_on);
            holder.imageView27 = (ImageView)v.findViewById(R.id.room_device_switch_off);
            holder.textView21 = (TextView)v.findViewById(R.id.room_device_switch_text_on);
            holder.textView22 = (TextView)v.findViewById(R.id.room_device_switch_text_off);
        	holder.imageView28 = (ImageView) v.findViewById(R.id.room_device_button);
        	
        	holder.relativeLayout4 = (RelativeLayout) v.findViewById(R.id.room_device_item_layout3a1);
            holder.imageView29 = (ImageView) v.findViewById(R.id.room_device_button1);
            holder.imageView30 = (ImageView) v.findViewById(R.id.room_device_icon1);
            holder.textView23 = (TextView)v.findViewById(R.id.room_device_text1);
            holder.imageView31 = (ImageView) v.findViewById(R.id.room_device_button4);
            holder.imageView32 = (ImageView) v.findViewById(R.id.room_device_icon2);
            holder.imageView33 = (ImageView) v.findViewById(R.id.room_device_button2);
            holder.textView24 = (TextView)v.findViewById(R.id.room_device_text2);
            holder.textView25 = (TextView)v.findViewById(R.id.room_device_text2a2);
            holder.imageView34 = (ImageView) v.findViewById(R.id.room_device_button3);
            holder.textView26 = (TextView)v.findViewById(R.id.room_device_text3);
            holder.textView27 = (TextView)v.findViewById(R.id.room_device_text3a2);
            holder.imageView35 = (ImageView) v.findViewById(R.id.room_device_tag1);

        	holder.relativeLayout5 = (RelativeLayout) v.findViewById(R.id.room_device_item_layout3a2);
            holder.imageView36 = (ImageView) v.findViewById(R.id.room_device2_button1);
            holder.imageView37 = (ImageView) v.findViewById(R.id.room_device2_icon1);
            holder.textView28 = (TextView)v.findViewById(R.id.room_device2_text1);
            holder.imageView38 = (ImageView) v.findViewById(R.id.room_device2_button4);
            holder.imageView39 = (ImageView) v.findViewById(R.id.room_device2_icon2);
            holder.imageView40 = (ImageView) v.findViewById(R.id.room_device2_button2);
            holder.textView1 = (TextView)v.findViewById(R.id.room_device2_text2);
            holder.textView2 = (TextView)v.findViewById(R.id.room_device2_text2a2);
            holder.imageView1 = (ImageView) v.findViewById(R.id.room_device2_button3);
            holder.textView3 = (TextView)v.findViewById(R.id.room_device2_text3);
            holder.textView4 = (TextView)v.findViewById(R.id.room_device2_text3a2);
            holder.imageView2 = (ImageView) v.findViewById(R.id.room_device2_tag1);
            
        	holder.relativeLayout1 = (RelativeLayout) v.findViewById(R.id.room_device_item_layout3a3);
            holder.imageView3 = (ImageView) v.findViewById(R.id.room_device3_button1);
            holder.imageView4 = (ImageView) v.findViewById(R.id.room_device3_icon1);
            holder.textView5 = (TextView)v.findViewById(R.id.room_device3_text1);
            holder.imageView5 = (ImageView) v.findViewById(R.id.room_device3_button4);
            holder.imageView6 = (ImageView) v.findViewById(R.id.room_device3_icon2);
            holder.imageView7 = (ImageView) v.findViewById(R.id.room_device3_button2);
            holder.textView6 = (TextView)v.findViewById(R.id.room_device3_text2);
            holder.textView7 = (TextView)v.findViewById(R.id.room_device3_text2a2);
            holder.imageView8 = (ImageView) v.findViewById(R.id.room_device3_button3);
            holder.textView8 = (TextView)v.findViewById(R.id.room_device3_text3);
            holder.textView9 = (TextView)v.findViewById(R.id.room_device3_text3a2);
            holder.imageView9 = (ImageView) v.findViewById(R.id.room_device3_tag1);
        	
        	holder.relativeLayout2 = (RelativeLayout) v.findViewById(R.id.room_device_item_layout3a4);
            holder.imageView10 = (ImageView) v.findViewById(R.id.room_device4_button1);
            holder.imageView11 = (ImageView) v.findViewById(R.id.room_device4_icon1);
            holder.textView10 = (TextView)v.findViewById(R.id.room_device4_text1);
            holder.imageView12 = (ImageView) v.findViewById(R.id.room_device4_button4);
            holder.imageView13 = (ImageView) v.findViewById(R.id.room_device4_icon2);
            holder.imageView14 = (ImageView) v.findViewById(R.id.room_device4_button2);
            holder.textView12 = (TextView)v.findViewById(R.id.room_device4_text2);
            holder.textView13 = (TextView)v.findViewById(R.id.room_device4_text2a2);
            holder.imageView15 = (ImageView) v.findViewById(R.id.room_device4_button3);
            holder.textView14 = (TextView)v.findViewById(R.id.room_device4_text3);
            holder.textView15 = (TextView)v.findViewById(R.id.room_device4_text3a2);
            holder.imageView16 = (ImageView) v.findViewById(R.id.room_device4_tag1);
            
        	holder.relativeLayout3 = (RelativeLayout) v.findViewById(R.id.room_device_item_layout3a5);
            holder.imageView17 = (ImageView) v.findViewById(R.id.room_device5_button1);
            holder.textView16 = (TextView)v.findViewById(R.id.room_device5_text1);
            holder.imageView18 = (ImageView) v.findViewById(R.id.room_device5_icon1);
            holder.imageView19 = (ImageView) v.findViewById(R.id.room_device5_icon2);
            holder.imageView20 = (ImageView) v.findViewById(R.id.room_device5_icon3);
            holder.imageView21 = (ImageView) v.findViewById(R.id.room_device5_icon4);
            holder.imageView22 = (ImageView) v.findViewById(R.id.room_device5_button2);
            holder.textView17 = (TextView)v.findViewById(R.id.room_device5_text2);
            holder.textView18 = (TextView)v.findViewById(R.id.room_device5_text2a2);
            holder.imageView23 = (ImageView) v.findViewById(R.id.room_device5_button3);
            holder.textView19 = (TextView)v.findViewById(R.id.room_device5_text3);
            holder.textView20 = (TextView)v.findViewById(R.id.room_device5_text3a2);
            holder.imageView24 = (ImageView) v.findViewById(R.id.room_device5_tag1);
            holder.imageView25 = (ImageView) v.findViewById(R.id.room_device5_tag2);
        	
        	// A fresh row starts with every block hidden. The same reset runs again for every bind
        	// below.
        	holder.relativeLayout4.setVisibility(View.GONE);
        	holder.relativeLayout5.setVisibility(View.GONE);
        	holder.relativeLayout1.setVisibility(View.GONE);
        	holder.relativeLayout2.setVisibility(View.GONE);
        	holder.relativeLayout3.setVisibility(View.GONE);
        	
        	v.setTag(holder);
        } else {
            // Reused rows skip all findViewById calls and use the views stored at creation.
            holder = (ItemHolder)v.getTag();
        }

        DeviceInfo deviceInfo = (DeviceInfo)items.get(position);

        int device_id = deviceInfo.deviceId;
        int device_type = deviceInfo.type;
        
        // Slot values from deviceStore overwrite deviceInfo.states on every bind. Because
        // deviceInfo is the shared list item, this change outlives the row. When deviceStore is
        // null, states keep whatever they held before.
        int[] slots = null;
        if (AppState.controller.deviceStore!=null)
        {
        	slots = AppState.controller.deviceStore.getStates(device_id);
        	// A device with no stored slots gets an all-zero array here, and is queued with enqueue
        	// so its states get requested. States 0..3 then read 0, so every indicator below takes
        	// its "not 1" branch.
        	if (slots == null)
        	{
        		slots = new int[5]; 
            	AppState.controller.deviceStore.enqueue(device_id);
        	}

        	// slots[0] is not read here. A loaded array needs at least five entries and states at
        	// least four, or this throws ArrayIndexOutOfBoundsException.
        	deviceInfo.states[0] = slots[1];
        	deviceInfo.states[1] = slots[2];
        	deviceInfo.states[2] = slots[3];
        	deviceInfo.states[3] = slots[4];
        }

        // Schedule repeat texts use size 8 when AppState.language is "CN" and 6 otherwise.
        // TextView.setTextSize(float) reads this in scaled pixels. AppState.language must not be
        // null, since equals is called on it.
        int textSize = 6 + 2;
        if (!(AppState.language.equals("CN")))
        {
        	textSize = 6;
        }
                
        String imgB1 = deviceInfo.imageName1;
        String imgB2 = deviceInfo.imageName2;
        String imgB3 = deviceInfo.imageName3;
        String imgB4 = deviceInfo.imageName4;
        
        Bitmap bmpProfile1 = null;
        Bitmap bmpProfile2 = null;
        Bitmap bmpProfile3 = null;
        Bitmap bmpProfile4 = null;
        
        // A recycled row still carries the previous device's visible blocks and listeners. Both
        // are reset before the switch so that each case only has to turn on what it uses.
        hideDeviceLayouts(holder);
		clearClickListeners(holder);

        // Each case shows one to four slot blocks, or the single type-5 block. Types with no case
        // (for example 8 or 9) leave all five blocks hidden and no block listeners set.
        switch (device_type) {
        	case 1: {
                // A null or empty name falls back to a lookup string that depends on the type: 120
                // for type 1 up to 124 for type 5, then 127 and 325.
                if (deviceInfo.name!=null && !deviceInfo.name.equals(""))
            	{
                    holder.textView11.setText(deviceInfo.name);
            	}
                else holder.textView11.setText(StringLookup.getString(120));


                // The tag icon is first chosen from the slot pair: both values above zero gives
                // p0160003, otherwise alpha_button. The deviceStore check below runs afterwards
                // so that its p0020004 wins over this choice.
                if ((deviceInfo.linkDeviceId1 > 0) && (deviceInfo.linkKey1 > 0))
                {
                	holder.imageView35.setImageResource(R.drawable.p0160003);
                }
                else {
                    holder.imageView35.setImageResource(R.drawable.alpha_button);
                }

                if (AppState.controller.deviceStore!=null)
            	{
            		// Entries are keyed by device id and slot number. For example, device 12, slot
            		// 1 is "12_1".
            		if (AppState.controller.deviceStore.linkMap.containsKey(String.valueOf(device_id) + "_1"))
            		{
            			holder.imageView35.setImageResource(R.drawable.p0020004);
            		}
            	}

                // A null or empty label falls back to a per-slot lookup string: 222 to 225 for
                // slots 1 to 4, and 180 for the type-5 block.
                if (deviceInfo.buttonName1!=null && !deviceInfo.buttonName1.equals(""))
                {
                    holder.textView23.setText(deviceInfo.buttonName1);
                }
                else holder.textView23.setText(StringLookup.getString(222));

                // if an image has been set
                if (imgB1!=null && !imgB1.equals(""))
                {
                    bmpProfile1 = AppState.imageCache.get(imgB1);
                    if (bmpProfile1==null)
                    {
                        bmpProfile1 = BitmapHelper.loadImage("room_device_images",imgB1);
                        if (bmpProfile1!=null)
                            AppState.imageCache.put(imgB1,bmpProfile1);
                    }

                    // A custom bitmap is never swapped by state. It is dimmed to 0.3 alpha when
                    // states[0] is not 1, and shown at full alpha when it is 1.
                    if (bmpProfile1!=null)
                    {
                        holder.imageView30.setImageBitmap(bmpProfile1);

                        if (deviceInfo.states[0]==1)
                            applyAlpha(holder.imageView30,1);
                        else
                            applyAlpha(holder.imageView30,0.3f);
                    }
                    else {
                        // Alpha is reset to 1 before a built-in drawable is set, because a
                        // recycled view may still carry 0.3 from a dimmed bitmap. Here the state
                        // picks p0130015 (state 1) or p0130016 (anything else).
                        applyAlpha(holder.imageView30,1);
                        if (deviceInfo.states[0]==1)
                        {
                            holder.imageView30.setImageResource(R.drawable.p0130015);
                        }
                        else {
                            holder.imageView30.setImageResource(R.drawable.p0130016);
                        }
                    }
                }
                else {
                    applyAlpha(holder.imageView30,1);
                    if (deviceInfo.states[0]==1)
                    {
                        holder.imageView30.setImageResource(R.drawable.p0130015);
                    }
                    else {
                        holder.imageView30.setImageResource(R.drawable.p0130016);
                    }
                }
                
                
                holder.relativeLayout4.setVisibility(View.VISIBLE);

                // New listeners are built on every bind and capture this position and deviceInfo.
                // A recycled view never keeps a listener for an earlier row.
                holder.imageView29.setOnClickListener(new ActionClickListener1a(this, position, deviceInfo));
                holder.imageView31.setOnClickListener(new ActionClickListener1002a(this, position, deviceInfo));
                holder.imageView33.setOnClickListener(new ActionClickListener31a(this, position, deviceInfo));
                holder.imageView34.setOnClickListener(new ActionClickListener41a(this, position, deviceInfo));

                break;
        	}
        	case 2: {
                if (deviceInfo.name!=null && !deviceInfo.name.equals(""))
            	{
                    holder.textView11.setText(deviceInfo.name);
            	}
                else holder.textView11.setText(StringLookup.getString(121));
                
                // Type 2 adds a second block. Its tag icon, imageView2, follows
                // linkDeviceId2/linkKey2 and the "_2" entry. Its image follows imgB2 and states[1].
                if ((deviceInfo.linkDeviceId1 > 0) && (deviceInfo.linkKey1 > 0))
                {
                	holder.imageView35.setImageResource(R.drawable.p0160003);
                }
                else {
                    holder.imageView35.setImageResource(R.drawable.alpha_button);
                }
                
                if ((deviceInfo.linkDeviceId2 > 0) && (deviceInfo.linkKey2 > 0))
                {
                	holder.imageView2.setImageResource(R.drawable.p0160003);
                }
                else {
                    holder.imageView2.setImageResource(R.drawable.alpha_button);
                }

                if (AppState.controller.deviceStore!=null)
            	{
            		if (AppState.controller.deviceStore.linkMap.containsKey(String.valueOf(device_id) + "_1"))
            		{
            			holder.imageView35.setImageResource(R.drawable.p0020004);
            		}
            		if (AppState.controller.deviceStore.linkMap.containsKey(String.valueOf(device_id) + "_2"))
            		{
            			holder.imageView2.setImageResource(R.drawable.p0020004);
            		}
            	}

                if (deviceInfo.buttonName1!=null && !deviceInfo.buttonName1.equals(""))
                {
                    holder.textView23.setText(deviceInfo.buttonName1);
                }
                else holder.textView23.setText(StringLookup.getString(222));
                if (deviceInfo.buttonName2!=null && !deviceInfo.buttonName2.equals(""))
                {
                    holder.textView28.setText(deviceInfo.buttonName2);
                }
                else holder.textView28.setText(StringLookup.getString(223));

                // if an image has been set
                if (imgB1!=null && !imgB1.equals(""))
                {
                    bmpProfile1 = AppState.imageCache.get(imgB1);
                    if (bmpProfile1==null)
                    {
                        bmpProfile1 = BitmapHelper.loadImage("room_device_images",imgB1);
                        if (bmpProfile1!=null)
                            AppState.imageCache.put(imgB1,bmpProfile1);
                    }

                    if (bmpProfile1!=null)
                    {
                        holder.imageView30.setImageBitmap(bmpProfile1);

                        if (deviceInfo.states[0]==1)
                            applyAlpha(holder.imageView30,1);
                        else
                            applyAlpha(holder.imageView30,0.3f);
                    }
                    else {
                        applyAlpha(holder.imageView30,1);
                        if (deviceInfo.states[0]==1)
                        {
                            holder.imageView30.setImageResource(R.drawable.p0130015);
                        }
                        else {
                            holder.imageView30.setImageResource(R.drawable.p0130016);
                        }
                    }
                }
                else {
                    applyAlpha(holder.imageView30,1);
                    if (deviceInfo.states[0]==1)
                    {
                        holder.imageView30.setImageResource(R.drawable.p0130015);
                    }
                    else {
                        holder.imageView30.setImageResource(R.drawable.p0130016);
                    }
                }
                
                if (imgB2!=null && !imgB2.equals(""))
                {
                    bmpProfile2 = AppState.imageCache.get(imgB2);
                    if (bmpProfile2==null)
                    {
                        bmpProfile2 = BitmapHelper.loadImage("room_device_images",imgB2);
                        if (bmpProfile2!=null)
                            AppState.imageCache.put(imgB2,bmpProfile2);
                    }

                    if (bmpProfile2!=null)
                    {
                        holder.imageView37.setImageBitmap(bmpProfile2);

                        if (deviceInfo.states[1]==1)
                            applyAlpha(holder.imageView37,1);
                        else
                            applyAlpha(holder.imageView37,0.3f);
                    }
                    else {
                        applyAlpha(holder.imageView37,1);
                        if (deviceInfo.states[1]==1)
                        {
                            holder.imageView37.setImageResource(R.drawable.p0130015);
                        }
                        else {
                            holder.imageView37.setImageResource(R.drawable.p0130016);
                        }
                    }
                }
                else {
                    applyAlpha(holder.imageView37,1);
                    if (deviceInfo.states[1]==1)
                    {
                        holder.imageView37.setImageResource(R.drawable.p0130015);
                    }
                    else {
                        holder.imageView37.setImageResource(R.drawable.p0130016);
                    }
                }

                holder.relativeLayout4.setVisibility(View.VISIBLE);
                holder.relativeLayout5.setVisibility(View.VISIBLE);

                // Type 2 sets the same four block-1 buttons as type 1, but with different listener
                // classes.
                holder.imageView29.setOnClickListener(new ActionClickListener1a(this, position, deviceInfo));
                holder.imageView31.setOnClickListener(new ActionClickListener1002b(this, position, deviceInfo));
                holder.imageView33.setOnClickListener(new ActionClickListener31c(this, position, deviceInfo));
                holder.imageView34.setOnClickListener(new ActionClickListener41c(this, position, deviceInfo));
                
                holder.imageView36.setOnClickListener(new ActionClickListener2b(this, position, deviceInfo));
                holder.imageView38.setOnClickListener(new ActionClickListener2002(this, position, deviceInfo));
                holder.imageView40.setOnClickListener(new ActionClickListener32(this, position, deviceInfo));
                holder.imageView1.setOnClickListener(new ActionClickListener42(this, position, deviceInfo));

                break;
        	}
        	case 3: {

                if (deviceInfo.name!=null && !deviceInfo.name.equals(""))
            	{
                    holder.textView11.setText(deviceInfo.name);
            	}
                else holder.textView11.setText(StringLookup.getString(122));
                
                // Type 3 adds a third block. Its tag icon, imageView9, follows
                // linkDeviceId3/linkKey3 and "_3". Its image, imageView4, follows imgB3 and states[2].
                if ((deviceInfo.linkDeviceId1 > 0) && (deviceInfo.linkKey1 > 0))
                {
                	holder.imageView35.setImageResource(R.drawable.p0160003);
                }
                else {
                    holder.imageView35.setImageResource(R.drawable.alpha_button);
                }
                
                if ((deviceInfo.linkDeviceId2 > 0) && (deviceInfo.linkKey2 > 0))
                {
                	holder.imageView2.setImageResource(R.drawable.p0160003);
                }
                else {
                    holder.imageView2.setImageResource(R.drawable.alpha_button);
                }
                
                if ((deviceInfo.linkDeviceId3 > 0) && (deviceInfo.linkKey3 > 0))
                {
                	holder.imageView9.setImageResource(R.drawable.p0160003);
                }
                else {
                    holder.imageView9.setImageResource(R.drawable.alpha_button);
                }

                if (AppState.controller.deviceStore!=null)
            	{
            		if (AppState.controller.deviceStore.linkMap.containsKey(String.valueOf(device_id) + "_1"))
            		{
            			holder.imageView35.setImageResource(R.drawable.p0020004);
            		}
            		if (AppState.controller.deviceStore.linkMap.containsKey(String.valueOf(device_id) + "_2"))
            		{
            			holder.imageView2.setImageResource(R.drawable.p0020004);
            		}
            		if (AppState.controller.deviceStore.linkMap.containsKey(String.valueOf(device_id) + "_3"))
            		{
            			holder.imageView9.setImageResource(R.drawable.p0020004);
            		}
            	}

                if (deviceInfo.buttonName1!=null && !deviceInfo.buttonName1.equals(""))
                {
                    holder.textView23.setText(deviceInfo.buttonName1);
                }
                else holder.textView23.setText(StringLookup.getString(222));
                if (deviceInfo.buttonName2!=null && !deviceInfo.buttonName2.equals(""))
                {
                    holder.textView28.setText(deviceInfo.buttonName2);
                }
                else holder.textView28.setText(StringLookup.getString(223));
                if (deviceInfo.buttonName3!=null && !deviceInfo.buttonName3.equals(""))
                {
                    holder.textView5.setText(deviceInfo.buttonName3);
                }
                else holder.textView5.setText(StringLookup.getString(224));

                // if an image has been set
                if (imgB1!=null && !imgB1.equals(""))
                {
                    bmpProfile1 = AppState.imageCache.get(imgB1);
                    if (bmpProfile1==null)
                    {
                        bmpProfile1 = BitmapHelper.loadImage("room_device_images",imgB1);
                        if (bmpProfile1!=null)
                            AppState.imageCache.put(imgB1,bmpProfile1);
                    }

                    if (bmpProfile1!=null)
                    {
                        holder.imageView30.setImageBitmap(bmpProfile1);

                        if (deviceInfo.states[0]==1)
                            applyAlpha(holder.imageView30,1);
                        else
                            applyAlpha(holder.imageView30,0.3f);
                    }
                    else {
                        applyAlpha(holder.imageView30,1);
                        if (deviceInfo.states[0]==1)
                        {
                            holder.imageView30.setImageResource(R.drawable.p0130015);
                        }
                        else {
                            holder.imageView30.setImageResource(R.drawable.p0130016);
                        }
                    }
                }
                else {
                    applyAlpha(holder.imageView30,1);
                    if (deviceInfo.states[0]==1)
                    {
                        holder.imageView30.setImageResource(R.drawable.p0130015);
                    }
                    else {
                        holder.imageView30.setImageResource(R.drawable.p0130016);
                    }
                }
                
                if (imgB2!=null && !imgB2.equals(""))
                {
                    bmpProfile2 = AppState.imageCache.get(imgB2);
                    if (bmpProfile2==null)
                    {
                        bmpProfile2 = BitmapHelper.loadImage("room_device_images",imgB2);
                        if (bmpProfile2!=null)
                            AppState.imageCache.put(imgB2,bmpProfile2);
                    }

                    if (bmpProfile2!=null)
                    {
                        holder.imageView37.setImageBitmap(bmpProfile2);

                        if (deviceInfo.states[1]==1)
                            applyAlpha(holder.imageView37,1);
                        else
                            applyAlpha(holder.imageView37,0.3f);
                    }
                    else {
                        applyAlpha(holder.imageView37,1);
                        if (deviceInfo.states[1]==1)
                        {
                            holder.imageView37.setImageResource(R.drawable.p0130015);
                        }
                        else {
                            holder.imageView37.setImageResource(R.drawable.p0130016);
                        }
                    }
                }
                else {
                    applyAlpha(holder.imageView37,1);
                    if (deviceInfo.states[1]==1)
                    {
                        holder.imageView37.setImageResource(R.drawable.p0130015);
                    }
                    else {
                        holder.imageView37.setImageResource(R.drawable.p0130016);
                    }
                }
                
                if (imgB3!=null && !imgB3.equals(""))
                {
                    bmpProfile3 = AppState.imageCache.get(imgB3);
                    if (bmpProfile3==null)
                    {
                        bmpProfile3 = BitmapHelper.loadImage("room_device_images",imgB3);
                        if (bmpProfile3!=null)
                            AppState.imageCache.put(imgB3,bmpProfile3);
                    }

                    if (bmpProfile3!=null)
                    {
                        holder.imageView4.setImageBitmap(bmpProfile3);

                        if (deviceInfo.states[2]==1)
                            applyAlpha(holder.imageView4,1);
                        else
                            applyAlpha(holder.imageView4,0.3f);
                    }
                    else {
                        applyAlpha(holder.imageView4,1);
                        if (deviceInfo.states[2]==1)
                        {
                            holder.imageView4.setImageResource(R.drawable.p0130015);
                        }
                        else {
                            holder.imageView4.setImageResource(R.drawable.p0130016);
                        }
                    }
                }
                else {
                    applyAlpha(holder.imageView4,1);
                    if (deviceInfo.states[2]==1)
                    {
                        holder.imageView4.setImageResource(R.drawable.p0130015);
                    }
                    else {
                        holder.imageView4.setImageResource(R.drawable.p0130016);
                    }
                }
                
                holder.relativeLayout4.setVisibility(View.VISIBLE);
                holder.relativeLayout5.setVisibility(View.VISIBLE);
                holder.relativeLayout1.setVisibility(View.VISIBLE);

                holder.imageView29.setOnClickListener(new ActionClickListener1a(this, position, deviceInfo));
                holder.imageView31.setOnClickListener(new ActionClickListener1002a(this, position, deviceInfo));
                holder.imageView33.setOnClickListener(new ActionClickListener31a(this, position, deviceInfo));
                holder.imageView34.setOnClickListener(new ActionClickListener41a(this, position, deviceInfo));

                holder.imageView36.setOnClickListener(new ActionClickListener2a(this, position, deviceInfo));
                holder.imageView38.setOnClickListener(new ActionClickListener2002(this, position, deviceInfo));
                holder.imageView40.setOnClickListener(new ActionClickListener32(this, position, deviceInfo));
                holder.imageView1.setOnClickListener(new ActionClickListener42(this, position, deviceInfo));

                holder.imageView3.setOnClickListener(new ActionClickListener3(this, position, deviceInfo));
                holder.imageView5.setOnClickListener(new ActionClickListener3002(this, position, deviceInfo));
                holder.imageView7.setOnClickListener(new ActionClickListener33(this, position, deviceInfo));
                holder.imageView8.setOnClickListener(new ActionClickListener43(this, position, deviceInfo));
                
                break;
        	}
        	case 4: {

                if (deviceInfo.name!=null && !deviceInfo.name.equals(""))
            	{
                    holder.textView11.setText(deviceInfo.name);
            	}
                else holder.textView11.setText(StringLookup.getString(123));

                // Type 4 uses all four slot blocks. The fourth tag icon, imageView16, follows
                // linkDeviceId4/linkKey4 and "_4". Its image, imageView11, follows imgB4 and
                // states[3].
                if ((deviceInfo.linkDeviceId1 > 0) && (deviceInfo.linkKey1 > 0))
                {
                	holder.imageView35.setImageResource(R.drawable.p0160003);
                }
                else {
                    holder.imageView35.setImageResource(R.drawable.alpha_button);
                }

                if ((deviceInfo.linkDeviceId2 > 0) && (deviceInfo.linkKey2 > 0))
                {
                	holder.imageView2.setImageResource(R.drawable.p0160003);
                }
                else {
                    holder.imageView2.setImageResource(R.drawable.alpha_button);
                }

                if ((deviceInfo.linkDeviceId3 > 0) && (deviceInfo.linkKey3 > 0))
                {
                	holder.imageView9.setImageResource(R.drawable.p0160003);
                }
                else {
                    holder.imageView9.setImageResource(R.drawable.alpha_button);
                }
                
                if ((deviceInfo.linkDeviceId4 > 0) && (deviceInfo.linkKey4 > 0))
                {
                	holder.imageView16.setImageResource(R.drawable.p0160003);
                }
                else {
                    holder.imageView16.setImageResource(R.drawable.alpha_button);
                }

                if (AppState.controller.deviceStore!=null)
            	{
            		if (AppState.controller.deviceStore.linkMap.containsKey(String.valueOf(device_id) + "_1"))
            		{
            			holder.imageView35.setImageResource(R.drawable.p0020004);
            		}
            		if (AppState.controller.deviceStore.linkMap.containsKey(String.valueOf(device_id) + "_2"))
            		{
            			holder.imageView2.setImageResource(R.drawable.p0020004);
            		}
            		if (AppState.controller.deviceStore.linkMap.containsKey(String.valueOf(device_id) + "_3"))
            		{
            			holder.imageView9.setImageResource(R.drawable.p0020004);
            		}
            		if (AppState.controller.deviceStore.linkMap.containsKey(String.valueOf(device_id) + "_4"))
            		{
            			holder.imageView16.setImageResource(R.drawable.p0020004);
            		}
            	}

                if (deviceInfo.buttonName1!=null && !deviceInfo.buttonName1.equals(""))
                {
                    holder.textView23.setText(deviceInfo.buttonName1);
                }
                else holder.textView23.setText(StringLookup.getString(222));
                if (deviceInfo.buttonName2!=null && !deviceInfo.buttonName2.equals(""))
                {
                    holder.textView28.setText(deviceInfo.buttonName2);
                }
                else holder.textView28.setText(StringLookup.getString(223));
                if (deviceInfo.buttonName3!=null && !deviceInfo.buttonName3.equals(""))
                {
                    holder.textView5.setText(deviceInfo.buttonName3);
                }
                else holder.textView5.setText(StringLookup.getString(224));
                if (deviceInfo.buttonName4!=null && !deviceInfo.buttonName4.equals(""))
                {
                    holder.textView10.setText(deviceInfo.buttonName4);
                }
                else holder.textView10.setText(StringLookup.getString(225));

                // if an image has been set
                if (imgB1!=null && !imgB1.equals(""))
                {
                    bmpProfile1 = AppState.imageCache.get(imgB1);
                    if (bmpProfile1==null)
                    {
                        bmpProfile1 = BitmapHelper.loadImage("room_device_images",imgB1);
                        if (bmpProfile1!=null)
                            AppState.imageCache.put(imgB1,bmpProfile1);
                    }

                    if (bmpProfile1!=null)
                    {
                        holder.imageView30.setImageBitmap(bmpProfile1);

                        if (deviceInfo.states[0]==1)
                            applyAlpha(holder.imageView30,1);
                        else
                            applyAlpha(holder.imageView30,0.3f);
                    }
                    else {
                        applyAlpha(holder.imageView30,1);
                        if (deviceInfo.states[0]==1)
                        {
                            holder.imageView30.setImageResource(R.drawable.p0130015);
                        }
                        else {
                            holder.imageView30.setImageResource(R.drawable.p0130016);
                        }
                    }
                }
                else {
                    applyAlpha(holder.imageView30,1);
                    if (deviceInfo.states[0]==1)
                    {
                        holder.imageView30.setImageResource(R.drawable.p0130015);
                    }
                    else {
                        holder.imageView30.setImageResource(R.drawable.p0130016);
                    }
                }
                
                if (imgB2!=null && !imgB2.equals(""))
                {
                    bmpProfile2 = AppState.imageCache.get(imgB2);
                    if (bmpProfile2==null)
                    {
                        bmpProfile2 = BitmapHelper.loadImage("room_device_images",imgB2);
                        if (bmpProfile2!=null)
                            AppState.imageCache.put(imgB2,bmpProfile2);
                    }

                    if (bmpProfile2!=null)
                    {
                        holder.imageView37.setImageBitmap(bmpProfile2);

                        if (deviceInfo.states[1]==1)
                            applyAlpha(holder.imageView37,1);
                        else
                            applyAlpha(holder.imageView37,0.3f);
                    }
                    else {
                        applyAlpha(holder.imageView37,1);
                        if (deviceInfo.states[1]==1)
                        {
                            holder.imageView37.setImageResource(R.drawable.p0130015);
                        }
                        else {
                            holder.imageView37.setImageResource(R.drawable.p0130016);
                        }
                    }
                }
                else {
                    applyAlpha(holder.imageView37,1);
                    if (deviceInfo.states[1]==1)
                    {
                        holder.imageView37.setImageResource(R.drawable.p0130015);
                    }
                    else {
                        holder.imageView37.setImageResource(R.drawable.p0130016);
                    }
                }
                
                if (imgB3!=null && !imgB3.equals(""))
                {
                    bmpProfile3 = AppState.imageCache.get(imgB3);
                    if (bmpProfile3==null)
                    {
                        bmpProfile3 = BitmapHelper.loadImage("room_device_images",imgB3);
                        if (bmpProfile3!=null)
                            AppState.imageCache.put(imgB3,bmpProfile3);
                    }

                    if (bmpProfile3!=null)
                    {
                        holder.imageView4.setImageBitmap(bmpProfile3);

                        if (deviceInfo.states[2]==1)
                            applyAlpha(holder.imageView4,1);
                        else
                            applyAlpha(holder.imageView4,0.3f);
                    }
                    else {
                        applyAlpha(holder.imageView4,1);
                        if (deviceInfo.states[2]==1)
                        {
                            holder.imageView4.setImageResource(R.drawable.p0130015);
                        }
                        else {
                            holder.imageView4.setImageResource(R.drawable.p0130016);
                        }
                    }
                }
                else {
                    applyAlpha(holder.imageView4,1);
                    if (deviceInfo.states[2]==1)
                    {
                        holder.imageView4.setImageResource(R.drawable.p0130015);
                    }
                    else {
                        holder.imageView4.setImageResource(R.drawable.p0130016);
                    }
                }

                if (imgB4!=null && !imgB4.equals(""))
                {
                    bmpProfile4 = AppState.imageCache.get(imgB4);
                    if (bmpProfile4==null)
                    {
                        bmpProfile4 = BitmapHelper.loadImage("room_device_images",imgB4);
                        if (bmpProfile4!=null)
                            AppState.imageCache.put(imgB4,bmpProfile4);
                    }

                    if (bmpProfile4!=null)
                    {
                        holder.imageView11.setImageBitmap(bmpProfile4);
                        if (deviceInfo.states[3]==1)
                            applyAlpha(holder.imageView11,1);
                        else
                            applyAlpha(holder.imageView11,0.3f);
                    }
                    else {
                        applyAlpha(holder.imageView11,1);
                        if (deviceInfo.states[3]==1)
                        {
                            holder.imageView11.setImageResource(R.drawable.p0130015);
                        }
                        else {
                            holder.imageView11.setImageResource(R.drawable.p0130016);
                        }
                    }
                }
                else {
                    applyAlpha(holder.imageView11,1);
                    if (deviceInfo.states[3]==1)
                    {
                        holder.imageView11.setImageResource(R.drawable.p0130015);
                    }
                    else {
                        holder.imageView11.setImageResource(R.drawable.p0130016);
                    }
                }

                holder.relativeLayout4.setVisibility(View.VISIBLE);
                holder.relativeLayout5.setVisibility(View.VISIBLE);
                holder.relativeLayout1.setVisibility(View.VISIBLE);
                holder.relativeLayout2.setVisibility(View.VISIBLE);

                holder.imageView29.setOnClickListener(new ActionClickListener1a(this, position, deviceInfo));
                holder.imageView31.setOnClickListener(new ActionClickListener1002a(this, position, deviceInfo));
                holder.imageView33.setOnClickListener(new ActionClickListener31a(this, position, deviceInfo));
                holder.imageView34.setOnClickListener(new ActionClickListener41a(this, position, deviceInfo));

                holder.imageView36.setOnClickListener(new ActionClickListener2a(this, position, deviceInfo));
                holder.imageView38.setOnClickListener(new ActionClickListener2002(this, position, deviceInfo));
                holder.imageView40.setOnClickListener(new ActionClickListener32(this, position, deviceInfo));
                holder.imageView1.setOnClickListener(new ActionClickListener42(this, position, deviceInfo));

                holder.imageView3.setOnClickListener(new ActionClickListener3(this, position, deviceInfo));
                holder.imageView5.setOnClickListener(new ActionClickListener3002(this, position, deviceInfo));
                holder.imageView7.setOnClickListener(new ActionClickListener33(this, position, deviceInfo));
                holder.imageView8.setOnClickListener(new ActionClickListener43(this, position, deviceInfo));

                holder.imageView10.setOnClickListener(new ActionClickListener4(this, position, deviceInfo));
                holder.imageView12.setOnClickListener(new ActionClickListener4002(this, position, deviceInfo));
                holder.imageView14.setOnClickListener(new ActionClickListener34(this, position, deviceInfo));
                holder.imageView15.setOnClickListener(new ActionClickListener44(this, position, deviceInfo));
                
                break;
        	}
        	case 5: {

                if (deviceInfo.name!=null && !deviceInfo.name.equals(""))
            	{
                    holder.textView11.setText(deviceInfo.name);
            	}
                else holder.textView11.setText(StringLookup.getString(124));

                // For type 5, any of the "_1".."_3" entries sets the same p0020004 icon on
                // imageView24. isTagged records whether at least one was found.
                boolean isTagged = false;
                
                if (AppState.controller.deviceStore!=null)
            	{
            		if (AppState.controller.deviceStore.linkMap.containsKey(String.valueOf(device_id) + "_1"))
            		{
            			holder.imageView24.setImageResource(R.drawable.p0020004);
            			isTagged = true;
            		}
            		if (AppState.controller.deviceStore.linkMap.containsKey(String.valueOf(device_id) + "_2"))
            		{
            			holder.imageView24.setImageResource(R.drawable.p0020004);
            			isTagged = true;
            		}
            		if (AppState.controller.deviceStore.linkMap.containsKey(String.valueOf(device_id) + "_3"))
            		{
            			holder.imageView24.setImageResource(R.drawable.p0020004);
            			isTagged = true;
            		}
            	}
                

                // When tagged, the slot indicator moves to imageView25 and is made visible, so it
                // does not cover the p0020004 icon on imageView24. When not tagged, the indicator
                // goes on imageView24 and imageView25 is hidden.
                if (isTagged)
                {
                    // The first slot pair with both values above zero decides, in order 1, 2, 3.
                    // Only if none matches is the id compared with AppState.minWidth while
                    // AppState.minHeight is 1. That comparison selects p0160002.
                    if ((deviceInfo.linkDeviceId1 > 0) && (deviceInfo.linkKey1 > 0))
                    {
                    	holder.imageView25.setImageResource(R.drawable.p0160003);
                    }
                    else if ((deviceInfo.linkDeviceId2 > 0) && (deviceInfo.linkKey2 > 0))
                    {
                    	holder.imageView25.setImageResource(R.drawable.p0160003);
                    }
                    else if ((deviceInfo.linkDeviceId3 > 0) && (deviceInfo.linkKey3 > 0))
                    {
                    	holder.imageView25.setImageResource(R.drawable.p0160003);
                    }
                    else if ((deviceInfo.deviceId == AppState.minWidth) && (AppState.minHeight == 1))
                    {
                    	holder.imageView25.setImageResource(R.drawable.p0160002);
                    }
                    else {
                        holder.imageView25.setImageResource(R.drawable.alpha_button);
                    }
                	holder.imageView25.setVisibility(View.VISIBLE);
                }
                else {
	                if ((deviceInfo.linkDeviceId1 > 0) && (deviceInfo.linkKey1 > 0))
	                {
	                	holder.imageView24.setImageResource(R.drawable.p0160003);
	                }
	                else if ((deviceInfo.linkDeviceId2 > 0) && (deviceInfo.linkKey2 > 0))
	                {
	                	holder.imageView24.setImageResource(R.drawable.p0160003);
	                }
	                else if ((deviceInfo.linkDeviceId3 > 0) && (deviceInfo.linkKey3 > 0))
	                {
	                	holder.imageView24.setImageResource(R.drawable.p0160003);
	                }
	                else if ((deviceInfo.deviceId == AppState.minWidth) && (AppState.minHeight == 1))
	                {
	                	holder.imageView24.setImageResource(R.drawable.p0160002);
	                }
	                else {
                        holder.imageView24.setImageResource(R.drawable.alpha_button);
                    }
                	holder.imageView25.setVisibility(View.GONE);
                }

                if (deviceInfo.buttonName1!=null && !deviceInfo.buttonName1.equals(""))
                {
                    holder.textView16.setText(deviceInfo.buttonName1);
                }
                else holder.textView16.setText(StringLookup.getString(180));

                // if an image has been set
                if (imgB1!=null && !imgB1.equals(""))
                {
                    bmpProfile1 = AppState.imageCache.get(imgB1);
                    if (bmpProfile1==null)
                    {
                        bmpProfile1 = BitmapHelper.loadImage("room_device_images",imgB1);
                        if (bmpProfile1!=null)
                            AppState.imageCache.put(imgB1,bmpProfile1);
                    }

                    if (bmpProfile1!=null)
                    {
                        holder.imageView18.setImageBitmap(bmpProfile1);
                        // The type-5 image counts as active when states[0] or states[2] is 1.
                        // states[1] and states[3] are not consulted here.
                        if (deviceInfo.states[0]==1 || deviceInfo.states[2]==1)
                            applyAlpha(holder.imageView18,1);
                        else
                            applyAlpha(holder.imageView18,0.3f);
                    }
                    else {
                        applyAlpha(holder.imageView18,1);
                        // This is the same test written negated: neither state is 1 gives
                        // p0130030, otherwise p0130029.
                        if (deviceInfo.states[0]!=1 && deviceInfo.states[2]!=1)
                        {
                            holder.imageView18.setImageResource(R.drawable.p0130030);
                        }
                        else {
                            holder.imageView18.setImageResource(R.drawable.p0130029);
                        }
                    }
                }
                else {
                    applyAlpha(holder.imageView18,1);
                    if (deviceInfo.states[0]!=1 && deviceInfo.states[2]!=1)
                    {
                        holder.imageView18.setImageResource(R.drawable.p0130030);
                    }
                    else {
                        holder.imageView18.setImageResource(R.drawable.p0130029);
                    }
                }

                // The selectors of imageView19 and imageView21 follow states[0] and states[2].
                // imageView20 always gets the same selector.
                if (deviceInfo.states[0]==1)
                {
                	holder.imageView19.setImageResource(R.drawable.room_device_item6_selector);
                }
                else {
                    holder.imageView19.setImageResource(R.drawable.room_device_item61_selector);
                }

                holder.imageView20.setImageResource(R.drawable.room_device_item7_selector);

                if (deviceInfo.states[2]==1)
                {
                	holder.imageView21.setImageResource(R.drawable.room_device_item8_selector);
                }
                else {
                    holder.imageView21.setImageResource(R.drawable.room_device_item81_selector);
                }

                holder.relativeLayout3.setVisibility(View.VISIBLE);

                holder.imageView17.setOnClickListener(new ActionClickListener1a(this, position, deviceInfo));
                holder.imageView19.setOnClickListener(new ActionClickListener5002(this, position, deviceInfo));
                holder.imageView20.setOnClickListener(new ActionClickListener5003(this, position, deviceInfo));
                holder.imageView21.setOnClickListener(new ActionClickListener5004(this, position, deviceInfo));

                holder.imageView22.setOnClickListener(new ActionClickListener35(this, position, deviceInfo));
                holder.imageView23.setOnClickListener(new ActionClickListener45(this, position, deviceInfo));
                
                break;
        	}
        	// Types 6 and 7 share one layout. It is the type-1 block, with p0130031/p0130032 as
        	// the built-in images and lookup string 308 for an unlabeled slot.
        	case 6:
        	case 7:
        	{
                if (deviceInfo.name!=null && !deviceInfo.name.equals(""))
            	{
                    holder.textView11.setText(deviceInfo.name);
            	}
                else holder.textView11.setText(StringLookup.getString(127));
                
                if ((deviceInfo.linkDeviceId1 > 0) && (deviceInfo.linkKey1 > 0))
                {
                	holder.imageView35.setImageResource(R.drawable.p0160003);
                }
                else {
                    holder.imageView35.setImageResource(R.drawable.alpha_button);
                }
                
                if (AppState.controller.deviceStore!=null)
            	{
            		if (AppState.controller.deviceStore.linkMap.containsKey(String.valueOf(device_id) + "_1"))
            		{
            			holder.imageView35.setImageResource(R.drawable.p0020004);
            		}
            	}

                if (deviceInfo.buttonName1!=null && !deviceInfo.buttonName1.equals(""))
                {
                    holder.textView23.setText(deviceInfo.buttonName1);
                }
                else holder.textView23.setText(StringLookup.getString(308));

                // if an image has been set
                if (imgB1!=null && !imgB1.equals(""))
                {
                    bmpProfile1 = AppState.imageCache.get(imgB1);
                    if (bmpProfile1==null)
                    {
                        bmpProfile1 = BitmapHelper.loadImage("room_device_images",imgB1);
                        if (bmpProfile1!=null)
                            AppState.imageCache.put(imgB1,bmpProfile1);
                    }

                    if (bmpProfile1!=null)
                    {
                        holder.imageView30.setImageBitmap(bmpProfile1);

                        if (deviceInfo.states[0]==1)
                            applyAlpha(holder.imageView30,1);
                        else
                            applyAlpha(holder.imageView30,0.3f);
                    }
                    else {
                        applyAlpha(holder.imageView30,1);
                        if (deviceInfo.states[0]==1)
                        {
                            holder.imageView30.setImageResource(R.drawable.p0130031);
                        }
                        else {
                            holder.imageView30.setImageResource(R.drawable.p0130032);
                        }
                    }
                }
                else {
                    applyAlpha(holder.imageView30,1);
                    if (deviceInfo.states[0]==1)
                    {
                        holder.imageView30.setImageResource(R.drawable.p0130031);
                    }
                    else {
                        holder.imageView30.setImageResource(R.drawable.p0130032);
                    }
                }
                
                
                holder.relativeLayout4.setVisibility(View.VISIBLE);

                holder.imageView29.setOnClickListener(new ActionClickListener1a(this, position, deviceInfo));
                holder.imageView31.setOnClickListener(new ActionClickListener1002a(this, position, deviceInfo));
                holder.imageView33.setOnClickListener(new ActionClickListener31a(this, position, deviceInfo));
                holder.imageView34.setOnClickListener(new ActionClickListener41a(this, position, deviceInfo));

                break;
        	}
        	// Type 10 uses two blocks, like type 2, but with drawables p0130033/p0130034 and
        	// lookup strings 308 and 309.
        	case 10: {

                if (deviceInfo.name!=null && !deviceInfo.name.equals(""))
            	{
                    holder.textView11.setText(deviceInfo.name);
            	}
                else holder.textView11.setText(StringLookup.getString(325));
                
                if ((deviceInfo.linkDeviceId1 > 0) && (deviceInfo.linkKey1 > 0))
                {
                	holder.imageView35.setImageResource(R.drawable.p0160003);
                }
                else {
                    holder.imageView35.setImageResource(R.drawable.alpha_button);
                }
                
                if ((deviceInfo.linkDeviceId2 > 0) && (deviceInfo.linkKey2 > 0))
                {
                	holder.imageView2.setImageResource(R.drawable.p0160003);
                }
                else {
                    holder.imageView2.setImageResource(R.drawable.alpha_button);
                }

                if (AppState.controller.deviceStore!=null)
            	{
            		if (AppState.controller.deviceStore.linkMap.containsKey(String.valueOf(device_id) + "_1"))
            		{
            			holder.imageView35.setImageResource(R.drawable.p0020004);
            		}
            		if (AppState.controller.deviceStore.linkMap.containsKey(String.valueOf(device_id) + "_2"))
            		{
            			holder.imageView2.setImageResource(R.drawable.p0020004);
            		}
            	}

                if (deviceInfo.buttonName1!=null && !deviceInfo.buttonName1.equals(""))
                {
                    holder.textView23.setText(deviceInfo.buttonName1);
                }
                else holder.textView23.setText(StringLookup.getString(308));
                if (deviceInfo.buttonName2!=null && !deviceInfo.buttonName2.equals(""))
                {
                    holder.textView28.setText(deviceInfo.buttonName2);
                }
                else holder.textView28.setText(StringLookup.getString(309));

                // if an image has been set
                if (imgB1!=null && !imgB1.equals(""))
                {
                    bmpProfile1 = AppState.imageCache.get(imgB1);
                    if (bmpProfile1==null)
                    {
                        bmpProfile1 = BitmapHelper.loadImage("room_device_images",imgB1);
                        if (bmpProfile1!=null)
                            AppState.imageCache.put(imgB1,bmpProfile1);
                    }

                    if (bmpProfile1!=null)
                    {
                        holder.imageView30.setImageBitmap(bmpProfile1);

                        if (deviceInfo.states[0]==1)
                            applyAlpha(holder.imageView30,1);
                        else
                            applyAlpha(holder.imageView30,0.3f);
                    }
                    else {
                        applyAlpha(holder.imageView30,1);
                        if (deviceInfo.states[0]==1)
                        {
                            holder.imageView30.setImageResource(R.drawable.p0130033);
                        }
                        else {
                            holder.imageView30.setImageResource(R.drawable.p0130034);
                        }
                    }
                }
                else {
                    applyAlpha(holder.imageView30,1);
                    if (deviceInfo.states[0]==1)
                    {
                        holder.imageView30.setImageResource(R.drawable.p0130033);
                    }
                    else {
                        holder.imageView30.setImageResource(R.drawable.p0130034);
                    }
                }
                
                if (imgB2!=null && !imgB2.equals(""))
                {
                    bmpProfile2 = AppState.imageCache.get(imgB2);
                    if (bmpProfile2==null)
                    {
                        bmpProfile2 = BitmapHelper.loadImage("room_device_images",imgB2);
                        if (bmpProfile2!=null)
                            AppState.imageCache.put(imgB2,bmpProfile2);
                    }

                    if (bmpProfile2!=null)
                    {
                        holder.imageView37.setImageBitmap(bmpProfile2);

                        if (deviceInfo.states[1]==1)
                            applyAlpha(holder.imageView37,1);
                        else
                            applyAlpha(holder.imageView37,0.3f);
                    }
                    else {
                        applyAlpha(holder.imageView37,1);
                        if (deviceInfo.states[1]==1)
                        {
                            holder.imageView37.setImageResource(R.drawable.p0130033);
                        }
                        else {
                            holder.imageView37.setImageResource(R.drawable.p0130034);
                        }
                    }
                }
                else {
                    applyAlpha(holder.imageView37,1);
                    if (deviceInfo.states[1]==1)
                    {
                        holder.imageView37.setImageResource(R.drawable.p0130033);
                    }
                    else {
                        holder.imageView37.setImageResource(R.drawable.p0130034);
                    }
                }

                holder.relativeLayout4.setVisibility(View.VISIBLE);
                holder.relativeLayout5.setVisibility(View.VISIBLE);

                holder.imageView29.setOnClickListener(new ActionClickListener1b(this, position, deviceInfo));
                holder.imageView31.setOnClickListener(new ActionClickListener1002a(this, position, deviceInfo));
                holder.imageView33.setOnClickListener(new ActionClickListener31b(this, position, deviceInfo));
                holder.imageView34.setOnClickListener(new ActionClickListener41b(this, position, deviceInfo));
                
                holder.imageView36.setOnClickListener(new ActionClickListener2a(this, position, deviceInfo));
                holder.imageView38.setOnClickListener(new ActionClickListener2002(this, position, deviceInfo));
                holder.imageView40.setOnClickListener(new ActionClickListener32(this, position, deviceInfo));
                holder.imageView1.setOnClickListener(new ActionClickListener42(this, position, deviceInfo));

                break;
        	}
        }

        // All four schedules are written on every bind, whatever the device type, including into
        // hidden blocks. This means a recycled row never keeps another device's schedule text.
        String weeklyschedule1 = deviceInfo.timer1;
        String weeklyschedule2 = deviceInfo.timer2;
        String weeklyschedule3 = deviceInfo.timer3;
        String weeklyschedule4 = deviceInfo.timer4;

        String t1;
        String t2;

        String onTime;
        String offTime;

        if (weeklyschedule1 != null && !weeklyschedule1.equals(""))
        {
            // Parses "days,hour,minute;days,hour,minute". The first part fills onTime and offTime
            // and the second fills t1 and t2. For example, "62,7,5;3,22,30" shows 07:05 with the
            // repeat text for "62", and 22:30 with the repeat text for "3". It needs two ';' parts
            // with three ',' fields each, or the indexing throws ArrayIndexOutOfBoundsException.
            // String.split drops trailing empty parts, so "62,7,5;" yields one element and
            // schedule[1] throws.
            String[] schedule = weeklyschedule1.split(";");
            String e = schedule[0];
            String f = schedule[1];

            String[] e2 = e.split(",");
            String[] f2 = f.split(",");

            onTime = e2[1];
            offTime = e2[2];

            t1 = f2[1];
            t2 = f2[2];

            // Only a value exactly one character long gets a leading zero, so "7" becomes "07". An
            // empty field stays empty, and "123" is shown unchanged.
            if (e2[1].length() == 1)
                onTime = "0" + e2[1];

            if (e2[2].length() == 1)
                offTime = "0" + e2[2];

            if (f2[1].length() == 1)
                t1 = "0" + f2[1];

            if (f2[2].length() == 1)
                t2 = "0" + f2[2];

            holder.textView24.setText(StringLookup.getString(136) + " " + onTime + ":" + offTime);
            holder.textView26.setText(StringLookup.getString(137) + " " + t1 + ":" + t2);

            // A day field of exactly "0" shows lookup string 180 instead of going through
            // formatRepeatDays. Any other value must parse as an int, so "00" or " 0" still goes
            // to formatRepeatDays.
            if (e2[0].equals("0"))
            {
                holder.textView25.setText(StringLookup.getString(180));
                holder.textView25.setTextSize(textSize);
            }
            else {
                holder.textView25.setText(formatRepeatDays(e2[0]));
                holder.textView25.setTextSize(textSize);
            }

            if (f2[0].equals("0"))
            {
                holder.textView27.setText(StringLookup.getString(180));
                holder.textView27.setTextSize(textSize);
            }
            else {
                holder.textView27.setText(formatRepeatDays(f2[0]));
                holder.textView27.setTextSize(textSize);
            }

            // timer1 feeds two sets of views, the block-1 texts and the type-5 block texts.
            // Whichever block is visible shows the same first schedule.
            holder.textView17.setText(StringLookup.getString(136) + " " + onTime + ":" + offTime);
            holder.textView19.setText(StringLookup.getString(137) + " " + t1 + ":" + t2);

            if (e2[0].equals("0"))
            {
                holder.textView18.setText(StringLookup.getString(180));
                holder.textView18.setTextSize(textSize);
            }
            else {
                holder.textView18.setText(formatRepeatDays(e2[0]));
                holder.textView18.setTextSize(textSize);
            }

            if (f2[0].equals("0"))
            {
                holder.textView20.setText(StringLookup.getString(180));
                holder.textView20.setTextSize(textSize);
            }
            else {
                holder.textView20.setText(formatRepeatDays(f2[0]));
                holder.textView20.setTextSize(textSize);
            }
        }
        else {
            holder.textView24.setText(StringLookup.getString(136) + " " + "00:00");
            holder.textView25.setText(StringLookup.getString(180));
            holder.textView25.setTextSize(textSize);
            holder.textView26.setText(StringLookup.getString(137) + " " + "00:00");
            holder.textView27.setText(StringLookup.getString(180));
            holder.textView27.setTextSize(textSize);

            holder.textView17.setText(StringLookup.getString(136) + " " + "00:00");
            holder.textView18.setText(StringLookup.getString(180));
            holder.textView18.setTextSize(textSize);
            holder.textView19.setText(StringLookup.getString(137) + " " + "00:00");
            holder.textView20.setText(StringLookup.getString(180));
            holder.textView20.setTextSize(textSize);
        }

        if (weeklyschedule2 != null && !weeklyschedule2.equals(""))
        {
            String[] schedule = weeklyschedule2.split(";");
            String e = schedule[0];
            String f = schedule[1];

            String[] e2 = e.split(",");
            String[] f2 = f.split(",");

            onTime = e2[1];
            offTime = e2[2];

            t1 = f2[1];
            t2 = f2[2];

            if (e2[1].length() == 1)
                onTime = "0" + e2[1];

            if (e2[2].length() == 1)
                offTime = "0" + e2[2];

            if (f2[1].length() == 1)
                t1 = "0" + f2[1];

            if (f2[2].length() == 1)
                t2 = "0" + f2[2];

            holder.textView1.setText(StringLookup.getString(136) + " " + onTime + ":" + offTime);
            holder.textView3.setText(StringLookup.getString(137) + " " + t1 + ":" + t2);

            if (e2[0].equals("0"))
            {
                holder.textView2.setText(StringLookup.getString(180));
                holder.textView2.setTextSize(textSize);
            }
            else {
                holder.textView2.setText(formatRepeatDays(e2[0]));
                holder.textView2.setTextSize(textSize);
            }

            if (f2[0].equals("0"))
            {
                holder.textView4.setText(StringLookup.getString(180));
                holder.textView4.setTextSize(textSize);
            }
            else {
                holder.textView4.setText(formatRepeatDays(f2[0]));
                holder.textView4.setTextSize(textSize);
            }
        }
        else {
            holder.textView1.setText(StringLookup.getString(136) + " " + "00:00");
            holder.textView2.setText(StringLookup.getString(180));
            holder.textView2.setTextSize(textSize);
            holder.textView3.setText(StringLookup.getString(137) + " " + "00:00");
            holder.textView4.setText(StringLookup.getString(180));
            holder.textView4.setTextSize(textSize);
        }

        if (weeklyschedule3 != null && !weeklyschedule3.equals(""))
        {
            String[] schedule = weeklyschedule3.split(";");
            String e = schedule[0];
            String f = schedule[1];

            String[] e2 = e.split(",");
            String[] f2 = f.split(",");

            onTime = e2[1];
            offTime = e2[2];

            t1 = f2[1];
            t2 = f2[2];

            if (e2[1].length() == 1)
                onTime = "0" + e2[1];

            if (e2[2].length() == 1)
                offTime = "0" + e2[2];

            if (f2[1].length() == 1)
                t1 = "0" + f2[1];

            if (f2[2].length() == 1)
                t2 = "0" + f2[2];

            holder.textView6.setText(StringLookup.getString(136) + " " + onTime + ":" + offTime);
            holder.textView8.setText(StringLookup.getString(137) + " " + t1 + ":" + t2);

            if (e2[0].equals("0"))
            {
                holder.textView7.setText(StringLookup.getString(180));
                holder.textView7.setTextSize(textSize);
            }
            else {
                holder.textView7.setText(formatRepeatDays(e2[0]));
                holder.textView7.setTextSize(textSize);
            }

            if (f2[0].equals("0"))
            {
                holder.textView9.setText(StringLookup.getString(180));
                holder.textView9.setTextSize(textSize);
            }
            else {
                holder.textView9.setText(formatRepeatDays(f2[0]));
                holder.textView9.setTextSize(textSize);
            }
        }
        else {
            holder.textView6.setText(StringLookup.getString(136) + " " + "00:00");
            holder.textView7.setText(StringLookup.getString(180));
            holder.textView7.setTextSize(textSize);
            holder.textView8.setText(StringLookup.getString(137) + " " + "00:00");
            holder.textView9.setText(StringLookup.getString(180));
            holder.textView9.setTextSize(textSize);
        }

        if (weeklyschedule4 != null && !weeklyschedule4.equals(""))
        {
            String[] schedule = weeklyschedule4.split(";");
            String e = schedule[0];
            String f = schedule[1];

            String[] e2 = e.split(",");
            String[] f2 = f.split(",");

            onTime = e2[1];
            offTime = e2[2];

            t1 = f2[1];
            t2 = f2[2];

            if (e2[1].length() == 1)
                onTime = "0" + e2[1];

            if (e2[2].length() == 1)
                offTime = "0" + e2[2];

            if (f2[1].length() == 1)
                t1 = "0" + f2[1];

            if (f2[2].length() == 1)
                t2 = "0" + f2[2];

            holder.textView12.setText(StringLookup.getString(136) + " " + onTime + ":" + offTime);
            holder.textView14.setText(StringLookup.getString(137) + " " + t1 + ":" + t2);

            if (e2[0].equals("0"))
            {
                holder.textView13.setText(StringLookup.getString(180));
                holder.textView13.setTextSize(textSize);
            }
            else {
                holder.textView13.setText(formatRepeatDays(e2[0]));
                holder.textView13.setTextSize(textSize);
            }

            if (f2[0].equals("0"))
            {
                holder.textView15.setText(StringLookup.getString(180));
                holder.textView15.setTextSize(textSize);
            }
            else {
                holder.textView15.setText(formatRepeatDays(f2[0]));
                holder.textView15.setTextSize(textSize);
            }
        }
        else {
            holder.textView12.setText(StringLookup.getString(136) + " " + "00:00");
            holder.textView13.setText(StringLookup.getString(180));
            holder.textView13.setTextSize(textSize);
            holder.textView14.setText(StringLookup.getString(137) + " " + "00:00");
            holder.textView15.setText(StringLookup.getString(180));
            holder.textView15.setTextSize(textSize);
        }

        // These three image views get a listener on every bind, so clearClickListeners does not
        // need to cover them.
        holder.imageView26.setOnClickListener(new ActionClickListener6(this, position, deviceInfo));
        holder.imageView27.setOnClickListener(new ActionClickListener61(this, position, deviceInfo));

        holder.textView22.setText(StringLookup.getString(301));
        holder.textView21.setText(StringLookup.getString(302));


        // The two switch images and their texts are only shown for types 2, 3, 4 and 10. Their
        // listeners are still attached for every type.
        if ((device_type == 2) || (device_type == 3) || (device_type == 4) || (device_type == 10))
        {
        	holder.imageView26.setVisibility(View.VISIBLE);
        	holder.imageView27.setVisibility(View.VISIBLE);
        	holder.textView22.setVisibility(View.VISIBLE);
            holder.textView21.setVisibility(View.VISIBLE);
        }
        else {
            holder.imageView26.setVisibility(View.GONE);
            holder.imageView27.setVisibility(View.GONE);
            holder.textView22.setVisibility(View.GONE);
            holder.textView21.setVisibility(View.GONE);
        }

       	// Every type gets this listener, bound to the current position and device.
       	holder.imageView28.setOnClickListener(new ActionClickListener5(this, position, deviceInfo));

        return v;
    }
    
    /**
     * Replaces the list with a new empty one rather than clearing it, so the list the caller
     * passed earlier is left unchanged.
     */
    public void clearItems()
    {
        items = new ArrayList();
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself. A null list makes getCount throw NullPointerException.
     */
    public void setItems(List devices)
    {
        items = devices;
        notifyDataSetChanged();
    }

    /**
     * Call this after changing the shared list or its DeviceInfo objects in place, so that rows
     * are bound again.
     */
    public void refresh()
    {
    	notifyDataSetChanged();
    }

}
