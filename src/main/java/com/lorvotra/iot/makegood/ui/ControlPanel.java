package com.lorvotra.iot.makegood.ui;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvotra.iot.makegood.AppState;
import com.lorvotra.iot.makegood.R;
import com.lorvotra.iot.makegood.adapter.LanguageListAdapter;
import com.lorvotra.iot.makegood.adapter.PageListAdapter;
import com.lorvotra.iot.makegood.adapter.RoomListAdapter;
import com.lorvotra.iot.makegood.adapter.SceneListAdapter;
import com.lorvotra.iot.makegood.adapter.UserListAdapter;
import com.lorvotra.iot.makegood.adapter.WifiListAdapter;
import com.lorvotra.iot.makegood.animation.FadeController;
import com.lorvotra.iot.makegood.bitmap.BitmapHelper;
import com.lorvotra.iot.makegood.model.ApInfo;
import com.lorvotra.iot.makegood.model.ConfigInfo;
import com.lorvotra.iot.makegood.model.DeviceInfo;
import com.lorvotra.iot.makegood.model.SendParams;
import com.lorvotra.iot.makegood.model.ServerInfo;
import com.lorvotra.iot.makegood.model.StatusInfo;
import com.lorvotra.iot.makegood.netconfig.NetConfigHelper;
import com.lorvotra.iot.makegood.netconfig.RequestDispatcher;
import com.lorvotra.iot.makegood.sound.SoundPlayer;
import com.lorvotra.iot.makegood.strings.StringLookup;
import com.renrolin.UiLayoutHelper;
import com.renrolin.chart.line.LineChart;
import com.sollevex.ui.ChartView;
import com.app.model.ListData;
import com.app.prefs.Prefs;
import com.app.util.HexCodec;
import com.app.util.Checksum;
import com.app.wifi.SocketClient;
import com.app.wifi.WifiConnector;
import com.app.wifi.WifiScanner;
import com.welbetro.grid.StateImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The app's controller. MainActivity creates it once; it creates the managers, the main Handler
 * (MainMessageCallback) that all of them report to and the socket Handler (ConfigMessageCallback),
 * builds the pages from ScreenLayouts into the content layouts and dispatches taps on their views.
 * AppState.startupPhase is the number of the page on screen.
 */
public class ControlPanel {

	/**
	 * Step acknowledgements of the device provisioning, set by the socket replies.
	 */
	static class ProvisionAcks {
		boolean firstAcked;
		boolean secondAcked;
		boolean thirdAcked;
	}

	Context context;
	Handler handler;
	UserManager userManager;
	SceneController sceneController;
	RoomManager roomManager;
	RoomDeviceController roomDeviceController;
	SceneDeviceController sceneDeviceController;
	AssociationListManager associationManager;
	/** The device list, with the key states and the link map */
	public DeviceListManager deviceStore;
	DeviceInfo linkTargetDevice;
	final ProvisionAcks loginManager = new ProvisionAcks();
	// Frame headers (bytes 0 and 1): replies, state broadcast, provisioning done, other
	byte byteN = (byte) 0xAA, byteO = 0x5A;
	byte byteP = (byte) 0xAA, byteQ = 0x5B;
	byte byteR = (byte) 0xAA, byteS = 0x5C;
	byte byteT = (byte) 0xAA, byteU = 0x5D;
	int connectFailures = 0;
	boolean initialized = false;
	TextView progressText;
	ImageView captchaImage;
	ImageView userIconView;
	EditText userField;
	EditText passwordField;
	EditText wifiPasswordField;
	EditText routerSsidField;
	View routerList;
	UserListAdapter userAdapter;
	WifiListAdapter accessPointAdapter;
	WifiListAdapter routerAdapter;
	PageListAdapter monthAdapter;
	/** true while the home page lists rooms, false while it lists scenes */
	boolean roomsShown = true;
	int selectedRoomId = 0;
	int selectedSceneId = 0;
	int editedItemId = 0;
	String roomName = "";
	String sceneName = "";
	String itemName = "";
	String imageName = "";
	String accessPointSsid = "";
	StatusInfo editedUser;

	/** Pages of the left panel's entries 3001, 3003 ... 3011 */
	private static final int[] LEFT_PAGES = {3, 20, 7, 6, 18, 21};

	private final SoundPlayer soundPlayer;
	/** Pages opened since the last root page (login, home, language); the last one is on screen. */
	private final List<Integer> history = new ArrayList<Integer>();
	private int[] pageTexts = new int[0];
	private long backPressedAt = 0;
	private boolean agreed = false;
	/** Page 27 saved: its answer, the new list, returns to page 7 */
	private boolean userSaved = false;
	// provisioning: the router, ticks since the start, steps sent, last progress shown
	private String routerSsid = "";
	private String routerPassword = "";
	private int provisionTicks = 0;
	private int stepsSent = 0;
	private int progress = 0;
	/** Page 9: key of the picture asked for by Photo / Choose from album, "" when none */
	private String pickedKey = "";
	/** The room or scene whose deletion the confirm panel asks about */
	private ConfigInfo chosen;
	/** Device and key (0 = the device itself) of the timer, key association and device editor pages */
	private DeviceInfo editDevice;
	private int editKey = 0;
	/** Device editor: the key's icon, and the one picked from the album (saved by MainActivity) */
	private String iconKey = "";
	private String pickedIcon = "";
	/** Timer editor: repeat days, Sunday 128 down to Saturday 2 */
	private int timerDays = 0;
	/** Timer save in flight, shown under the key when save_timer_data.php succeeds */
	private DeviceInfo timerDevice;
	private int timerKey = 0;
	private String timerData = "";

	public ControlPanel(Context context) {
		this.context = context;
		handler = new Handler(new MainMessageCallback(this));
		NetConfigHelper.init(new Handler(new ConfigMessageCallback(this)));
		OverlayManager.attach(context, handler);
		userManager = new UserManager(context, handler);
		roomManager = new RoomManager(context, handler);
		sceneController = new SceneController(context, handler);
		sceneDeviceController = new SceneDeviceController(context, handler);
		roomDeviceController = new RoomDeviceController(context, handler);
		deviceStore = new DeviceListManager(context, handler);
		associationManager = new AssociationListManager(context, handler);
		userAdapter = new UserListAdapter(context);
		soundPlayer = new SoundPlayer(context);
	}

	/**
	 * Builds the left panel; the pages go into the main content layout.
	 */
	public void initLayout() {
		AppState.leftLayoutTexts = ScreenLayouts.leftLayout;
		AppState.leftLayoutType = 1;
		AppState.leftLayoutIndex = 2;
		UiLayoutHelper.clearViewsOfType(context, AppState.leftContentLayout, 2);
		UiLayoutHelper.layoutFromConfig(context, AppState.leftContentLayout, ScreenLayouts.leftLayout, 1, 2);
		applyTexts(AppState.leftContentLayout, ScreenLayouts.leftTexts);
	}

	/**
	 * Opens a page. The login and home pages, and the language page of the first start, start a new
	 * history; a page already in it is gone back to; other pages are pushed on it, so the back key
	 * returns to the page they were opened from.
	 */
	public void openPage(int page) {
		if (page == 9) { // a window over the page, not a page of the history
			showCustomWindow();
			return;
		}
		if (page == 1 || page == 4 || page == 21 && !AppState.languageSet) {
			history.clear();
		}
		while (history.contains(page)) {
			history.remove(history.size() - 1);
		}
		history.add(page);
		buildPage(page);
	}

	private void buildPage(int page) {
		String[] spec;
		int[] texts;
		switch (page) {
		case 1:
			spec = ScreenLayouts.loginLayout;
			texts = ScreenLayouts.loginTexts;
			break;
		case 2:
			spec = ScreenLayouts.registerLayout;
			texts = ScreenLayouts.registerTexts;
			break;
		case 3:
			spec = ScreenLayouts.userInfoLayout;
			texts = ScreenLayouts.userInfoTexts;
			break;
		case 5:
			spec = ScreenLayouts.forgotLayout;
			texts = ScreenLayouts.forgotTexts;
			break;
		case 6:
			spec = ScreenLayouts.passwordLayout;
			texts = ScreenLayouts.passwordTexts;
			break;
		case 7:
			spec = ScreenLayouts.homeUsersLayout;
			texts = ScreenLayouts.homeUsersTexts;
			break;
		case 27:
			spec = ScreenLayouts.homeUserLayout;
			texts = ScreenLayouts.homeUserTexts;
			break;
		case 4:
			spec = ScreenLayouts.homeLayout;
			texts = ScreenLayouts.homeTexts;
			break;
		case 14:
			spec = ScreenLayouts.pairingLayout;
			texts = ScreenLayouts.pairingTexts;
			break;
		case 17:
			spec = ScreenLayouts.routerLayout;
			texts = ScreenLayouts.routerTexts;
			break;
		case 18:
			spec = ScreenLayouts.chartLayout;
			texts = ScreenLayouts.chartTexts;
			break;
		case 21:
			spec = ScreenLayouts.languageLayout;
			texts = ScreenLayouts.languageTexts;
			break;
		case 11:
			spec = ScreenLayouts.sceneDeviceLayout;
			texts = ScreenLayouts.sceneDeviceTexts;
			break;
		case 12:
			spec = ScreenLayouts.timerLayout;
			texts = ScreenLayouts.timerTexts;
			break;
		case 13:
			spec = ScreenLayouts.keyLinkLayout;
			texts = ScreenLayouts.keyLinkTexts;
			break;
		case 15:
			spec = ScreenLayouts.roomDevicesLayout;
			texts = ScreenLayouts.roomDevicesTexts;
			break;
		case 16:
			spec = ScreenLayouts.deviceEditLayout;
			texts = ScreenLayouts.deviceEditTexts;
			break;
		case 20:
			spec = ScreenLayouts.allDevicesLayout;
			texts = ScreenLayouts.allDevicesTexts;
			break;
		default:
			return;
		}
		AppState.startupPhase = page;
		// the selected key of the association list, while it shows
		linkTargetDevice = page == 13 ? editDevice : null;
		UiLayoutHelper.hideKeyboard(context);
		UiLayoutHelper.leftPanelDragEnabled = page == 4;
		RelativeLayout main = AppState.mainContentLayout;
		AppState.mainLayoutTexts = spec;
		AppState.mainLayoutType = 1;
		AppState.mainLayoutIndex = 1;
		UiLayoutHelper.clearViewsOfType(context, main, 1);
		UiLayoutHelper.layoutFromConfig(context, main, spec, 1, 1);
		pageTexts = texts;
		applyTexts(main, texts);
		switch (page) {
		case 1:
			userField = (EditText) main.findViewById(1102);
			passwordField = (EditText) main.findViewById(1103);
			passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			passwordField.setOnEditorActionListener(new SubmitEditorActionListener(this));
			userField.setText(Prefs.getString("username", ""));
			passwordField.setText(Prefs.getString("password", ""));
			showTick(1104, AppState.rememberPassword);
			break;
		case 2:
			captchaImage = (ImageView) main.findViewById(1207);
			((EditText) main.findViewById(1203)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			((EditText) main.findViewById(1204)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			((EditText) main.findViewById(1206)).setOnEditorActionListener(new SearchEditorActionListener(this));
			agreed = false;
			loadCaptcha();
			break;
		case 3:
			userIconView = (ImageView) main.findViewById(1302);
			((EditText) main.findViewById(1306)).setOnEditorActionListener(new SubmitKeyListener(this));
			((EditText) main.findViewById(1308)).setOnEditorActionListener(new ProfileEditorActionListener(this));
			refreshUserInfo();
			break;
		case 5:
			captchaImage = (ImageView) main.findViewById(1504);
			((EditText) main.findViewById(1503)).setOnEditorActionListener(new TriggerEditorActionListener(this));
			loadCaptcha();
			break;
		case 6:
			for (int id = 1602; id <= 1604; id++) {
				((EditText) main.findViewById(id)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			((EditText) main.findViewById(1604)).setOnEditorActionListener(new PasswordEditorActionListener(this));
			break;
		case 7:
			ListView users = (ListView) main.findViewById(1704);
			users.setAdapter(userAdapter);
			users.setOnItemClickListener(new ListItemClickListener(this));
			users.setOnItemLongClickListener(new ListItemLongClickListener(this));
			userManager.loadHomeUserList();
			break;
		case 27: // editedUser is the user to modify, null for a new one
			((TextView) main.findViewById(2701)).setText(StringLookup.getString(editedUser == null ? 294 : 295));
			((EditText) main.findViewById(2702)).setText(editedUser == null ? "" : editedUser.name);
			((EditText) main.findViewById(2703)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			((EditText) main.findViewById(2703)).setOnEditorActionListener(new ConfirmEditorActionListener(this));
			break;
		case 4:
			showHomeList();
			break;
		case 17:
			routerSsidField = (EditText) main.findViewById(6703);
			wifiPasswordField = (EditText) main.findViewById(6706);
			wifiPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			wifiPasswordField.setOnEditorActionListener(new WifiPasswordEditorActionListener(this));
			progressText = (TextView) main.findViewById(6714);
			accessPointSsid = "";
			accessPointAdapter = new WifiListAdapter(context, "");
			ListView accessPoints = (ListView) main.findViewById(6708);
			accessPoints.setAdapter(accessPointAdapter);
			accessPoints.setOnItemClickListener(new WifiNetworkClickListener(this));
			routerAdapter = new WifiListAdapter(context, "");
			ListView routers = (ListView) main.findViewById(6715);
			routers.setAdapter(routerAdapter);
			routers.setOnItemClickListener(new WifiScanItemClickListener(this));
			routers.setVisibility(View.GONE);
			routerList = routers;
			refreshScanResults();
			break;
		case 18:
			GridView months = (GridView) main.findViewById(6802);
			months.setNumColumns(6);
			monthAdapter = new PageListAdapter(context);
			monthAdapter.setPageCount(12);
			months.setAdapter(monthAdapter);
			months.setOnItemClickListener(new PageSelectListener(this));
			int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
			monthAdapter.setSelectedPage(month);
			showChartPage(month);
			break;
		case 21:
			ListView languages = (ListView) main.findViewById(2102);
			LanguageListAdapter adapter = new LanguageListAdapter(context, handler, Arrays.asList("English", "\u7b80\u4f53\u4e2d\u6587"));
			languages.setAdapter(adapter);
			languages.setOnItemClickListener(new LanguageItemClickListener(this, adapter));
			break;
		case 11:
			main.findViewById(5105).setVisibility(View.GONE);
			sceneDeviceController.getAdapter().setItems(new ArrayList<DeviceInfo>());
			((ListView) main.findViewById(5104)).setAdapter(sceneDeviceController.getAdapter());
			sceneDeviceController.loadSceneDevices(selectedSceneId);
			break;
		case 12:
			String[] timer = keyFields(editDevice, editKey)[2].split("[;,]");
			timerDays = timer.length == 6 ? Integer.parseInt(timer[0]) & 0xFF : 0;
			for (int i = 0; i < 4; i++) {
				EditText time = (EditText) main.findViewById(5204 + 2 * i);
				time.setInputType(InputType.TYPE_CLASS_NUMBER);
				time.setText(timer.length == 6 ? timer[i < 2 ? i + 1 : i + 2] : "");
			}
			for (int i = 0; i < 7; i++) {
				showTick(5212 + i, (timerDays & 128 >> i) != 0);
			}
			break;
		case 13:
			ListView keys = (ListView) main.findViewById(5303);
			keys.setAdapter(associationManager.getDeviceAdapter());
			keys.setOnItemClickListener(new IdleItemClickListener(this));
			associationManager.getDeviceAdapter().setSelection(editDevice.deviceId, editKey);
			associationManager.refreshDevices();
			break;
		case 15:
			((TextView) main.findViewById(5501)).setText(roomName);
			ListView devices = (ListView) main.findViewById(5504);
			devices.setAdapter(roomDeviceController.getAdapter());
			devices.setOnItemClickListener(new NoopItemClickListener(this));
			setDeviceListEmpty(false);
			roomDeviceController.setRoomId(selectedRoomId);
			break;
		case 16:
			String[] key = keyFields(editDevice, editKey);
			((EditText) main.findViewById(5603)).setText(editDevice.name);
			((EditText) main.findViewById(5605)).setText(key[0]);
			iconKey = key[1];
			pickedIcon = "";
			Bitmap icon = BitmapHelper.loadImage("room_device_images", iconKey);
			if (icon != null) {
				((ImageView) main.findViewById(5607)).setImageBitmap(icon);
			}
			// the device itself has a name only
			for (int id = 5604; id <= 5611 && editKey == 0; id++) {
				main.findViewById(id).setVisibility(View.GONE);
			}
			break;
		case 20:
			ListView all = (ListView) main.findViewById(6002);
			all.setAdapter(deviceStore.getAdapter());
			all.setOnItemClickListener(new EmptyItemClickListener(this));
			deviceStore.requestDeviceList(0);
			break;
		}
	}

	/**
	 * Name, icon and timer of key 1-4 of the device; empty for any other key.
	 */
	private static String[] keyFields(DeviceInfo d, int key) {
		switch (key) {
		case 1:
			return new String[] {d.buttonName1, d.imageName1, d.timer1};
		case 2:
			return new String[] {d.buttonName2, d.imageName2, d.timer2};
		case 3:
			return new String[] {d.buttonName3, d.imageName3, d.timer3};
		case 4:
			return new String[] {d.buttonName4, d.imageName4, d.timer4};
		default:
			return new String[] {"", "", ""};
		}
	}

	/**
	 * Sets each view id of the pairs to its string: the hint of an edit field, else the text.
	 */
	private static void applyTexts(View root, int[] texts) {
		for (int i = 0; i + 1 < texts.length; i += 2) {
			View v = root.findViewById(texts[i]);
			if (v instanceof EditText) {
				((EditText) v).setHint(StringLookup.getString(texts[i + 1]));
			} else if (v instanceof TextView) {
				((TextView) v).setText(StringLookup.getString(texts[i + 1]));
			}
		}
	}

	private static String text(int id) {
		return ((EditText) AppState.mainContentLayout.findViewById(id)).getText().toString();
	}

	/**
	 * A new verification code image from the server; it arrives as message 13.
	 */
	private void loadCaptcha() {
		userManager.loadIcon(RequestDispatcher.serverAddress() + "authcode.php");
	}

	private void showTick(int id, boolean ticked) {
		String name = ticked ? "p0140004" : "p0140003";
		int resId = UiLayoutHelper.getDrawableId(context, name);
		((StateImageView) AppState.mainContentLayout.findViewById(id)).setImageResources(resId, resId);
	}

	/**
	 * Home page: the rooms (roomsShown) or the scenes, with the tab of the shown list marked.
	 */
	private void showHomeList() {
		RelativeLayout main = AppState.mainContentLayout;
		((TextView) main.findViewById(407)).setTextColor(roomsShown ? 0xFF3A7BD5 : 0xFF999999);
		((TextView) main.findViewById(409)).setTextColor(roomsShown ? 0xFF999999 : 0xFF3A7BD5);
		ListView list = (ListView) main.findViewById(410);
		list.setAdapter(roomsShown ? roomManager.getAdapter() : sceneController.getAdapter());
		list.setOnItemClickListener(new DeviceItemClickListener(this));
		list.setOnItemLongClickListener(new DeviceItemLongClickListener(this));
		if (roomsShown) {
			roomManager.loadRooms();
		} else {
			sceneController.loadScenes();
		}
	}

	/**
	 * Sets the texts of the left panel and the page on screen again, after a language change.
	 */
	void reloadTexts() {
		applyTexts(AppState.leftContentLayout, ScreenLayouts.leftTexts);
		applyTexts(AppState.mainContentLayout, pageTexts);
	}

	/**
	 * Taps on spec views: action 1 is a tap; press-down (0) and long press (3) are not used.
	 */
	public void onViewAction(View v, int action) {
		if (action != 1) {
			return;
		}
		switch (v.getId()) {
		case 1104: // remember password
			AppState.rememberPassword = !AppState.rememberPassword;
			showTick(1104, AppState.rememberPassword);
			break;
		case 1106: // login
			submitLogin(userField.getText().toString(), passwordField.getText().toString());
			break;
		case 1108: // forgot password
			openPage(5);
			break;
		case 1110: // register
			openPage(2);
			break;
		case 1208: // another verification code
			loadCaptcha();
			break;
		case 1210: // user agreement
			agreed = !agreed;
			showTick(1210, agreed);
			break;
		case 1212:
			submitRegister();
			break;
		case 6404: // the device's light flashes: on to the Wi-Fi page, Wi-Fi must be on
			if (AppState.isWifiOn(context)) {
				openPage(17);
			} else {
				UiLayoutHelper.showToast(context, StringLookup.getString(237), 0);
				AppState.pendingWifiSettings = true;
			}
			break;
		case 6406: // no light: back to the room
			handleBack();
			break;
		case 6704: // the router drop-down list
			routerList.setVisibility(routerList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case 6709:
			refreshScanResults();
			break;
		case 6711: // start configuration, as the password field's done key
			if (AppState.provisioning) {
				UiLayoutHelper.showToast(context, StringLookup.getString(233), 0);
			} else {
				startProvisioning(routerSsidField.getText().toString(), wifiPasswordField.getText().toString());
			}
			break;
		case 401: // menu: open the left panel
			UiLayoutHelper.setPendingMode(2);
			break;
		case 406: // rooms tab
		case 408: // scenes tab
			roomsShown = v.getId() == 406;
			showHomeList();
			break;
		case 3001: // left panel: user information, all devices, home users, modify password,
		case 3003: // history, language
		case 3005:
		case 3007:
		case 3009:
		case 3011:
			UiLayoutHelper.setPendingMode(1);
			openPage(LEFT_PAGES[(v.getId() - 3001) / 2]);
			break;
		case 3013: // left panel: exit
			UiLayoutHelper.setPendingMode(1);
			resetSession();
			openPage(1);
			break;
		case 1309: // user information: save
			saveProfile();
			break;
		case 1505: // forgot password: another verification code
			loadCaptcha();
			break;
		case 1507:
			submitForgotPassword();
			break;
		case 1605:
			submitChangePassword();
			break;
		case 1702: // home users: add one
			editedUser = null;
			openPage(27);
			break;
		case 2704:
			submitHomeUser();
			break;
		case 208: // confirm panel: the left button is the cancel one
			OverlayManager.hideInfoPanel();
			break;
		case 1008: // option list: cancel
			OverlayManager.clearOptionList();
			break;
		case 404: // home: add a room or scene
			showPresets();
			break;
		case 907: // page 9: photo from the camera or the album, cropped to 128 x 128
		case 909:
			pickedKey = (roomsShown ? "room_" : "scene_") + System.currentTimeMillis();
			AppState.pendingMode = v.getId() == 907 ? 1 : 2;
			AppState.pendingSize = 2;
			AppState.pendingImageView = (ImageView) AppState.win2ContentLayout.findViewById(906);
			AppState.pendingKey = pickedKey;
			AppState.pendingSelect = true;
			break;
		case 911:
			saveCustomItem();
			break;
		case 5102:
			saveSceneDevices();
			break;
		case 1001: // option list 10005 (rooms) or 10006 (scenes): setting, edit, delete
		case 1006:
		case 1007:
			answerOption(v.getId());
			break;
		case 209: // confirm panel: OK
			SendParams choice = OverlayManager.pendingChoice;
			OverlayManager.hideInfoPanel();
			if (choice != null) {
				confirmed(choice);
			}
			break;
		case 411: // home: all devices
			openPage(20);
			break;
		case 5502: // room page "+": the device types to add
			OverlayManager.showDeviceTypeList();
			break;
		case 5608: // device editor: a key icon from the album, saved under pickedIcon
			pickedIcon = "key" + editDevice.deviceId + "_" + editKey + "_" + System.currentTimeMillis();
			AppState.pendingImageView = (ImageView) AppState.mainContentLayout.findViewById(5607);
			AppState.pendingKey = pickedIcon;
			AppState.pendingMode = 2;
			AppState.pendingSize = 3;
			AppState.cropCornerRadius = 0;
			AppState.pendingSelect = true;
			break;
		case 5610: // device editor: the keys that control this one
			openPage(13);
			break;
		case 5612:
			saveDevice();
			break;
		case 5212: // timer editor: repeat days Sunday to Saturday
		case 5213:
		case 5214:
		case 5215:
		case 5216:
		case 5217:
		case 5218:
			timerDays ^= 128 >> (v.getId() - 5212);
			showTick(v.getId(), (timerDays & 128 >> (v.getId() - 5212)) != 0);
			break;
		case 5226:
			saveTimer();
			break;
		}
	}

	/**
	 * Builds the spec rows into window 1 or 2 (group 2 + n) and fades it in.
	 */
	private RelativeLayout showWindow(int n, String[] spec, int[] texts) {
		RelativeLayout win = n == 1 ? AppState.win1ContentLayout : AppState.win2ContentLayout;
		if (n == 1) {
			AppState.win1Texts = spec;
			AppState.win1LayoutType = 1;
			AppState.win1LayoutIndex = 3;
		} else {
			AppState.win2Texts = spec;
			AppState.win2LayoutType = 1;
			AppState.win2LayoutIndex = 4;
		}
		UiLayoutHelper.clearViewsOfType(context, win, 2 + n);
		UiLayoutHelper.layoutFromConfig(context, win, spec, 1, 2 + n);
		applyTexts(win, texts);
		FadeController.fadeIn(n);
		return win;
	}

	/**
	 * Window 1: the preset rooms (strings 79-89) or scenes (91-94); the last entry, "Custom" or
	 * "Add custom", has id 0 and opens page 9.
	 */
	private void showPresets() {
		ListView list = (ListView) showWindow(1, ScreenLayouts.presetLayout, new int[] {802, roomsShown ? 77 : 78}).findViewById(803);
		if (roomsShown) {
			List<ServerInfo> rooms = new ArrayList<ServerInfo>();
			for (int i = 79; i <= 90; i++) {
				ServerInfo room = new ServerInfo();
				room.id = i < 90 ? i : 0;
				room.name = StringLookup.getString(i);
				rooms.add(room);
			}
			RoomListAdapter adapter = new RoomListAdapter(context, rooms);
			list.setAdapter(adapter);
			list.setOnItemClickListener(new DeviceItemClickListener2(this, adapter));
		} else {
			List<ApInfo> scenes = new ArrayList<ApInfo>();
			for (int i = 91; i <= 95; i++) {
				ApInfo scene = new ApInfo();
				scene.id = i < 95 ? i : 0;
				scene.name = StringLookup.getString(i);
				scenes.add(scene);
			}
			SceneListAdapter adapter = new SceneListAdapter(context, scenes);
			list.setAdapter(adapter);
			list.setOnItemClickListener(new EntryItemClickListener(this, adapter));
		}
	}

	/**
	 * Page 9 in window 2: name and icon of a new room or scene (editedItemId 0), else of the one with
	 * id editedItemId.
	 */
	private void showCustomWindow() {
		RelativeLayout win = showWindow(2, ScreenLayouts.customLayout, ScreenLayouts.customTexts);
		applyTexts(win, new int[] {902, editedItemId != 0 ? 71 : roomsShown ? 90 : 202, 904, roomsShown ? 65 : 67});
		EditText name = (EditText) win.findViewById(904);
		name.setText(itemName);
		name.setOnEditorActionListener(new SubmitKeyListener(this));
		pickedKey = "";
		ImageView icon = (ImageView) win.findViewById(906);
		int resId = imageName.equals("") ? 0 : UiLayoutHelper.getDrawableId(context, imageName);
		Bitmap picture = BitmapHelper.loadImage(roomsShown ? "room_images" : "scene_images", imageName);
		if (resId > 0) {
			icon.setImageResource(resId);
		} else if (picture != null) {
			icon.setImageBitmap(picture);
		}
	}

	/**
	 * Page 9's save: the name must not be empty nor longer than 20 (UiLayoutHelper.utf8Length, a
	 * Chinese character counts 2; the app's other names also have at most 20 characters, string 282).
	 */
	private void saveCustomItem() {
		String name = ((EditText) AppState.win2ContentLayout.findViewById(904)).getText().toString().trim();
		int message = 0;
		if (name.equals("")) {
			message = roomsShown ? 205 : 207;
		} else if (UiLayoutHelper.utf8Length(name) > 20) {
			message = roomsShown ? 206 : 208;
		}
		if (message > 0) {
			UiLayoutHelper.showToast(context, StringLookup.getString(message), 0);
			return;
		}
		UiLayoutHelper.hideKeyboard(context);
		// MainActivity keeps a cropped picture in the group "images"; the lists load theirs from
		// "room_images" and "scene_images"
		Bitmap picture = pickedKey.equals("") ? null : BitmapHelper.loadImage("images", pickedKey);
		if (picture != null) {
			BitmapHelper.saveImage(roomsShown ? "room_images" : "scene_images", pickedKey, picture);
			imageName = pickedKey;
		}
		itemName = name;
		if (roomsShown && editedItemId == 0) {
			roomManager.addRoom(name, imageName);
		} else if (roomsShown) {
			roomManager.modifyRoom(editedItemId, name, imageName);
		} else if (editedItemId == 0) {
			sceneController.addScene(name, imageName);
		} else {
			sceneController.modifyScene(editedItemId, name, imageName);
		}
	}

	/**
	 * The option lists of a room (10005) or scene (10006): 1001 setting (scene devices), 1006
	 * edit (page 9), 1007 delete (asks first).
	 */
	private void answerOption(int button) {
		int list = OverlayManager.getOptionListId();
		ConfigInfo item = OverlayManager.optionItem;
		if ((list != 10005 && list != 10006) || item == null) {
			return;
		}
		OverlayManager.clearOptionList();
		if (button == 1001) {
			selectedSceneId = item.id;
			sceneName = item.name;
			openPage(11);
		} else if (button == 1006) {
			editedItemId = item.id;
			itemName = item.name;
			imageName = item.imageName;
			openPage(9);
		} else {
			chosen = item;
			SendParams delete = new SendParams();
			delete.command = list;
			delete.id = item.id;
			OverlayManager.showInfoPanel(StringLookup.getString(list == 10005 ? 62 : 61), StringLookup.getString(73) + ": " + item.name + "?",
					StringLookup.getString(63), StringLookup.getString(64), delete);
		}
	}

	/**
	 * OK on the confirm panel: 10013 runs the scene, 10025 deletes the home user, 10024 the device,
	 * 10005 / 10006 the room / scene (its picture file too).
	 */
	private void confirmed(SendParams choice) {
		switch (choice.command) {
		case 10013:
			runScene(choice.id);
			break;
		case 10025: // delete a home user
			userManager.deleteUser(choice.id);
			break;
		case 10024: // delete the device: the gateway answers 35, then sendRefresh
			deviceStore.sendCommand(choice.id);
			break;
		case 10005:
			roomManager.deleteRoom(choice.id, chosen.imageName + ".jpg");
			break;
		case 10006:
			sceneController.deleteScene(choice.id, chosen.imageName + ".jpg");
			break;
		}
	}

	/**
	 * Asks the gateway to run the scene (byte 7 = 18, scene id in bytes 9-12); its answer shows
	 * message 216 (ConfigMessageCallback).
	 */
	private void runScene(int sceneId) {
		byte[] pkg = frame(0, 18);
		System.arraycopy(UiLayoutHelper.intToBytes(sceneId), 0, pkg, 9, 4);
		pkg[47] = Checksum.checksum(pkg, 2, 20);
		NetConfigHelper.sendPacket(pkg);
	}

	/**
	 * Page 11's save: scene_data is a JSON array with one object per device of the list,
	 * [{"id":..,"enable":0|1,"sw1":..,"sw2":..,"sw3":..,"sw4":..}] (tick and target of each key).
	 */
	private void saveSceneDevices() {
		StringBuilder data = new StringBuilder("[");
		for (Object item : sceneDeviceController.getAdapter().getItems()) {
			DeviceInfo device = (DeviceInfo) item;
			data.append(data.length() > 1 ? "," : "").append("{\"id\":").append(device.deviceId).append(",\"enable\":").append(device.selected);
			for (int k = 0; k < 4; k++) {
				data.append(",\"sw").append(k + 1).append("\":").append(device.switchStates[k]);
			}
			data.append("}");
		}
		sceneDeviceController.saveSceneDevices(selectedSceneId, data.append("]").toString());
	}

	/**
	 * Device editor: the device name, and for a key its name and icon -> modify_room_device.php.
	 * MainActivity saves a picked icon among the "images", the lists load key icons from the
	 * "room_device_images", so it is copied there.
	 */
	private void saveDevice() {
		Bitmap picked = BitmapHelper.loadImage("images", pickedIcon);
		if (picked != null) {
			BitmapHelper.saveImage("room_device_images", pickedIcon, picked);
			iconKey = pickedIcon;
		}
		roomDeviceController.modifyRoomDevice(editDevice.deviceId, text(5603).trim(), editKey, text(5605).trim(), iconKey);
		closePage();
	}

	/**
	 * Timer editor: timing on and off of the key on the same repeat days, as
	 * "days,HH,MM;days,HH,MM" -> save_timer_data.php. The end must be later than the start
	 * (message 164).
	 */
	private void saveTimer() {
		int[] times = new int[4];
		for (int i = 0; i < 4; i++) {
			times[i] = Integer.parseInt("0" + text(5204 + 2 * i).trim());
		}
		if (times[2] * 60 + times[3] <= times[0] * 60 + times[1]) {
			UiLayoutHelper.showToast(context, StringLookup.getString(164), 0);
			return;
		}
		timerDevice = editDevice;
		timerKey = editKey;
		timerData = timerDays + "," + times[0] + "," + times[1] + ";" + timerDays + "," + times[2] + "," + times[3];
		roomDeviceController.saveTimerData(editDevice.deviceId, editKey, timerData);
		closePage();
	}

	/**
	 * Back to the page this one was opened from.
	 */
	private void closePage() {
		history.remove(history.size() - 1);
		buildPage(history.get(history.size() - 1));
	}

	/**
	 * Switches key 1-4 of the device (0 = every key) on (1) or off (0) through the gateway, which
	 * pushes the new states back.
	 */
	private static void sendSwitch(int deviceId, int key, int state) {
		byte[] id = UiLayoutHelper.intToBytes(deviceId);
		byte[] packet = frame(2, 1);
		System.arraycopy(id, 0, packet, 9, 4);
		packet[13] = (byte) key;
		packet[14] = (byte) state;
		NetConfigHelper.sendPacket(packet);
	}

	/**
	 * Back key: closes the open overlay, the left panel or a window; else goes back a page; on a
	 * root page the first press shows message 0 and a second one within two seconds finishes.
	 */
	public void handleBack() {
		if (AppState.win5ContentLayout.getVisibility() == View.VISIBLE) {
			OverlayManager.hideInfoPanel();
			OverlayManager.clearOptionList();
			OverlayManager.hideDeviceTypeList();
			return;
		}
		if (UiLayoutHelper.getPanelState() != 1) {
			UiLayoutHelper.setPendingMode(1);
			return;
		}
		RelativeLayout[] windows = {AppState.win3ContentLayout, AppState.win2ContentLayout, AppState.win1ContentLayout};
		for (int i = 0; i < windows.length; i++) {
			if (windows[i].getVisibility() == View.VISIBLE) {
				FadeController.fadeOut(3 - i);
				return;
			}
		}
		if (history.size() > 1) {
			closePage();
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (backPressedAt > 0 && now - backPressedAt < 2000) {
			((Activity) context).finish();
		} else {
			backPressedAt = now;
			UiLayoutHelper.showToast(context, StringLookup.getString(0), 0);
		}
	}

	/**
	 * UI thread, every PollingTask tick: advances the window fades.
	 */
	public void advanceFades() {
		FadeController.tick();
	}

	/**
	 * Timer thread, every 100 ms: device state queries and the socket heartbeat.
	 */
	public void pollTick() {
		deviceStore.tick();
		NetConfigHelper.tick();
		if (AppState.provisioning) {
			provisionTick();
		}
	}

	/**
	 * Device provisioning, one step every 100 ms: after two seconds on the device's access point
	 * the device socket opens; then the SSID, the password and the user, room and type go out one
	 * after the other, each once the device has acknowledged the one before. Progress goes out as
	 * message 10009; no connection after five more seconds is 10020, no end within a minute 10018.
	 * The device's "done" frame (ConfigMessageCallback) ends it with 10010.
	 */
	private void provisionTick() {
		provisionTicks++;
		if (provisionTicks == 20) {
			NetConfigHelper.connectToDevice(context);
		}
		int acked = loginManager.thirdAcked ? 3 : loginManager.secondAcked ? 2 : loginManager.firstAcked ? 1 : 0;
		if (provisionTicks > 20 && NetConfigHelper.isConnected() && stepsSent == acked && acked < 3) {
			sendProvisioningStep(++stepsSent);
		}
		int percent = Math.min(99, provisionTicks / 6 + acked * 20);
		if (percent != progress) {
			progress = percent;
			handler.obtainMessage(10009, percent + "%").sendToTarget();
		}
		if (provisionTicks == 70 && stepsSent == 0) {
			handler.sendEmptyMessage(10020);
		} else if (provisionTicks == 600) {
			handler.sendEmptyMessage(10018);
		}
	}

	/**
	 * A 48-byte frame to the gateway or the device: header AA 5A, bytes 2-4 1, group 2, then the
	 * kind (byte 6) and the command (byte 7).
	 */
	private static byte[] frame(int kind, int command) {
		byte[] packet = new byte[48];
		packet[0] = -86;
		packet[1] = 90;
		packet[2] = 1;
		packet[3] = 1;
		packet[4] = 1;
		packet[5] = 2;
		packet[6] = (byte) kind;
		packet[7] = (byte) command;
		return packet;
	}

	private void sendProvisioningStep(int step) {
		byte[] packet = frame(0, step);
		if (step < 3) {
			byte[] text = UiLayoutHelper.stringToUtf8Bytes(step == 1 ? routerSsid : routerPassword);
			packet[8] = (byte) text.length;
			System.arraycopy(text, 0, packet, 9, text.length);
		} else {
			System.arraycopy(UiLayoutHelper.intToBytes(AppState.userId), 0, packet, 9, 4);
			System.arraycopy(UiLayoutHelper.intToBytes(selectedRoomId), 0, packet, 13, 4);
			packet[17] = (byte) OverlayManager.selectedDeviceType;
		}
		NetConfigHelper.sendPacket(packet);
	}

	/**
	 * onDestroy: releases the sound.
	 */
	public void release() {
		soundPlayer.release();
	}

	/**
	 * onPause: nothing to stop.
	 */
	public void pause() {
	}

	/**
	 * onResume: nothing to resume.
	 */
	public void resume() {
	}

	/**
	 * Login form: both fields must be filled (message 11).
	 */
	void submitLogin(String user, String password) {
		if (user.trim().equals("") || password.equals("")) {
			UiLayoutHelper.showToast(context, StringLookup.getString(11), 0);
			return;
		}
		userManager.login(user.trim(), password);
	}

	/**
	 * Logged out: no socket login on reconnects, no socket, and the next user's pages fetch their
	 * own device list.
	 */
	void resetSession() {
		AppState.loggedIn = false;
		AppState.socketLoggedIn = false;
		SocketClient.disconnect();
		deviceStore.clearDevices();
		roomDeviceController.notifyAdapter();
	}

	/**
	 * Room page row actions: 1-4 switch key N over, 6 / 61 all keys on / off, 5002-5004 open, stop
	 * and close a curtain (its keys 1-3), 5 edits the device and N002 key N, 3N / 4N the timer of
	 * key N (35 and 45 the curtain's).
	 */
	public void handleDeviceAction(int code, int position, DeviceInfo device) {
		if (code >= 1 && code <= 4) {
			sendSwitch(device.deviceId, code, device.states[code - 1] == 1 ? 0 : 1);
		} else if (code == 6 || code == 61) {
			sendSwitch(device.deviceId, 0, code == 6 ? 1 : 0);
		} else if (code > 5000) {
			sendSwitch(device.deviceId, code - 5001, 1);
		} else if (code == 5 || code > 1000) {
			editDevice = device;
			editKey = code / 1000;
			openPage(16);
		} else {
			editDevice = device;
			editKey = code % 10 == 5 ? 1 : code % 10;
			openPage(12);
		}
	}

	/**
	 * Association list: the device's key comes to control the selected key.
	 */
	public void associateKey(int key, int position, DeviceInfo device) {
		roomDeviceController.associateDevice(device.deviceId, key, linkTargetDevice.deviceId, editKey);
	}

	/**
	 * Association list: the device's key stops controlling the selected key.
	 */
	public void cancelAssociation(int key, int position, DeviceInfo device) {
		roomDeviceController.cancelAssociateDevice(device.deviceId, key);
	}

	/**
	 * save_timer_data.php answered; on success the key shows the saved timer.
	 */
	void handleTimerResult(Message msg) {
		if (msg.arg1 == 0 && timerDevice != null) {
			switch (timerKey) {
			case 1:
				timerDevice.timer1 = timerData;
				break;
			case 2:
				timerDevice.timer2 = timerData;
				break;
			case 3:
				timerDevice.timer3 = timerData;
				break;
			case 4:
				timerDevice.timer4 = timerData;
				break;
			}
			roomDeviceController.getAdapter().refresh();
		}
		UiLayoutHelper.showToast(context, StringLookup.getString(msg.arg2), 0);
	}

	/**
	 * records.php: one count a day of the month; drawn as a line chart on the chart page.
	 */
	void handleRecordsResult(Message msg) {
		OverlayManager.hideProgress();
		if (msg.arg1 != 0) {
			UiLayoutHelper.showToast(context, StringLookup.getString(msg.arg2), 0);
			return;
		}
		if (AppState.startupPhase != 18) {
			return;
		}
		try {
			JSONArray counts = new JSONArray(((String[]) msg.obj)[0]);
			ListData data = new ListData();
			data.labels = new String[counts.length()];
			data.values = new float[counts.length()];
			for (int i = 0; i < counts.length(); i++) {
				data.labels[i] = Integer.toString(i + 1);
				data.values[i] = (float) counts.getDouble(i);
			}
			ChartView chart = (ChartView) AppState.mainContentLayout.findViewById(6803);
			LineChart lineChart = new LineChart(context);
			// LineChart keeps 13 px a day (a 10-px group, at least 3 px between) after its y axis
			lineChart.setSize(Math.max(chart.getWidth(), 150 + 13 * counts.length()), Math.max(chart.getHeight(), 300));
			chart.setImageBitmap(lineChart.drawChart(data));
		} catch (JSONException e) {
			UiLayoutHelper.showToast(context, StringLookup.getString(36), 0);
		}
	}

	void showMessage(Message msg) {
		UiLayoutHelper.showToast(context, StringLookup.getString(msg.arg2), 0);
	}

	/**
	 * 1: a request is under way whose answer decides what comes next; the left panel can't be
	 * dragged till then (RoomManager and SceneController allow it again once their lists load).
	 */
	void setWaitState(int state) {
		UiLayoutHelper.leftPanelDragEnabled = state != 1;
	}

	/**
	 * Ends the provisioning, whichever way: back to the router and the gateway.
	 */
	void stopProvisioning() {
		boolean provisioning = AppState.provisioning;
		AppState.provisioning = false;
		OverlayManager.hideProgress();
		if (provisioning) {
			reconnectToRouter();
			if (AppState.loggedIn) {
				NetConfigHelper.connectToHost();
			}
		}
	}

	/**
	 * The Wi-Fi networks in reach, for the router and the device lists.
	 */
	void refreshScanResults() {
		List results = WifiScanner.filterUniqueSsid(WifiScanner.scanWifi(context));
		routerAdapter.setResults(results);
		accessPointAdapter.setResults(results);
	}

	/**
	 * A gateway reply with status code other than 1: the gateway's messages 250-267 by code.
	 */
	void showErrorByCode(int code) {
		UiLayoutHelper.showToast(context, StringLookup.getString(code >= 0 && code <= 17 ? 250 + code : 220), 0);
	}

	/**
	 * The gateway deleted the device: message 10024 takes it off the lists.
	 */
	void sendRefresh(int deviceId) {
		handler.obtainMessage(10024, deviceId, 0).sendToTarget();
	}

	/**
	 * The gateway accepted the socket login.
	 */
	void onSocketLogin(byte[] packet) {
		AppState.socketLoggedIn = true;
	}

	/**
	 * Joins the router that the last provisioning was given.
	 */
	void reconnectToRouter() {
		if (!routerSsid.equals("")) {
			WifiConnector connector = new WifiConnector((WifiManager) context.getSystemService(Context.WIFI_SERVICE));
			connector.connect(handler, routerSsid, routerPassword, routerPassword.equals("") ? connector.typeOpen : connector.typeWpa);
		}
	}

	/**
	 * The switch commands of each day of the month (1-12), from records.php.
	 */
	void showChartPage(int month) {
		((TextView) AppState.mainContentLayout.findViewById(6804)).setText(StringLookup.getString(151 + month));
		OverlayManager.showProgress(1, -1, -1);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String token = AppState.cipher.encrypt(AppState.userId + ";" + AppState.passwordMd5 + ";" + AppState.session);
		params.add(new BasicNameValuePair("token", HexCodec.toHex(token)));
		params.add(new BasicNameValuePair("month", Integer.toString(month)));
		RequestDispatcher.request(handler, 15, "records.php", params);
	}

	/**
	 * Register form: user, password of 6 to 20 characters, the same again, a verification code
	 * and the agreement are needed; success logs in.
	 */
	void submitRegister() {
		String user = text(1202).trim();
		String password = text(1203);
		int message = 0;
		if (user.equals("")) {
			message = 29;
		} else if (password.length() < 6 || password.length() > 20) {
			message = 12;
		} else if (!password.equals(text(1204))) {
			message = 4;
		} else if (text(1206).trim().equals("")) {
			message = 31;
		} else if (!agreed) {
			message = 25;
		}
		if (message > 0) {
			UiLayoutHelper.showToast(context, StringLookup.getString(message), 0);
		} else {
			userManager.register(user, password, text(1205).trim(), text(1206).trim());
		}
	}

	/**
	 * Home user form (page 27): a name and a password of 6 to 20 characters; adds a new user or
	 * modifies editedUser. The answer is the new list (showHomeUsers).
	 */
	void submitHomeUser() {
		String user = text(2702).trim();
		String password = text(2703);
		if (user.equals("")) {
			UiLayoutHelper.showToast(context, StringLookup.getString(29), 0);
		} else if (password.length() < 6 || password.length() > 20) {
			UiLayoutHelper.showToast(context, StringLookup.getString(12), 0);
		} else {
			userSaved = true;
			if (editedUser == null) {
				userManager.addUser(user, password);
			} else {
				userManager.modifyUser(editedUser.id, user, password);
			}
		}
	}

	/**
	 * Change password form (page 6): the new password of 6 to 20 characters, the same again; the
	 * answer signs out to the login page.
	 */
	void submitChangePassword() {
		String password = text(1603);
		if (password.length() < 6 || password.length() > 20) {
			UiLayoutHelper.showToast(context, StringLookup.getString(12), 0);
		} else if (!password.equals(text(1604))) {
			UiLayoutHelper.showToast(context, StringLookup.getString(4), 0);
		} else {
			userManager.changePassword(text(1602), password);
		}
	}

	/**
	 * Forgot password form (page 5): user and verification code; the server mails a new password.
	 */
	void submitForgotPassword() {
		String user = text(1502).trim();
		String code = text(1503).trim();
		if (user.equals("")) {
			UiLayoutHelper.showToast(context, StringLookup.getString(29), 0);
		} else if (code.equals("")) {
			UiLayoutHelper.showToast(context, StringLookup.getString(31), 0);
		} else {
			userManager.forgotPassword(user, code);
		}
	}

	/**
	 * User information form (page 3): saves nick and e-mail; the icon stays.
	 */
	void saveProfile() {
		UiLayoutHelper.hideKeyboard(context);
		userManager.saveUserInfo(text(1306).trim(), AppState.userIcon, text(1308).trim());
	}

	/**
	 * Starts the provisioning of the device whose access point is picked (accessPointSsid) with the
	 * router's SSID and password, which must each fit 38 bytes of the frame.
	 */
	void startProvisioning(String ssid, String password) {
		if (UiLayoutHelper.stringToUtf8Bytes(ssid).length > 38) {
			handler.sendEmptyMessage(10015);
		} else if (UiLayoutHelper.stringToUtf8Bytes(password).length > 38) {
			handler.sendEmptyMessage(10016);
		} else if (accessPointSsid.equals("")) {
			UiLayoutHelper.showToast(context, StringLookup.getString(168), 0);
		} else {
			routerSsid = ssid;
			routerPassword = password;
			loginManager.firstAcked = false;
			loginManager.secondAcked = false;
			loginManager.thirdAcked = false;
			provisionTicks = 0;
			stepsSent = 0;
			progress = 0;
			progressText.setText("0%");
			OverlayManager.showProgress(1, 228, -1);
			AppState.provisioning = true;
			WifiConnector connector = new WifiConnector((WifiManager) context.getSystemService(Context.WIFI_SERVICE));
			connector.connect(handler, accessPointSsid, "", connector.typeOpen);
		}
	}

	/**
	 * Shows the user's nick (AppState.nickName), e-mail (email) and icon (userIcon, a placeholder when
	 * empty; a loaded one arrives as message 13) on the user information page.
	 */
	void refreshUserInfo() {
		if (AppState.startupPhase != 3) {
			return;
		}
		RelativeLayout main = AppState.mainContentLayout;
		((TextView) main.findViewById(1303)).setText(AppState.nickName);
		((TextView) main.findViewById(1304)).setText(AppState.email);
		((EditText) main.findViewById(1306)).setText(AppState.nickName);
		((EditText) main.findViewById(1308)).setText(AppState.email);
		if (AppState.userIcon == null || AppState.userIcon.equals("")) {
			userIconView.setImageResource(R.drawable.user_icon);
		} else {
			userManager.loadIcon(AppState.userIcon);
		}
	}

	/**
	 * The home user list arrived; after an add or a change on page 27 it goes back to the list.
	 */
	void showHomeUsers(List<StatusInfo> users) {
		userAdapter.setUsers(users);
		if (AppState.startupPhase == 27 && userSaved) {
			userSaved = false;
			closePage(); // back to the list page 27 was opened from
		}
	}

	/**
	 * An association was made: the association list shows it (the room list reloads itself).
	 */
	void notifyAssociated(DeviceInfo device) {
		associationManager.getDeviceAdapter().refresh();
	}

	void notifyCancelled(DeviceInfo device) {
		associationManager.getDeviceAdapter().refresh();
	}

	/**
	 * Room page: "The room is empty." shows while the room has no devices.
	 */
	void setDeviceListEmpty(boolean empty) {
		View text = AppState.mainContentLayout.findViewById(5505);
		if (text != null) {
			text.setVisibility(empty ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Page 11 shows "<empty>" when the scene's home has no devices.
	 */
	void setSceneDeviceListEmpty(boolean empty) {
		if (AppState.startupPhase == 11) {
			AppState.mainContentLayout.findViewById(5105).setVisibility(empty ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * After the scene devices were saved (or not): draws the list again.
	 */
	void refreshDisplay() {
		sceneDeviceController.getAdapter().notifyDataSetChanged();
	}
}
