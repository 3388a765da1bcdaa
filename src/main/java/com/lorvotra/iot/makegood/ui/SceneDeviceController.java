/*
 * Shows the devices of one scene and saves that scene's device settings. loadSceneDevices records
 * the scene in sceneId, shows any cached reply for it at once, and always asks
 * scene_device_list.php for a fresh list. handleSceneDeviceResult caches that reply under the
 * recorded sceneId and parses it into the adapter. saveSceneDevices blanks the scene's cache and
 * posts the data. handleSaveResult then only reports the outcome and asks the app controller to
 * refresh the display. parseSceneDevices also sets the app controller's empty-list flag from the
 * device count.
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
import com.lorvotra.iot.makegood.adapter.RoomDeviceAdapter3;
import com.lorvotra.iot.makegood.model.DeviceInfo;
import com.lorvotra.iot.makegood.netconfig.RequestDispatcher;
import com.lorvotra.iot.makegood.strings.StringLookup;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SceneDeviceController {
	private final String logTag = "SceneDeviceClass";
	private Context context;
	private Handler handler;
	private RoomDeviceAdapter3 adapter;
	private String cacheKey = "scene_device_list";
	/**
	 * Holds the scene of the latest loadSceneDevices call. A list reply is cached under this
	 * value, not under the scene it was requested for, and only when the value is above 0.
	 */
	private int sceneId = 0;
	
	public SceneDeviceController(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		
		List<DeviceInfo> list = new ArrayList<DeviceInfo>();
		adapter = new RoomDeviceAdapter3(this.context, list);
	}
	
	/**
	 * Save scene device cache
	 * @param s
	 */
	private void saveSceneDeviceCache(String s, int sceneId) {
		// Scene 5 with AppState.userId "x" gives "scene_device_list_x_scene_5".
		Prefs.saveString(cacheKey+"_"+AppState.userId+"_scene_"+sceneId, s);
	}
	
	/**
	 * Load scene device cache
	 * @return String
	 */
	private String loadSceneDeviceCache(int sceneId) {
		return Prefs.getString(cacheKey+"_"+AppState.userId+"_scene_"+sceneId, "");
	}
	
	/**
	 * Clear scene device cache
	 */
	private void clearSceneDeviceCache(int sceneId) {
		Prefs.saveString(cacheKey+"_"+AppState.userId+"_scene_"+sceneId, "");
	}
	
	/**
	 * Get the RoomDeviceAdapter3
	 * @return RoomDeviceAdapter3
	 */
	public RoomDeviceAdapter3 getAdapter() {
		return adapter;
	}
	
	/**
	 * Load devices for scene
	 * @param sceneId
	 */
	public void loadSceneDevices(int sceneId) {
		this.sceneId = sceneId;
		
		OverlayManager.showProgress(1, -1, -1);
		// A cached list shows at once; a cached value that fails to parse is only logged.
		String cacheStr = this.loadSceneDeviceCache(sceneId);
		try {
			if (!cacheStr.equals("")) this.parseSceneDevices(cacheStr);
		}
		catch (Exception e) {
			Log.e(logTag, e.toString());
		}
		
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String encodeToken = AppState.cipher.encrypt((AppState.userId + ";" + AppState.passwordMd5 + ";" + AppState.session));
		encodeToken = HexCodec.toHex(encodeToken);
        BasicNameValuePair token = new BasicNameValuePair("token", encodeToken);
        BasicNameValuePair sceneIdPairs = new BasicNameValuePair("scene_id", sceneId+"");
        
        params.add(token);
        params.add(sceneIdPairs);

		// The request is sent even when the cache parsed, so the cached list shows only until the
		// server reply replaces it.
		RequestDispatcher.request(handler, 8, "scene_device_list.php", params);
	}
	
	/**
	 * Save scene data
	 * 
	 * @param sceneId
	 * @param data
	 */
	public void saveSceneDevices(int sceneId, String data) {
		OverlayManager.showProgress(0, -1, -1);

		// Only the cache of the given sceneId is blanked. this.sceneId is left unchanged.
		this.clearSceneDeviceCache(sceneId);
		
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String encodeToken = AppState.cipher.encrypt((AppState.userId + ";" + AppState.passwordMd5 + ";" + AppState.session));
		encodeToken = HexCodec.toHex(encodeToken);
        BasicNameValuePair token = new BasicNameValuePair("token", encodeToken);
        BasicNameValuePair sceneIdPairs = new BasicNameValuePair("scene_id", sceneId+"");
        // The expression data+"" turns a null data into the text "null" rather than sending a null
        // value.
        BasicNameValuePair sceneDataPairs = new BasicNameValuePair("scene_data", data+"");
        
        params.add(token);
        params.add(sceneIdPairs);
        params.add(sceneDataPairs);

		RequestDispatcher.request(handler, 14, "save_scene_device_data.php", params);
	}
	
	/**
	 * Handle scene device list result
	 * @param m
	 */
	public void handleSceneDeviceResult(Message m) {
		try {
			int ret = m.arg1;
			int msgId = m.arg2;
			
			String[] texts = (String[]) m.obj;
			String payloadData = texts[0];
			
			if (ret==0) {
				// On success the reply is cached before it is parsed, so the next loadSceneDevices
				// for this scene shows it. An empty payload leaves both the cache and the adapter
				// as they were.
				if (payloadData!=null && !payloadData.equals("")) {
					// Save cache
					if (this.sceneId>0) saveSceneDeviceCache(payloadData, this.sceneId);
					// Update UI
					this.parseSceneDevices(payloadData);
				}					
			}
			else {
				// If output error, show toast
				UiLayoutHelper.showToast(context, StringLookup.getString(msgId), 0);
			}
		}
		catch (Exception e) {
			// A bad Message or unparsable JSON shows message 36. Progress is hidden after the try
			// on every path.
			Log.e(logTag, e.toString());
			UiLayoutHelper.showToast(context, StringLookup.getString(36), 0);
		}
		
		OverlayManager.hideProgress();
	}
	
	/**
	 * Handle scene data save result
	 * @param m
	 */
	public void handleSaveResult(Message m) {
		try {
			int ret = m.arg1;
			int msgId = m.arg2;
			
			String[] texts = (String[]) m.obj;
			String payloadData = texts[0];
			
			if (ret==0) {
				// A success shows a message only for a positive msgId. The reply payload is not
				// read.
				if (msgId>0) {
					UiLayoutHelper.showToast(context, StringLookup.getString(msgId), 0);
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
		// refreshDisplay runs after every save reply, whether it is a success, an error or an
		// exception.
		AppState.controller.refreshDisplay();
	}
	
	/**
	 * Parse devices for a scene
	 * @param s
	 * @throws JSONException
	 */
	public void parseSceneDevices(String s) throws JSONException {
		// Each element must be a JSON object with every key read below. One missing key throws
		// JSONException and leaves the adapter and the empty flag unchanged. For example, an array
		// of two valid devices sets the adapter to those two and the flag to false.
		JSONArray ja = new JSONArray(s);
		int len = ja.length();
		
		List<DeviceInfo> deviceList = new ArrayList<DeviceInfo>();
		for (int i=0; i<len; i++) {
			JSONObject jo = (JSONObject)ja.get(i);
			DeviceInfo di = new DeviceInfo();
			di.deviceId = jo.getInt("id");
			di.name = jo.getString("name");
			di.icon = jo.getString("icon");
			di.type = jo.getInt("type");
			di.buttonName1 = jo.getString("key1");
			di.buttonName2 = jo.getString("key2");
			di.buttonName3 = jo.getString("key3");
			di.buttonName4 = jo.getString("key4");
			di.imageName1 = jo.getString("icon1");
			di.imageName2 = jo.getString("icon2");
			di.imageName3 = jo.getString("icon3");
			di.imageName4 = jo.getString("icon4");
			di.roomId = jo.getInt("room_id");
			di.roomName = jo.getString("room_name");
			di.selected = jo.getInt("enable");

			// Store the state
			int sw1 = jo.getInt("sw1");
			int sw2 = jo.getInt("sw2");
			int sw3 = jo.getInt("sw3");
			int sw4 = jo.getInt("sw4");
			// The values sw1 to sw4 fill switchStates indexes 0 to 3 in order, so sw3 goes to
			// index 2.
			di.switchStates[0] = sw1;
			di.switchStates[1] = sw2;
			di.switchStates[2] = sw3;
			di.switchStates[3] = sw4;
			
			deviceList.add(di);
		}
		
		// The adapter is given a new list even when len is 0, so an empty array clears it.
		if (adapter!=null) adapter.setItems(deviceList);
		
		// The flag follows the array length: [] sets it true, and any device sets it false.
		if (len<1) {
			AppState.controller.setSceneDeviceListEmpty(true);
		}
		else {
			AppState.controller.setSceneDeviceListEmpty(false);
		}
	}
}
