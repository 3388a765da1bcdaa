package com.lorvotra.iot.makegood.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renrolin.UiLayoutHelper;
import com.app.prefs.Prefs;
import com.app.util.HexCodec;
import com.lorvotra.iot.makegood.AppState;
import com.lorvotra.iot.makegood.adapter.RoomDeviceAdapter2;
import com.lorvotra.iot.makegood.model.DeviceInfo;
import com.lorvotra.iot.makegood.netconfig.RequestDispatcher;
import com.lorvotra.iot.makegood.strings.StringLookup;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Keeps the device list shown for one room, selected by roomId, in step with the shared list
 * in AppState.controller.deviceStore. The handle methods write server replies into that
 * shared list and then call reload.
 */
public class RoomDeviceController {
	private final String logTag = "RoomDeviceClass";
	private Context context;
	private Handler handler;
	private RoomDeviceAdapter2 adapter;
	private String cacheKey = "room_device_list";
	private int roomId=0;

	public RoomDeviceController(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		
		List<DeviceInfo> deviceList = new ArrayList<DeviceInfo>();
		// The adapter starts empty and is never replaced, so getAdapter always returns the same
		// instance. Items reach it only through refreshDeviceList.
		adapter = new RoomDeviceAdapter2(this.context, deviceList);
	}
	
	/**
	 * Clear the cached device list of the current category
	 */
	private void clearDeviceCache() {
		// The key is cacheKey, roomId and AppState.userId joined by underscores, so only
		// the entry for the current category is blanked. For example, category 3 and userId "x"
		// give "room_device_list_3_x".
		Prefs.saveString(cacheKey+"_"+roomId+"_"+AppState.userId, "");
	}
	
	/**
	 * Get the RoomDeviceAdapter
	 * @return RoomDeviceAdapter2
	 */
	public RoomDeviceAdapter2 getAdapter() {
		return adapter;
	}

	/**
	 * Set the current category and show its devices,
	 * requesting the device list first if it is not loaded yet
	 * @param roomId
	 */
	public void setRoomId(int roomId) {
		// roomId is set before either branch so that refreshDeviceList filters by the new
		// room.
		this.roomId = roomId;
		
		// A null list means the shared list is not loaded yet. In that case a request is sent and
		// the view is not refreshed here.
		List<DeviceInfo> deviceList = AppState.controller.deviceStore.getDeviceList();
		if (deviceList!=null) {
			this.reload();
		}
		else {
			AppState.controller.deviceStore.requestDeviceList(6);
		}
	}
	
	/**
	 * Handle modify room device result
	 * @param m
	 */
	public void handleModifyResult(Message m) {
		try {
			int ret = m.arg1;
			int msgId = m.arg2;
			
			String[] texts = (String[]) m.obj;
			String payloadData = texts[0];

			// An arg1 of 0 is the success path. On success with a null or empty payload nothing
			// changes and no message is shown.
			if (ret==0) {
				if (payloadData!=null && !payloadData.equals("")) {
					JSONObject jo = new JSONObject(payloadData);
					int deviceId = jo.getInt("id");
					String deviceName = jo.getString("name");
					int key = jo.getInt("key");
					String keyName = jo.getString("key_name");
					String icon = jo.getString("icon");

					// Update underlying data
					List<DeviceInfo> deviceList = AppState.controller.deviceStore.getDeviceList();
					// The shared list must be non-null here, or the catch below handles it. Only
					// the first device with a matching id is changed, and a key outside 1 to 4
					// updates the name but no key slot.
					int len = deviceList.size();
					for (int i=0; i<len; i++) {
						DeviceInfo di = deviceList.get(i);
						if (di.deviceId==deviceId) {
							di.name = deviceName;
							switch (key) {
							case 1:
								di.buttonName1 = keyName;
								di.imageName1 = icon;
								break;
							case 2:
								di.buttonName2 = keyName;
								di.imageName2 = icon;
								break;
							case 3:
								di.buttonName3 = keyName;
								di.imageName3 = icon;
								break;
							case 4:
								di.buttonName4 = keyName;
								di.imageName4 = icon;
								break;
							}
							break;
						}
					}
					// Refresh the current room list
					this.reload();

					// On success a positive msgId is still shown as a message, after the list
					// is refreshed.
					if (msgId>0) {
						UiLayoutHelper.showToast(context, StringLookup.getString(msgId), 0);
					}
				}					
			}
			else {
				// If output error, show toast
				UiLayoutHelper.showToast(context, StringLookup.getString(msgId), 0);
			}
		}
		catch(Exception e) {
			Log.e(logTag, e.toString());
			// Any failure, such as a bad cast of m.obj, a missing JSON field or a null list, shows
			// the message for code 36.
			UiLayoutHelper.showToast(context, StringLookup.getString(36), 0);
		}

		// Runs after both the try and the catch paths, so progress is hidden whatever the outcome.
		OverlayManager.hideProgress();
	}
	
	/**
	 * Handle associate device result
	 * @param m
	 */
	public void handleAssociateResult(Message m) {
		try {
			int ret = m.arg1;
			int msgId = m.arg2;
			
			String[] texts = (String[]) m.obj;
			String payloadData = texts[0];
			
			if (ret==0) {
				if (payloadData!=null && !payloadData.equals("")) {
					JSONObject jo = new JSONObject(payloadData);
					int deviceId = jo.getInt("id");
					int key = jo.getInt("key");
					int linkedId = jo.getInt("link_id");
					int linkedKey = jo.getInt("link_key");
					
					// Update underlying device list
					DeviceInfo di = null;
					// If no device has a matching id, di stays null and is passed as null to
					// notifyAssociated.
					List<DeviceInfo> deviceList = AppState.controller.deviceStore.getDeviceList();
					int len = deviceList.size();
					for (int i=0; i<len; i++) {
						DeviceInfo item = deviceList.get(i);
						if (item.deviceId!=deviceId) continue;
						di = item;

						if (key==1) {
							di.linkDeviceId1 = linkedId;
							di.linkKey1 = linkedKey;
						}
						else if (key==2) {
							di.linkDeviceId2 = linkedId;
							di.linkKey2 = linkedKey;
						}
						else if (key==3) {
							di.linkDeviceId3 = linkedId;
							di.linkKey3 = linkedKey;
						}
						else if (key==4) {
							di.linkDeviceId4 = linkedId;
							di.linkKey4 = linkedKey;
						}
						break;
					}
					
					// Also update the controller list
					AppState.controller.deviceStore.rebuildLinkMap();
					                
					// Refresh the current room list
					this.reload();
					
					if (msgId>0) {
						UiLayoutHelper.showToast(context, StringLookup.getString(msgId), 0);
						// notifyAssociated is called only when msgId is positive.
						AppState.controller.notifyAssociated(di);
					}
				}
			}
			else {
				// If output error, show toast
				UiLayoutHelper.showToast(context, StringLookup.getString(msgId), 0);
			}
		}
		catch (Exception e) {
			Log.e(logTag, e.toString());
			UiLayoutHelper.showToast(context, StringLookup.getString(36), 0);
		}
		
		OverlayManager.hideProgress();
	}
	
	/**
	 * Handle cancel associate result
	 * @param m
	 */
	public void handleCancelAssociateResult(Message m) {
		try {
			int ret = m.arg1;
			int msgId = m.arg2;
			
			String[] texts = (String[]) m.obj;
			String payloadData = texts[0];
			
			if (ret==0) {
				if (payloadData!=null && !payloadData.equals("")) {
					JSONObject jo = new JSONObject(payloadData);
					int deviceId = jo.getInt("id");
					int key = jo.getInt("key");
					int linkedId = jo.getInt("link_id");
					int linkedKey = jo.getInt("link_key");

					// Update underlying device list
					DeviceInfo di = null;
					// This is the same update as in handleAssociateResult: link_id and link_key
					// are written exactly as the reply gives them.
					List<DeviceInfo> deviceList = AppState.controller.deviceStore.getDeviceList();
					int len = deviceList.size();
					for (int i=0; i<len; i++) {
						DeviceInfo item = deviceList.get(i);
						if (item.deviceId!=deviceId) continue;
						di = item;

						if (key==1) {
							di.linkDeviceId1 = linkedId;
							di.linkKey1 = linkedKey;
						}
						else if (key==2) {
							di.linkDeviceId2 = linkedId;
							di.linkKey2 = linkedKey;
						}
						else if (key==3) {
							di.linkDeviceId3 = linkedId;
							di.linkKey3 = linkedKey;
						}
						else if (key==4) {
							di.linkDeviceId4 = linkedId;
							di.linkKey4 = linkedKey;
						}
						break;
					}
					
					// Also update the controller list
					AppState.controller.deviceStore.rebuildLinkMap();

					// Refresh the current room list
					this.reload();
					
					if (msgId>0) {
						UiLayoutHelper.showToast(context, StringLookup.getString(msgId), 0);
						// notifyCancelled is called only when msgId is positive, and it may
						// receive null if no device matched.
						AppState.controller.notifyCancelled(di);
					}
				}
			}
			else {
				// If output error, show toast
				UiLayoutHelper.showToast(context, StringLookup.getString(msgId), 0);
			}
		}
		catch (Exception e) {
			Log.e(logTag, e.toString());
			UiLayoutHelper.showToast(context, StringLookup.getString(36), 0);
		}
		
		OverlayManager.hideProgress();
	}
	
	/**
	 * Modify the room device info (name and image)
	 * 
	 * @param deviceId
	 * @param deviceName
	 * @param buttonId
	 * @param buttonName
	 * @param buttonIcon
	 */
	public void modifyRoomDevice(int deviceId, String deviceName, int buttonId, String buttonName, String buttonIcon) {
		// Clear cache
		this.clearDeviceCache();
		
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// The token is AppState.userId, passwordMd5 and session joined by ';', encoded by
		// cipher, then hex-encoded. Values "a", 3 and 7 give the plain text "a;3;7". Every
		// request in these controllers builds it the same way.
		String encodeToken = AppState.cipher.encrypt((AppState.userId + ";" + AppState.passwordMd5 + ";" + AppState.session));
		encodeToken = HexCodec.toHex(encodeToken);

		BasicNameValuePair token = new BasicNameValuePair("token", encodeToken);
		// Integer values are sent as decimal text.
		BasicNameValuePair deviceIdPairs = new BasicNameValuePair("device_id", deviceId+"");
		BasicNameValuePair deviceNamePairs = new BasicNameValuePair("device_name", deviceName);
		BasicNameValuePair buttonIdPairs = new BasicNameValuePair("button_id", buttonId+"");
		BasicNameValuePair buttonNamePairs = new BasicNameValuePair("button_name", buttonName);
		BasicNameValuePair iconPairs = new BasicNameValuePair("button_icon", buttonIcon);
		
		params.add(token);
		params.add(deviceIdPairs);
		params.add(deviceNamePairs);
		params.add(buttonIdPairs);
		params.add(buttonNamePairs);
		params.add(iconPairs);

		// No progress is shown before this request, but handleModifyResult hides progress.
		RequestDispatcher.request(handler, 16, "modify_room_device.php", params);
	}

	/**
	 * When the underlying device list changes, call this function to update the UI
	 */
	public void reload() {
		try {
			// Any exception from refreshDeviceList is caught here and shown as the code 36
			// message, so callers never see it. Progress is always hidden afterwards.
			this.refreshDeviceList();
		}
		catch (Exception e) {
			Log.e(logTag, e.toString());
			UiLayoutHelper.showToast(context, StringLookup.getString(36), 0);
		}
		
		OverlayManager.hideProgress();
	} 
	
	/**
	 * To reflect the change on UI
	 * 
	 * @param deviceId
	 * @param buttonId
	 * @param buttonName
	 */
	public void updateButtonLabel(int deviceId, int buttonId, String buttonName) {
		// Only the first device with a matching id is changed. Other button ids change nothing,
		// but the view is still reloaded.
		List<DeviceInfo> deviceList = AppState.controller.deviceStore.getDeviceList();
		int len = deviceList.size();
		for (int i=0; i<len; i++) {
			DeviceInfo di = deviceList.get(i);
			if (di.deviceId != deviceId) continue;
			
			switch (buttonId) {
			case 1:
				di.buttonName1 = buttonName;
				break;
			case 2:
				di.buttonName2 = buttonName;
				break;
			case 3:
				di.buttonName3 = buttonName;
				break;
			case 4:
				di.buttonName4 = buttonName;
				break;
			case 5:
				di.buttonName1 = buttonName;
				break;
			}
			break;
		}
		
		this.reload();
	}
	
	/**
	 * Refresh the device list
	 */
	public void refreshDeviceList() {
		List<DeviceInfo> deviceList = AppState.controller.deviceStore.getDeviceList();
		// count stays 0 when the shared list is null, so the empty flag is set and the adapter
		// keeps its previous items.
		int count = 0;
		if (deviceList!=null) {
			int deviceSize = deviceList.size();
			List<DeviceInfo> roomList = new ArrayList<DeviceInfo>();
			for (int i=0; i<deviceSize; i++) {
				DeviceInfo d = deviceList.get(i);
				// Devices are matched by their roomId and keep the order of the
				// shared list.
				if (d.roomId==roomId) {
					roomList.add(d);
					count++;
				}
			}
			if (adapter!=null) adapter.setItems(roomList);
		}

		if (count<1) {
			AppState.controller.setDeviceListEmpty(true);
		}
		else {
			AppState.controller.setDeviceListEmpty(false);
		}
	}
	
	/**
	 * Associate a device
	 * 
	 * @param deviceId
	 * @param keyId
	 * @param linkedId
	 * @param linkedKey
	 */
	public void associateDevice(int deviceId, int keyId, int linkedId, int linkedKey) {
		// Progress is shown before the request, and handleAssociateResult hides it.
		OverlayManager.beginProgress(1, 3, 0, -1, -1);
		
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String encodeToken = AppState.cipher.encrypt((AppState.userId + ";" + AppState.passwordMd5 + ";" + AppState.session));
		encodeToken = HexCodec.toHex(encodeToken);
		
		BasicNameValuePair token = new BasicNameValuePair("token", encodeToken);
		BasicNameValuePair deviceIdPairs = new BasicNameValuePair("select_device", deviceId+"");
		BasicNameValuePair keyIdPairs = new BasicNameValuePair("select_button", keyId+"");
		BasicNameValuePair linkedIdPairs = new BasicNameValuePair("asso_device", linkedId+"");
		BasicNameValuePair linkedKeyPairs = new BasicNameValuePair("asso_button", linkedKey+"");
		
		params.add(token);
		params.add(deviceIdPairs);
		params.add(keyIdPairs);
		params.add(linkedIdPairs);
		params.add(linkedKeyPairs);
		
		RequestDispatcher.request(handler, 17, "associate_device.php", params);
	}
	
	/**
	 * Save timer data on server
	 * 
	 * @param deviceId
	 * @param buttonId
	 * @param timerData
	 */
	public void saveTimerData(int deviceId, int buttonId, String timerData) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String encodeToken = AppState.cipher.encrypt((AppState.userId + ";" + AppState.passwordMd5 + ";" + AppState.session));
		encodeToken = HexCodec.toHex(encodeToken);
		
		BasicNameValuePair token = new BasicNameValuePair("token", encodeToken);
		BasicNameValuePair deviceIdPairs = new BasicNameValuePair("host_id", deviceId+"");
		BasicNameValuePair keyIdPairs = new BasicNameValuePair("key_id", buttonId+"");
		// A null timerData is sent as the text "null", because string concatenation turns null
		// into "null".
		BasicNameValuePair timerPairs = new BasicNameValuePair("timer_data", timerData+"");
		
		params.add(token);
		params.add(deviceIdPairs);
		params.add(keyIdPairs);
		params.add(timerPairs);

		// No progress is shown for this request.
		RequestDispatcher.request(handler, 9, "save_timer_data.php", params);
	}
	
	/**
	 * Cancel an associated device
	 * 
	 * @param deviceId
	 * @param keyId
	 */
	public void cancelAssociateDevice(int deviceId, int keyId) {
		OverlayManager.beginProgress(1, 3, 0, -1, -1);

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String encodeToken = AppState.cipher.encrypt((AppState.userId + ";" + AppState.passwordMd5 + ";" + AppState.session));
		encodeToken = HexCodec.toHex(encodeToken);
		
		BasicNameValuePair token = new BasicNameValuePair("token", encodeToken);
		BasicNameValuePair deviceIdPairs = new BasicNameValuePair("device_id", deviceId+"");
		BasicNameValuePair keyIdPairs = new BasicNameValuePair("button_id", keyId+"");
		
		params.add(token);
		params.add(deviceIdPairs);
		params.add(keyIdPairs);

		RequestDispatcher.request(handler, 18, "cancel_associate_device.php", params);
	}
	
	/**
	 * Tell the adapter to clear its items
	 */
	public void notifyAdapter() {
		// Clears only the adapter. The shared list and roomId are unchanged.
		if (adapter!=null) adapter.clearItems();
	}
}
