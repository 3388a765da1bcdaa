package com.lorvotra.iot.makegood;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiManager;
import android.view.View;

import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the app in its host, Robolectric, with the stubs/ server and
 * gateway, lets the splash run, writes the screen to target/screen.png and prints the texts on
 * screen. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		AppRun app = new AppRun();
		// the Wi-Fi host: a router and a device's access point in reach
		shadowOf((WifiManager) app.activity.getSystemService(Context.WIFI_SERVICE)).setScanResults(
				Arrays.asList(ProvisioningTest.network("HomeNet", "[WPA2-PSK-CCMP][ESS]"), ProvisioningTest.network("WIFI SWITCH-01", "[ESS]")));
		System.out.println("Screen: " + app.texts());
		app.idle(4000);
		View root = app.activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + app.texts());
		System.out.println("Picture: target/screen.png");
	}
}
