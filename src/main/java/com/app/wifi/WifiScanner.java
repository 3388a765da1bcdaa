/*
 * Reads Wi-Fi scan results and the current SSID from the system WifiManager. scanWifi asks for a
 * new scan but returns the results already cached, because startScan does not wait.
 * filterUniqueSsid keeps the first result for each non-empty SSID, in input order.
 */
package com.app.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WifiScanner {
	public static int statusOn = 1;
	public static int statusOff = 0;

	public static List scanWifi(Context ctx) {

		WifiManager wifiManager = (WifiManager) ctx
				.getSystemService(Context.WIFI_SERVICE);
		wifiManager.startScan();
		return wifiManager.getScanResults();
	}

	public static List filterUniqueSsid(List scanResults) {
		List uniqueResults = new ArrayList<ScanResult>();
		Iterator<ScanResult> itr = scanResults.iterator();
		while (itr.hasNext()) {
			ScanResult result = itr.next();
			if(TextUtils.isEmpty(result.SSID)) continue;
			// containsSsid walks the kept list, so this is quadratic; for SSIDs A, B, A the output
			// is A, B, with the first A kept.
			if(containsSsid(uniqueResults,result.SSID)) continue;
			uniqueResults.add(result);
		}

		return uniqueResults;

	}

	private static boolean containsSsid(List results,String ssid) {
		Iterator<ScanResult> itr = results.iterator();
		while(itr.hasNext()){
			ScanResult result=itr.next();
			if(TextUtils.isEmpty(result.SSID)) continue;
			if(result.SSID.equals(ssid)) return true;			
		}

		return false;
	}
	
	public static String getCurrentSsid(Context context) {
        String ssid = null;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        ssid = info.getSSID();
        // Newer platforms wrap the SSID in double quotes
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Example: "home" becomes home; an SSID lacking either quote is returned unchanged.
            if (ssid.startsWith("\"") && ssid.endsWith("\"")){
               ssid = ssid.substring(1, ssid.length()-1);
            }
        }
        return ssid;
    }
	
}
