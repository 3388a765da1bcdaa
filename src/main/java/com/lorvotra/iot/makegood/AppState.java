/*
 * Holds process-wide mutable state as public static fields shared by MainActivity, its listeners,
 * RefreshTask and the controller: splash counters, the bound panel layouts with the type, index
 * and texts used to lay them out, pending image-pick and settings requests, user and session
 * values, and socket settings. MainActivity.onCreate fills many of these, among them dataDir,
 * controller, cipher, configParts, imageCache and every panel layout, so code that reads them must
 * run after onCreate. handleUiMessage consumes the pending flags on the UI thread, while
 * RefreshTask reads controller from a Timer thread.
 */
package com.lorvotra.iot.makegood;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renrolin.image.LocalMemoryCache;
import com.app.util.DesCipher;
import com.lorvotra.iot.makegood.ui.ControlPanel;

public class AppState {
	public static String language = "CN";
	public static boolean splashActive = true;
	public static long lastTime = 0;
	public static long splashDuration = 2000;
	/**
	 * Raised by one per message 1 in handleUiMessage; when it reaches splashTickLimit the launch
	 * layout is hidden. onCreate sets it straight to the limit when the launch screen was already
	 * shown today, which skips the count.
	 */
	public static int splashTicks = 0;
	public static int splashTickLimit = 30;
	public static int startupPhase = 0;
	public static int mode = 0;
  public static boolean statusBarTransparent = true;
  public static boolean navBarTransparent = false;
	public static String notice = "";
  public static String noticeExtra = "";
	// Encoded startup configuration; decoded and split on ';' in MainActivity.onCreate
	public static String encodedConfig = "737f7f7b453a3a3d3e393d3e41394242393c3d453c433b443b46737f7f7b453a3a3c443d393c4043393d3d44393d3e3d453c433b443b463c443d393c4143393f393c46403b3b3b462e586c7670727a7a6f6a7544436f3e3f7e6f3b3b5a444140463c3f3b46554243417152";
	/**
	 * Replaced in onCreate by the split of the decoded config; index 4 keys the DesCipher and
	 * index 5, parsed as an int, seeds Checksum, so the decoded text needs at least six parts with
	 * a numeric sixth.
	 */
	public static String[] configParts = new String[10];
	public static boolean loginRetried = false;
	public static boolean socketLoggedIn = false;
	public static String socketHost = "";
	/**
	 * Built in onCreate from configParts[4].
	 */
	public static DesCipher cipher;
	public static String socketHost2 = "";
	public static int socketPort = 0;
	public static int socketPort2 = 0;
	public static boolean loggedIn = false;
	public static boolean provisioning = false;
	/**
	 * Overwritten in onCreate with a path under external storage; the camera temp file is kept in
	 * its cache subfolder.
	 */
	public static String dataDir = "android/data/com.sampleco.iot.makegood_v2";	
	/**
	 * Created only when null, so it survives activity re-creation within the process.
	 */
	public static LocalMemoryCache imageCache;
	public static RelativeLayout launchLayout;
	public static RelativeLayout mainLayout;
	public static RelativeLayout leftContentLayout;
	public static RelativeLayout mainContentLayout;
	public static RelativeLayout rightContentLayout;
	public static RelativeLayout win1ContentLayout;
  public static RelativeLayout win2ContentLayout;
  public static RelativeLayout win3ContentLayout;	
  public static RelativeLayout win4ContentLayout;
  public static RelativeLayout win5ContentLayout;
	/**
	 * Each type, with the matching index and texts below, goes with its panel to
	 * UiLayoutHelper.layoutFromConfig when SCREEN_SIZE_CHANGE relays out the visible panels.
	 */
	public static int leftLayoutType;
	public static int mainLayoutType;
  public static int rightLayoutType;	
  public static int win1LayoutType;
  public static int win2LayoutType;
  public static int win3LayoutType;	
  public static int win4LayoutType;
  public static int win5LayoutType;
	public static int leftLayoutIndex;
	public static int mainLayoutIndex;
  public static int rightLayoutIndex;
  public static int win1LayoutIndex;
  public static int win2LayoutIndex;
  public static int win3LayoutIndex;
  public static int win4LayoutIndex;
  public static int win5LayoutIndex;
	public static String[] leftLayoutTexts;
	public static String[] mainLayoutTexts;
	public static String[] rightLayoutTexts;
  public static String[] win1Texts;
  public static String[] win2Texts;
  public static String[] win3Texts;
  public static String[] win4Texts;
  public static String[] win5Texts;
	/**
	 * Request for an image pick; handleUiMessage clears it and calls selectImage with pendingMode,
	 * pendingSize, pendingImageView and pendingKey, but only while the controller exists and the
	 * UI is not paused.
	 */
	public static boolean pendingSelect = false;
	public static ControlPanel controller;
	public static int pendingMode = 0;
	public static int pendingSize = 0;
	/**
	 * Above 0, crop results are rounded with this radius before they are saved and shown.
	 */
	public static int cropCornerRadius = 0;
	/**
	 * The bitmap last shown from a crop; it is recycled when the next crop result replaces it.
	 */
	public static Bitmap currentBitmap = null;
	/**
	 * Each of these two flags is consumed once by handleUiMessage, which opens the matching system
	 * settings screen.
	 */
	public static boolean pendingLocationSettings = false;
	public static boolean pendingWifiSettings = false;
	public static int userId = 0;
	public static ImageView pendingImageView;
	public static String pendingKey;
	public static String passwordMd5 = "";
	public static String userName = "";
	public static String nickName = "";
	public static String userSign = "";
	public static String userIcon = "";
	public static String email = "";
	public static int session = 0;
	public static int permission = 0;
	public static boolean rememberPassword = true;
	public static int homeId = 0;
	public static String homeName = "";
	public static int minWidth = 0;
	public static int minHeight = 0;
	public static boolean languageSet = false;
	public static byte[] passwordMd5Bytes;
	public static long lastSyncTime = 0;

  /**
   * Counts Wi-Fi as on while it is still enabling, not only once it is enabled.
   */
  public static boolean isWifiOn(Context context) {
    WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    return wifi.isWifiEnabled() || wifi.getWifiState() == WifiManager.WIFI_STATE_ENABLING;
  }
}
