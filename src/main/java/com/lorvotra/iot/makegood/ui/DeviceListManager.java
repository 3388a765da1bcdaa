/*
 * Keeps the signed-in user's device list. It fetches the list from the server, caches the JSON per
 * user, parses it into DeviceInfo objects for the room adapter, and indexes the links between
 * devices. It also holds per-device state arrays, which ageStates counts down, and a six-slot
 * queue of device ids, which tick drains one id at a time as 48-byte frames through
 * NetConfigHelper. requestDeviceList fetches only while deviceList is null, so clearDevices and
 * refreshDevices null it first. handleListResponse takes a reply message, caches and parses its
 * JSON, and then posts the caller's notify id to the handler.
 */
package com.lorvotra.iot.makegood.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renrolin.UiLayoutHelper;
import com.app.prefs.Prefs;
import com.app.util.HexCodec;
import com.lorvotra.iot.makegood.AppState;
import com.lorvotra.iot.makegood.adapter.RoomDeviceAdapter;
import com.lorvotra.iot.makegood.model.DeviceInfo;
import com.lorvotra.iot.makegood.netconfig.NetConfigHelper;
import com.lorvotra.iot.makegood.netconfig.RequestDispatcher;
import com.lorvotra.iot.makegood.strings.StringLookup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceListManager
{
	private Context context;
	private Handler handler;
	/**
	 * Null until a list is parsed, and null again after clearDevices or refreshDevices.
	 */
	private List deviceList;
	private RoomDeviceAdapter adapter;

	private final String tag = "AllDeviceClass";
	private boolean loading = false;

	private String cacheKey = "all_device_list";
	/**
	 * Cleared by refreshDevices and at the start of every rebuildLinkMap.
	 */
	public HashMap linkMap = new HashMap();

	/**
	 * Holds the slot enqueue wrote last. It starts at 0, so the first id lands in slot 1.
	 */
	public int queueIndex = 0;
	public int[] queue = new int[6];

	/**
	 * Maps a device id to its state array, where slot 0 holds the lifetime that ageStates counts
	 * down.
	 */
	private ConcurrentHashMap deviceStates = new ConcurrentHashMap();

	/**
	 * tickCount and sendCounter count tick calls toward message 10017 and toward the next queued
	 * send.
	 */
	private int tickCount = 0;
	private int sendCounter = 0;

	public DeviceListManager(Context context, Handler handler)
	{
		this.context = context;
		this.handler = handler;
		List defaultDevices = new ArrayList();
		// The adapter exists from the start on an empty list, so parseDevices and removeDevice can
		// update it before any fetch.
		adapter = new RoomDeviceAdapter(this.context, defaultDevices);
	}

	/**
	 * The key carries AppState.userId, so with userId 42 the list is stored under
	 * "all_device_list_42".
	 */
	private void saveCache(String json)
	{
		Prefs.saveString(cacheKey + "_" + AppState.userId, json);
	}

	public RoomDeviceAdapter getAdapter()
	{
		return adapter;
	}

	/**
	 * Only the first device with the id is removed; the adapter is refreshed even when nothing
	 * matched. Before the list has loaded, or after it was cleared, there is nothing to remove.
	 */
	public void removeDevice(int deviceId)
	{
		if (adapter != null && deviceList != null)
		{
			int count = deviceList.size();
			for (int i = 0; i < count; i++)
			{
				DeviceInfo info = (DeviceInfo) deviceList.get(i);
				if (info.deviceId == deviceId)
				{
					deviceList.remove(i);
					break;
				}
			}
			adapter.refresh();
		}
	}

	/**
	 * The array is stored as is, so ageStates counts down the caller's own array in place.
	 */
	public void putStates(int deviceId, int[] states)
	{
		// Whichever branch runs, the new array takes the place of any array stored before.
		if (!deviceStates.containsKey(deviceId))
		{
			deviceStates.put(deviceId, states);
		}
		else
		{
			deviceStates.replace(Integer.valueOf(deviceId), states);
		}
	}

	public void handleListResponse(Message msg)
	{
		try
		{
			// arg1 is the result code, arg2 the notify id, and obj a String array whose first
			// element is the JSON list.
			int ret = msg.arg1;
			int notifyId = msg.arg2;
			String[] args = (String[]) msg.obj;
			String jsonData = args[0];
			if (ret == 0)
			{
				// A success with null or empty JSON caches nothing, parses nothing and sends no
				// notify message.
				if (jsonData != null && !jsonData.equals(""))
				{
					saveCache(jsonData);
					parseDevices(jsonData);
					// The notify id is posted only after parsing finishes, and only when it is
					// positive.
					if (notifyId > 0)
					{
						handler.sendEmptyMessage(notifyId);
					}
				}
			}
			else
			{
				// On failure, arg2 is used as a string id for the toast rather than as a message
				// id.
				UiLayoutHelper.showToast(context, StringLookup.getString(notifyId), 0);
			}
		}
		catch (Exception ex)
		{
			// Any exception, such as a bad cast of msg.obj or a JSON parse error, ends in toast
			// string 36.
			Log.e(tag, ex.toString());
			UiLayoutHelper.showToast(context, StringLookup.getString(36), 0);
		}

		// Runs on every path, so the progress shown by requestDeviceList is hidden after success,
		// failure or exception.
		OverlayManager.hideProgress();
	}

	/**
	 * Every key is required: a missing one throws JSONException after deviceList has been replaced
	 * by the devices parsed so far. Kept key states are cleared even then.
	 */
	public void parseDevices(String json) throws JSONException
	{
		deviceStates.clear();
		JSONArray arr = new JSONArray(json);
		int length = arr.length();
		// The adapter gets the new list only after the loop completes, so a parse error leaves it
		// showing its previous items.
		this.deviceList = new ArrayList();

		for (int i = 0; i < length; i++)
		{
			// An element that is not a JSON object throws ClassCastException, not JSONException.
			JSONObject obj = (JSONObject) arr.get(i);
			DeviceInfo device = new DeviceInfo();

			device.deviceId = obj.getInt("id");
			device.name = obj.getString("name");
			device.icon = obj.getString("icon");
			device.type = obj.getInt("type");
			device.roomId = obj.getInt("room");
			device.buttonName1 = obj.getString("key1");
			device.buttonName2 = obj.getString("key2");
			device.buttonName3 = obj.getString("key3");
			device.buttonName4 = obj.getString("key4");
			device.imageName1 = obj.getString("icon1");
			device.imageName2 = obj.getString("icon2");
			device.imageName3 = obj.getString("icon3");
			device.imageName4 = obj.getString("icon4");
			device.timer1 = obj.getString("timer1");
			device.timer2 = obj.getString("timer2");
			device.timer3 = obj.getString("timer3");
			device.timer4 = obj.getString("timer4");
			device.linkDeviceId1 = obj.getInt("link_id1");
			device.linkKey1 = obj.getInt("link_key1");
			device.linkDeviceId2 = obj.getInt("link_id2");
			device.linkKey2 = obj.getInt("link_key2");
			device.linkDeviceId3 = obj.getInt("link_id3");
			device.linkKey3 = obj.getInt("link_key3");
			device.linkDeviceId4 = obj.getInt("link_id4");
			device.linkKey4 = obj.getInt("link_key4");
			device.roomName = obj.getString("room_name");

			deviceList.add(device);
			// Runs after each device is added, so the map and adapter refresh once per element.
			// The last run covers the whole list.
			rebuildLinkMap();
		}

		if (adapter != null)
		{
			adapter.setItems(deviceList);
		}
	}

	public List getDeviceList()
	{
		return this.deviceList;
	}

	public void requestDeviceList(int notifyId)
	{
		// While a list is held, the call does nothing: no progress is shown and no request is
		// made.
		if (deviceList == null)
		{
			OverlayManager.showProgress(1, -1, -1);
			List params = new ArrayList();
			// The token is "userId;passwordMd5;session", encrypted and then hex-encoded.
			String rawData = AppState.userId + ";" + AppState.passwordMd5 + ";" + AppState.session;
			String encrypted = AppState.cipher.encrypt(rawData);
			String hexToken = HexCodec.toHex(encrypted);
			BasicNameValuePair tokenParam = new BasicNameValuePair("token", hexToken);
			// notifyId goes to the server as the msg_id parameter.
			BasicNameValuePair notifyParam = new BasicNameValuePair("msg_id", notifyId + "");
			params.add(tokenParam);
			params.add(notifyParam);
			RequestDispatcher.request(handler, 7, "all_device_list.php", params);
		}
	}

	public void clearDevices()
	{
		if (adapter != null)
		{
			// deviceList ends null on both paths, so the next requestDeviceList fetches again.
			deviceList = new ArrayList();
			adapter.refresh();
		}
		deviceList = null;
	}

	public void refreshDevices(int notifyId)
	{
		// Nulling deviceList is what makes requestDeviceList fetch. linkMap stays empty until the
		// next parse rebuilds it.
		deviceList = null;
		linkMap.clear();
		requestDeviceList(notifyId);
	}

	// Maps "linkId_linkKey" to the ids of the devices linked to it, separated by ';'
	public void rebuildLinkMap()
	{
		linkMap.clear();
		// Requires deviceList to be non-null.
		int count = deviceList.size();

		for (int i = 0; i < count; i++)
		{
			DeviceInfo device = (DeviceInfo) deviceList.get(i);

			// For example, devices 3 and 8 with link_id1 5 and link_key1 2 give "5_2" mapped to
			// "3;8". A link id of 0 or less adds nothing, and the same rule holds for all four
			// link slots.
			if (device.linkDeviceId1 > 0)
			{
				String key = device.linkDeviceId1 + "_" + device.linkKey1;
				if (linkMap.containsKey(key))
				{
					String existing = (String) linkMap.get(key);
					// A null or empty entry restarts from this device's id, so the value never
					// begins with ';'.
					if (existing != null && !existing.equals(""))
					{
						existing = existing + ";" + device.deviceId;
					}
					else
					{
						existing = device.deviceId + "";
					}
					linkMap.put(key, existing);
				}
				else
				{
					linkMap.put(key, device.deviceId + "");
				}
			}

			if (device.linkDeviceId2 > 0)
			{
				String key = device.linkDeviceId2 + "_" + device.linkKey2;
				if (linkMap.containsKey(key))
				{
					String existing = (String) linkMap.get(key);
					if (existing != null && !existing.equals(""))
					{
						existing = existing + ";" + device.deviceId;
					}
					else
					{
						existing = device.deviceId + "";
					}
					linkMap.put(key, existing);
				}
				else
				{
					linkMap.put(key, device.deviceId + "");
				}
			}

			if (device.linkDeviceId3 > 0)
			{
				String key = device.linkDeviceId3 + "_" + device.linkKey3;
				if (linkMap.containsKey(key))
				{
					String existing = (String) linkMap.get(key);
					if (existing != null && !existing.equals(""))
					{
						existing = existing + ";" + device.deviceId;
					}
					else
					{
						existing = device.deviceId + "";
					}
					linkMap.put(key, existing);
				}
				else
				{
					linkMap.put(key, device.deviceId + "");
				}
			}

			if (device.linkDeviceId4 > 0)
			{
				String key = device.linkDeviceId4 + "_" + device.linkKey4;
				if (linkMap.containsKey(key))
				{
					String existing = (String) linkMap.get(key);
					if (existing != null && !existing.equals(""))
					{
						existing = existing + ";" + device.deviceId;
					}
					else
					{
						existing = device.deviceId + "";
					}
					linkMap.put(key, existing);
				}
				else
				{
					linkMap.put(key, device.deviceId + "");
				}
			}
		}

		if (adapter != null)
		{
			adapter.refresh();
		}
	}

	// Builds and sends a 48-byte command frame; nothing is sent without the 16-byte key
	public void sendCommand(int controlFlags)
	{
		// Needs at least 16 bytes in passwordMd5Bytes and at least 4 from each intToBytes call.
		// Shorter arrays make the copies below throw ArrayIndexOutOfBoundsException.
		byte[] passwordMd5Bytes = AppState.passwordMd5Bytes;
		if (passwordMd5Bytes != null)
		{
			byte[] userIdBytes = UiLayoutHelper.intToBytes(AppState.userId);
			byte[] commandBytes = UiLayoutHelper.intToBytes(controlFlags);
			byte[] sessionBytes = UiLayoutHelper.intToBytes(AppState.session);
			// Layout: header in 0-7, userId in 9-12, key in 13-28, session in 29-32,
			// flags in 33-36; bytes not set stay 0.
			byte[] packet = new byte[48];

			// Bytes 0 to 5 match the header used by sendNextQueued; byte 7 here is 35 rather than
			// 20.
			packet[0] = -86;
			packet[1] = 90;
			packet[2] = 1;
			packet[3] = 1;
			packet[4] = 1;
			packet[5] = 2;
			packet[7] = 35;

			packet[9] = userIdBytes[0];
			packet[10] = userIdBytes[1];
			packet[11] = userIdBytes[2];
			packet[12] = userIdBytes[3];

			packet[13] = passwordMd5Bytes[0];
			packet[14] = passwordMd5Bytes[1];
			packet[15] = passwordMd5Bytes[2];
			packet[16] = passwordMd5Bytes[3];
			packet[17] = passwordMd5Bytes[4];
			packet[18] = passwordMd5Bytes[5];
			packet[19] = passwordMd5Bytes[6];
			packet[20] = passwordMd5Bytes[7];
			packet[21] = passwordMd5Bytes[8];
			packet[22] = passwordMd5Bytes[9];
			packet[23] = passwordMd5Bytes[10];
			packet[24] = passwordMd5Bytes[11];
			packet[25] = passwordMd5Bytes[12];
			packet[26] = passwordMd5Bytes[13];
			packet[27] = passwordMd5Bytes[14];
			packet[28] = passwordMd5Bytes[15];

			packet[29] = sessionBytes[0];
			packet[30] = sessionBytes[1];
			packet[31] = sessionBytes[2];
			packet[32] = sessionBytes[3];

			packet[33] = commandBytes[0];
			packet[34] = commandBytes[1];
			packet[35] = commandBytes[2];
			packet[36] = commandBytes[3];

			NetConfigHelper.sendPacket(packet);
		}
	}

	public void tick()
	{
		// With tickCount starting at 0, message 10017 is sent on the 202nd call and then every 201
		// calls after that.
		if (tickCount > 200)
		{
			tickCount = 0;
			handler.sendEmptyMessage(10017);
		}
		tickCount++;

		// sendCounter reaches 3 on the 4th call, so the first queued send happens then and again
		// on every 3rd call after that.
		if (sendCounter > 2)
		{
			sendCounter = 0;
			sendNextQueued();
		}
		sendCounter++;
	}

	/**
	 * Returns the stored array itself, or null when no states are kept.
	 */
	public int[] getStates(int deviceId)
	{
		return deviceStates.containsKey(deviceId) ? (int[]) deviceStates.get(deviceId) : null;
	}

	// Counts the lifetime (slot 0) of all kept states down by 20 and drops the ones that ran out
	public void ageStates()
	{
		List expiredKeys = new ArrayList();

		for (
			Iterator iterator = deviceStates.entrySet().iterator();
			iterator.hasNext();
		)
		{
			Map.Entry entry = (Map.Entry) iterator.next();
			int[] states = (int[]) entry.getValue();
			if (states != null)
			{
				// The array is changed in place, so a caller holding it from getStates sees the
				// new lifetime. For example, a lifetime of 50 becomes 30, then 10, then -10, and
				// the state is dropped on the third call.
				int lifetime = states[0] - 20;
				states[0] = lifetime;
				if (lifetime < 1)
				{
					// Keys are collected here and removed after the loop, not while iterating.
					expiredKeys.add((Integer) entry.getKey());
				}
			}
		}

		int expiredCount = expiredKeys.size();
		if (expiredCount > 0)
		{
			for (int i = 0; i < expiredCount; i++)
			{
				int deviceId = ((Integer) expiredKeys.get(i)).intValue();
				if (deviceStates.containsKey(deviceId))
				{
					deviceStates.remove(deviceId);
				}
			}
			// Sent once per call, however many states expired.
			handler.sendEmptyMessage(10014);
		}
	}

	public void enqueue(int deviceId)
	{
		// An id already in a slot is not added again. Because 0 marks an empty slot, id 0 is
		// skipped whenever any slot is empty.
		if (queue[0] != deviceId && queue[1] != deviceId &&
				queue[2] != deviceId && queue[3] != deviceId &&
				queue[4] != deviceId && queue[5] != deviceId)
		{
			queueIndex++;
			// After slot 5 the index wraps to 0 and overwrites whatever id is there, even one not
			// yet sent.
			if (queueIndex > 5)
			{
				queueIndex = 0;
			}
			queue[queueIndex] = deviceId;
		}
	}

	public void sendNextQueued()
	{
		int nextId = 0;

		// Takes the lowest-numbered positive slot, not the oldest entry. With [0,7,9,0,0,0] it
		// sends 7 and clears slot 1, leaving 9 for the next call.
		if (queue[0] > 0)
		{
			nextId = queue[0];
			queue[0] = 0;
		}
		else if (queue[1] > 0)
		{
			nextId = queue[1];
			queue[1] = 0;
		}
		else if (queue[2] > 0)
		{
			nextId = queue[2];
			queue[2] = 0;
		}
		else if (queue[3] > 0)
		{
			nextId = queue[3];
			queue[3] = 0;
		}
		else if (queue[4] > 0)
		{
			nextId = queue[4];
			queue[4] = 0;
		}
		else if (queue[5] > 0)
		{
			nextId = queue[5];
			queue[5] = 0;
		}

		// If every slot is 0 or negative, nothing is sent.
		if (nextId > 0)
		{
			byte[] idBytes = UiLayoutHelper.intToBytes(nextId);
			// The frame has the same size and bytes 0 to 5 as sendCommand's, with 20 in byte 7 and
			// the device id in bytes 9 to 12. Every other byte stays 0.
			int PACKET_SIZE = 16 + 32;
			byte[] packet = new byte[PACKET_SIZE];

			packet[0] = -86;
			packet[1] = 90;
			packet[2] = 1;
			packet[3] = 1;
			packet[4] = 1;
			packet[5] = 2;
			packet[7] = 20;

			packet[9] = idBytes[0];
			packet[10] = idBytes[1];
			packet[11] = idBytes[2];
			packet[12] = idBytes[3];

			NetConfigHelper.sendPacket(packet);
		}
	}
}
