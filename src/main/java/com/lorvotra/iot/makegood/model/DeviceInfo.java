package com.lorvotra.iot.makegood.model;

/**
 * One device with up to four keys (buttons). Filled from all_device_list.php and
 * scene_device_list.php; type is 1-4 gang switch, 5 curtain, 6/7 socket, 10 two buttons.
 * Strings start empty and the state arrays have one slot per key, so readers need no null checks.
 */
public class DeviceInfo {
	public int deviceId;
	public String name = "";
	public String icon = "";
	public int type;
	public int roomId;
	public String roomName = "";
	/** Scene list only: 1 when the device takes part in the scene. */
	public int selected;

	/** Key names. */
	public String buttonName1 = "";
	public String buttonName2 = "";
	public String buttonName3 = "";
	public String buttonName4 = "";

	/** Key icons (image keys). */
	public String imageName1 = "";
	public String imageName2 = "";
	public String imageName3 = "";
	public String imageName4 = "";

	/** Key timers, "days,HH,MM;days,HH,MM" (on;off), "0" when not set. */
	public String timer1 = "";
	public String timer2 = "";
	public String timer3 = "";
	public String timer4 = "";

	/** Associated device id and key per key; both above 0 when the key is associated. */
	public int linkDeviceId1;
	public int linkKey1;
	public int linkDeviceId2;
	public int linkKey2;
	public int linkDeviceId3;
	public int linkKey3;
	public int linkDeviceId4;
	public int linkKey4;

	/** Live on/off state of keys 1-4 (1 = on). */
	public int[] states = new int[4];
	/** Scene target state of keys 1-4. */
	public int[] switchStates = new int[4];
}
