package com.lorvotra.iot.makegood.netconfig;

import android.os.Handler;

import com.app.model.Item;
import com.app.util.HttpUtil;
import com.lorvotra.iot.makegood.AppState;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts form requests to the server and hands the reply to a handler. The server answers with
 * one JSON object {"ret": int, "msg_id": int, "data": value}; the handler gets what = the request
 * type, arg1 = ret, arg2 = msg_id and obj = String[]{data as text}, "" when data is absent. No
 * reply, a status other than 200 or any other body give arg1 -1 and arg2 36 ("Network connection
 * error.").
 */
public class RequestDispatcher {
	/**
	 * Counted up by every request; the result handlers set it back to 0.
	 */
	public static int pendingRequests = 0;
	/**
	 * One background thread runs the requests in turn: HttpUtil's one client serves one request
	 * at a time.
	 */
	private static final ExecutorService worker = Executors.newSingleThreadExecutor();

	/**
	 * The base address: the system property makegood.server when it is set, else the first field
	 * of the config.
	 */
	public static String serverAddress() {
		String base = System.getProperty("makegood.server");
		return base != null ? base : AppState.configParts[0];
	}

	/**
	 * name is only the file name, e.g. "login.php".
	 */
	public static void request(final Handler handler, final int type, final String name,
			final List params) {
		pendingRequests++;
		worker.execute(new Runnable() {
			public void run() {
				Item reply = HttpUtil.postText(serverAddress() + name, params);
				int ret = -1;
				int msgId = 36;
				String data = "";
				if (reply.status == 200) {
					try {
						JSONObject json = new JSONObject(reply.body);
						int code = json.getInt("ret");
						int id = json.getInt("msg_id");
						Object value = json.opt("data");
						ret = code;
						msgId = id;
						if (value != null && value != JSONObject.NULL) {
							data = value.toString();
						}
					} catch (JSONException e) {
						// not the reply object: ret and msgId stay -1 and 36
					}
				}
				handler.sendMessage(handler.obtainMessage(type, ret, msgId, new String[] { data }));
			}
		});
	}
}
