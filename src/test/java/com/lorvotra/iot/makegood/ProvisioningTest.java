/*
 * Walks the add-device flow from a room page against Robolectric's shadow Wi-Fi, then checks the
 * page phases and the Wi-Fi configurations the app saves. setUp creates a home whose name carries
 * a clock-based suffix and seeds two scan results. It then opens the first room, picks the switch
 * type and confirms the flashing light, so each test starts on the provisioning page (phase 17).
 */
package com.lorvotra.iot.makegood;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J17: a device is added over Wi-Fi from the room page; the device stand-in of stubs/ plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProvisioningTest {
	private AppRun app;

	@Before
	public void setUp() {
		app = new AppRun();
		// The nanoTime suffix gives each run a different home name.
		app.home("wifi" + System.nanoTime() % 100000);
		// the Wi-Fi host: the router and the device's access point in reach
		shadowOf((WifiManager) app.activity.getSystemService(Context.WIFI_SERVICE))
				.setScanResults(Arrays.asList(network("HomeNet", "[WPA2-PSK-CCMP][ESS]"), network("WIFI SWITCH-01", "[ESS]")));
		app.openRoom(0);
		app.tap(5502); // "+"
		ListView types = app.view(2011);
		types.performItemClick(types.getChildAt(1), 1, 1); // 2 gang smart switch
		app.tap(6404); // yes, the light flashes
	}

	@After
	public void tearDown() {
		app.close();
	}

	/**
	 * Fills the public fields of a scan result directly. The last BSSID digit is the SSID length
	 * mod 10, so "HomeNet" (7) gets :07 and "WIFI SWITCH-01" (14) gets :04, which keeps the two
	 * networks apart.
	 */
	static ScanResult network(String ssid, String capabilities) {
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		result.BSSID = "02:00:00:00:00:0" + ssid.length() % 10;
		result.capabilities = capabilities;
		result.level = -50;
		return result;
	}

	/**
	 * Passes the position as both position and row id when clicking.
	 */
	private void pick(int list, int position) {
		ListView networks = app.view(list);
		networks.performItemClick(networks.getChildAt(position), position, position);
	}

	@Test
	public void theNewDeviceShowsInTheRoomWhenTheDeviceIsDoneAndBackGoesHome() {
		assertEquals(17, AppState.startupPhase);
		app.tap(6704); // the router list
		pick(6715, 0);
		// Picking a router fills the SSID field and hides the router list.
		assertEquals("HomeNet", app.<android.widget.EditText>view(6703).getText().toString());
		assertEquals(View.GONE, app.view(6715).getVisibility());
		app.type(6706, "homepass");
		pick(6708, 1); // the device's access point
		app.tap(6711);
		// When provisioning is done, the app returns to the room page (phase 15) with one device
		// row.
		app.waitFor(() -> AppState.startupPhase == 15 && ((ListView) app.view(5504)).getChildCount() == 1);
		assertEquals(false, AppState.provisioning);
		// the device's open access point, then the router with its WPA passphrase
		WifiManager wifi = (WifiManager) app.activity.getSystemService(Context.WIFI_SERVICE);
		app.waitFor(() -> wifi.getConfiguredNetworks().size() == 2);
		WifiConfiguration device = wifi.getConfiguredNetworks().get(0), router = wifi.getConfiguredNetworks().get(1);
		// Android stores SSIDs and passphrases inside double quotes, hence the quoted expected
		// values.
		assertEquals("\"WIFI SWITCH-01\"", device.SSID);
		assertEquals(true, device.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
		assertEquals(false, device.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.SHARED));
		assertEquals("\"homepass\"", router.preSharedKey);
		assertEquals(true, router.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
		app.activity.onBackPressed();
		// Back from the room page lands on home (4), and the same holds after the Language page.
		assertEquals(4, AppState.startupPhase);

		app.tap(3011); // left panel: Language, then a choice
		pick(2102, 1);
		app.activity.onBackPressed();
		assertEquals(4, AppState.startupPhase);
	}

	@Test
	public void anSsidLongerThanTheFrameHoldsIsRefused() {
		// Fourteen characters would fit a short field, so the refusal shows the length is counted
		// in UTF-8 bytes, three per character here.
		app.type(6703, "我家客厅里的无线路由器网络名"); // 14 characters, 42 bytes
		pick(6708, 1);
		app.tap(6711);
		assertEquals("SSID is too long.", ShadowToast.getTextOfLatestToast());
		// The refusal comes before provisioning starts, so the flag never turns on.
		assertEquals(false, AppState.provisioning);
	}
}
