/*
 * Keeps the scene list adapter in step with the server's scene list for the signed-in user.
 * loadScenes either parses the cached reply or requests scene_list.php. addScene, deleteScene and
 * modifyScene blank the cache and then send their change with the same request code 4.
 * handleSceneResult treats any non-empty success reply as the full scene list: it shows a message,
 * caches the reply, parses it into the adapter and resets the panel and fade state. A change
 * therefore leaves the cache empty until its own reply arrives, and until then the next loadScenes
 * goes to the server.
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
import com.lorvotra.iot.makegood.adapter.SceneListAdapter;
import com.lorvotra.iot.makegood.animation.FadeController;
import com.lorvotra.iot.makegood.bitmap.BitmapHelper;
import com.lorvotra.iot.makegood.model.ApInfo;
import com.lorvotra.iot.makegood.netconfig.RequestDispatcher;
import com.lorvotra.iot.makegood.strings.StringLookup;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the scene list. The raw JSON reply is cached in Prefs under a key that includes
 * AppState.userId, and loadScenes reuses it until a change clears it.
 */
public class SceneController {
	private final String logTag = "SceneClass";
	private Context context;
	private Handler handler;
	private SceneListAdapter adapter;
	private String cacheKey = "scene_list";
	
	private boolean loading = false;

	public SceneController(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		
		// Blanking the cache here makes the first loadScenes after construction request the list
		// from the server instead of reusing a reply saved earlier.
		this.clearSceneCache();
		
		List<ApInfo> scenes = new ArrayList<ApInfo>();
		adapter = new SceneListAdapter(this.context, scenes);
	}
	
	/**
	 * Save scene cache
	 * @param s
	 */
	private void saveSceneCache(String s) {
		// With AppState.userId "x" the key is "scene_list_x".
		Prefs.saveString(cacheKey+"_"+AppState.userId, s);
	}
	
	/**
	 * Load scene cache
	 * @return String
	 */
	private String loadSceneCache() {
		return Prefs.getString(cacheKey+"_"+AppState.userId, "");
	}
	
	/**
	 * Clear scene cache
	 */
	private void clearSceneCache() {
		Prefs.saveString(cacheKey+"_"+AppState.userId, "");
	}
	
	/**
	 * Get the SceneListAdapter
	 * @return SceneListAdapter
	 */
	public SceneListAdapter getAdapter() {
		return adapter;
	}
	
	/**
	 * Load the scene list from cache, or request it from server when there is none
	 */
	public void loadScenes() {
		String cacheStr = this.loadSceneCache();
		// Both null and the empty string count as no cache, and the empty string is also what
		// clearSceneCache writes.
		if (cacheStr==null || cacheStr.equals("")) {
			OverlayManager.showProgress(1, -1, -1);

			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			String encodeToken = AppState.cipher.encrypt((AppState.userId + ";" + AppState.passwordMd5 + ";" + AppState.session));
			encodeToken = HexCodec.toHex(encodeToken);
			BasicNameValuePair token = new BasicNameValuePair("token", encodeToken);
			params.add(token);

			// Request code 4 is also used by addScene, deleteScene and modifyScene.
			RequestDispatcher.request(handler, 4, "scene_list.php", params);
		}
		else {
			try {
				this.parseScenes(cacheStr);
			}
			catch (Exception e) {
				// A cached value that fails to parse is only logged. No request is sent, and the
				// adapter keeps its previous scenes.
				Log.e(logTag, e.toString());
			}
		}
	}
	
	/**
	 * Add a scene on server
	 * 
	 * @param name
	 * @param icon
	 */
	public void addScene(String name, String icon) {
		OverlayManager.showProgress(1, -1, -1);

		// Blanking the cache first means a later loadScenes goes to the server if this change's
		// reply is empty or never arrives.
		this.clearSceneCache();
		
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String encodeToken = AppState.cipher.encrypt((AppState.userId + ";" + AppState.passwordMd5 + ";" + AppState.session));
		encodeToken = HexCodec.toHex(encodeToken);

		BasicNameValuePair token = new BasicNameValuePair("token", encodeToken);
		BasicNameValuePair sceneName = new BasicNameValuePair("scene_name", name);
		BasicNameValuePair sceneIcon = new BasicNameValuePair("scene_icon", icon);
		
		params.add(token);
		params.add(sceneName);
		params.add(sceneIcon);

		RequestDispatcher.request(handler, 4, "add_scene.php", params);
	}
	
	/**
	 * Parse scene list
	 * 
	 * @param s
	 * @throws JSONException
	 */
	public void parseScenes(String s) throws JSONException {
		// The input must be a JSON array of objects, each with id, name and icon. A missing key or
		// a non-object element throws before the adapter is touched. For example,
		// [{"id":2,"name":"Hall","icon":"h"}] gives one ApInfo with id 2 and imageName "h".
		JSONArray ja = new JSONArray(s);
		int len = ja.length();
		
		List<ApInfo> scenes = new ArrayList<ApInfo>();
		for (int i=0; i<len; i++) {
			JSONObject o = (JSONObject)ja.get(i);
			ApInfo si = new ApInfo();
			si.id = o.getInt("id");
			si.name = o.getString("name");
			si.imageName = o.getString("icon");
			scenes.add(si);
		}
		
		// The adapter gets a new list that replaces all earlier scenes, even when the array is
		// empty.
		if (adapter!=null) adapter.setScenes(scenes);
	}
	
	/**
	 * Handle scene result
	 * @param m
	 */
	public void handleSceneResult(Message m) {
		try {
			int ret = m.arg1;
			int msgId = m.arg2;
			
			String[] texts = (String[]) m.obj;
			String payloadData = texts[0];
			
			// ret 0 marks success. A success with an empty payload only hides the progress overlay
			// and shows no message.
			if (ret==0) {
				if (payloadData!=null && !payloadData.equals("")) {
					// If success
					if (msgId>0) {
						UiLayoutHelper.showToast(context, StringLookup.getString(msgId), 0);
					}
					
					// Save to cache
					this.saveSceneCache(payloadData);

					// Parse the data
					this.parseScenes(payloadData);

					/// Reset flags
					UiLayoutHelper.leftPanelDragEnabled = true;
					// These fades run only after the reply has parsed. If parseScenes throws, the
					// catch hides progress and shows message 36, and the fades do not run.
					FadeController.fadeOut(2);
					FadeController.fadeOut(1);
				}
				OverlayManager.hideProgress();
			}
			else {
				// If output error, show toast
				OverlayManager.hideProgress();
				UiLayoutHelper.showToast(context, StringLookup.getString(msgId), 0);
			}
		}
		catch (Exception e) {
			// Any failure, such as an obj that is not a String array or JSON that does not parse,
			// hides progress and shows message 36.
			Log.e(logTag, e.toString());
			OverlayManager.hideProgress();
			UiLayoutHelper.showToast(context, StringLookup.getString(36), 0);
		}
	}
	
	/**
	 * Delete scene
	 * 
	 * @param sceneId
	 * @param name
	 */
	public void deleteScene(int sceneId, String name) {
		OverlayManager.showProgress(1, -1, -1);

		this.clearSceneCache();
		// The image is deleted by scene name before the request is sent, so it is removed even if
		// the server later refuses the delete.
		BitmapHelper.deleteImage("scene_images", name);
		
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String encodeToken = AppState.cipher.encrypt((AppState.userId + ";" + AppState.passwordMd5 + ";" + AppState.session));
		encodeToken = HexCodec.toHex(encodeToken);
        BasicNameValuePair token = new BasicNameValuePair("token", encodeToken);
        BasicNameValuePair sceneIdPairs = new BasicNameValuePair("scene_id", sceneId+"");
        
        params.add(token);
        params.add(sceneIdPairs);

		RequestDispatcher.request(handler, 4, "delete_scene.php", params);
	}
	
	/**
	 * Modify scene
	 * 
	 * @param sceneId
	 * @param sceneName
	 * @param sceneIcon
	 */
	public void modifyScene(int sceneId, String sceneName, String sceneIcon) {
		OverlayManager.showProgress(1, -1, -1);
		
		this.clearSceneCache();

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String encodeToken = AppState.cipher.encrypt((AppState.userId + ";" + AppState.passwordMd5 + ";" + AppState.session));
		encodeToken = HexCodec.toHex(encodeToken);

		BasicNameValuePair token = new BasicNameValuePair("token", encodeToken);
		BasicNameValuePair sceneIdPairs = new BasicNameValuePair("scene_id", sceneId+"");
		BasicNameValuePair sceneNamePairs = new BasicNameValuePair("scene_name", sceneName);
		BasicNameValuePair sceneIconPairs = new BasicNameValuePair("scene_icon", sceneIcon);
		
		params.add(token);
		params.add(sceneIdPairs);
		params.add(sceneNamePairs);
		params.add(sceneIconPairs);

		RequestDispatcher.request(handler, 4, "modify_scene.php", params);		
	}
}
