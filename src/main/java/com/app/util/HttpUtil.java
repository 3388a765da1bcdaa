/*
 * Sends blocking HTTP requests through one shared DefaultHttpClient that is created on first use.
 * fetchText sends a GET and postText a form-encoded POST; both return an Item with the status code
 * and, on status 200, the body text. fetchBitmap decodes a 200 response into a Bitmap. All three
 * methods are static synchronized, so requests run one at a time, and that lock also guards the
 * lazy creation of client. On other statuses the entity is consumed so the connection can be
 * reused. I/O errors are logged, and whatever was filled in so far is returned.
 */
package com.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.app.model.Item;
import com.renrolin.UiLayoutHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	
	public static HttpClient client;
	
	public static synchronized Item fetchText(String url) {
		Item item = new Item();
		HttpGet get = new HttpGet(url);
		get.getParams().getParameter("true");
		if (client  == null) {
			client = new DefaultHttpClient();
		}
		try {
			HttpResponse response = client.execute(get);
			// status is set before the body is read, so it survives an IOException raised while
			// reading.
			item.status = response.getStatusLine().getStatusCode();
			if (item.status == 200) {
				InputStream inputStream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
				// readLine drops line endings, so the lines are joined with no separator. The
				// reader also uses the platform default charset.
				String data = "";
				while (true) {
					String line = reader.readLine();
					if (line != null) {
						data += line;
					}else {
						break;
					}
				}
				
				inputStream.close();
				reader.close();		
				item.body = UiLayoutHelper.stripBom(data);
			} else {
				EntityUtils.consume(response.getEntity());
			}
		} catch (ClientProtocolException e) {
			Log.e("HttpUtil", "Error=" + e.toString());
		} catch (IOException e) {
			Log.e("HttpUtil", "Error=" + e.toString());
		}
		
		return item;
	}
	
	public static synchronized Item postText(String url, List params) {
		Item item = new Item();
		HttpPost post = new HttpPost(url);
		try {
			// If encoding fails, the entity stays unset and the POST is still sent.
			post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			Log.e("HttpUtil", "Error=" + e1.toString());
		}
		if (client  == null)
			client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(post);
			item.status = response.getStatusLine().getStatusCode();
			if (item.status == 200) {
				InputStream inputStream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));				
				String data = "";
				while (true) {
					String line = reader.readLine();
					if (line != null) {
						data += line;
					}else {
						break;
					}
				}
				
				inputStream.close();
				reader.close();				
				item.body = UiLayoutHelper.stripBom(data);
			} else {
				EntityUtils.consume(response.getEntity());
			}
		} catch (ClientProtocolException e) {
			Log.e("HttpUtil", "Error=" + e.toString());
		} catch (IOException e) {
			Log.e("HttpUtil", "Error=" + e.toString());
		}
		
		return item;
	}
	
	public static synchronized Bitmap fetchBitmap(String url) {
		Bitmap bitmap = null;		
		HttpGet get = new HttpGet(url);
		get.getParams().getParameter("true");
		if (client  == null) {
			client = new DefaultHttpClient();
		}
		try {
			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == 200) {
				InputStream inputStream = response.getEntity().getContent();
				// decodeStream returns null for bytes that are not an image, so null covers that
				// case, non-200 responses and errors.
				bitmap = BitmapFactory.decodeStream(inputStream);
				inputStream.close();
			} else {
				EntityUtils.consume(response.getEntity());
			}
		} catch (ClientProtocolException e) {
			Log.e("HttpUtil", "Error=" + e.toString());
		} catch (IOException e) {
			Log.e("HttpUtil", "Error=" + e.toString());
		}
		
		return bitmap;
	}
}
