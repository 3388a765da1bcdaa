/*
 * Keeps one static SharedPreferences handle for the whole app. init stores the Context and picks
 * the file mode, open binds the named file, and the save and get methods write or read it. Calls
 * must come in that order: until open succeeds, saves are dropped and gets return the caller's
 * default.
 */
package com.app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class Prefs {
	private static SharedPreferences prefs;
	private static Context context;
	private static int mode = Context.MODE_PRIVATE;
	
	public static void init(Context cxt) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// The multi-process mode is chosen only on API 11 and later; older devices keep
			// MODE_PRIVATE.
			mode = Context.MODE_MULTI_PROCESS;
		}
		context = cxt;
	}
	
	public static void open(String name) {
		if (context != null)
			prefs = context.getSharedPreferences(name, mode);
	}
	
	public static void saveInt(String name, int value) {
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(name, value);
			// commit writes synchronously, so the value is on disk when the method returns.
			editor.commit();
		}
	}
	
	public static void saveString(String name, String value) {
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(name, value);
			editor.commit();
		}
	}
	
	public static int getInt(String name, int value) {
		if (prefs != null)
			return prefs.getInt(name, value);
		else
			return value;
	}
	
	public static String getString(String name, String value) {
		if (prefs != null)
			return prefs.getString(name, value);
		else
			return value;
	}
}
