package com.lorvotra.iot.makegood.ui;

/**
 * Spec rows of the pages and overlays, one row per view, in the format that
 * UiLayoutHelper.layoutFromConfig reads: 0 id, 2 kind, 3 drawable or class, 4-7 frame on the
 * 414 x 736 canvas, 8 text colour, 9 text size, 10 alignment, 11 background, 12 alpha, 14 parent,
 * 15 parent is a scroll view, 16 touch mode. Rows carry no language text: the *Texts arrays pair a
 * view id with a StringLookup index, and ControlPanel sets them after each layout so that a
 * language change only has to set them again.
 */
public class ScreenLayouts {

	// Overlays (OverlayManager): progress in win4, option list, confirm panel and device types in win5
	public static String[] loadingLayout = {
		"100,0,3,,0,0,414,736,,0,,202020,0.4,0,0,0,0",
		"101,0,100,UIPicture,167,300,80,80,,0,,,1,0,0,0,0",
		"102,0,1,,32,390,350,40,ffffff,15,center,,1,0,0,0,0",
	};

	public static String[] loadingAlphaLayout = {
		"110,0,3,,0,0,414,736,,0,,202020,0.1,0,0,0,0",
		"111,0,100,UIPicture,177,310,60,60,,0,,,1,0,0,0,0",
		"112,0,1,,32,380,350,40,333333,15,center,,1,0,0,0,0",
	};

	public static String[] itemMenuLayout = {
		"1000,0,3,,0,0,414,736,,0,,202020,0.5,0,0,0,0",
		"1001,0,2,button_bg,57,420,300,50,,0,,,1,0,0,0,0",
		"1002,0,1,,57,420,300,50,ffffff,16,center,,1,0,0,0,0",
		"1006,0,2,button_bg,57,480,300,50,,0,,,1,0,0,0,0",
		"1003,0,1,,57,480,300,50,ffffff,16,center,,1,0,0,0,0",
		"1007,0,2,button_bg,57,540,300,50,,0,,,1,0,0,0,0",
		"1004,0,1,,57,540,300,50,ffffff,16,center,,1,0,0,0,0",
		"1008,0,2,button_gray,57,620,300,50,,0,,,1,0,0,0,0",
		"1005,0,1,,57,620,300,50,ffffff,16,center,,1,0,0,0,0",
	};

	// 206 is the label over the left button 208 and 207 the one over the right button 209
	public static String[] alertDialogLayout = {
		"200,0,3,,0,0,414,736,,0,,202020,0.5,0,0,0,0",
		"201,0,3,,37,250,340,210,,0,,ffffff,1,0,0,0,0",
		"204,0,1,,37,260,340,40,333333,18,center,,1,0,0,0,0",
		"205,0,1,,47,305,320,80,333333,15,center,,1,0,0,0,0",
		"208,0,2,button_gray,47,400,155,48,,0,,,1,0,0,0,0",
		"206,0,1,,47,400,155,48,ffffff,16,center,,1,0,0,0,0",
		"209,0,2,button_bg,212,400,155,48,,0,,,1,0,0,0,0",
		"207,0,1,,212,400,155,48,ffffff,16,center,,1,0,0,0,0",
	};

	public static String[] deviceListLayout = {
		"2000,0,3,,0,0,414,736,,0,,202020,0.5,0,0,0,0",
		"2010,0,1,,37,150,340,50,ffffff,18,center,3a7bd5,1,0,0,0,0",
		"2011,0,7,,37,200,340,330,,0,,ffffff,1,0,0,0,0",
	};

	// Left panel, built once by initLayout; its entries use the three quarters of the width that the
	// open panel uncovers
	public static String[] leftLayout = {
		"3000,0,3,,0,0,414,736,,0,,2b3a4a,1,0,0,0,0",
		"3001,0,2,alpha_button,0,60,310,56,,0,,,1,0,0,0,0",
		"3002,0,1,,30,60,280,56,ffffff,17,,,1,0,0,0,0",
		"3003,0,2,alpha_button,0,120,310,56,,0,,,1,0,0,0,0",
		"3004,0,1,,30,120,280,56,ffffff,17,,,1,0,0,0,0",
		"3005,0,2,alpha_button,0,180,310,56,,0,,,1,0,0,0,0",
		"3006,0,1,,30,180,280,56,ffffff,17,,,1,0,0,0,0",
		"3007,0,2,alpha_button,0,240,310,56,,0,,,1,0,0,0,0",
		"3008,0,1,,30,240,280,56,ffffff,17,,,1,0,0,0,0",
		"3009,0,2,alpha_button,0,300,310,56,,0,,,1,0,0,0,0",
		"3010,0,1,,30,300,280,56,ffffff,17,,,1,0,0,0,0",
		"3011,0,2,alpha_button,0,360,310,56,,0,,,1,0,0,0,0",
		"3012,0,1,,30,360,280,56,ffffff,17,,,1,0,0,0,0",
		"3013,0,2,alpha_button,0,420,310,56,,0,,,1,0,0,0,0",
		"3014,0,1,,30,420,280,56,ffffff,17,,,1,0,0,0,0",
	};
	public static int[] leftTexts = {3002, 111, 3004, 101, 3006, 290, 3008, 104, 3010, 165, 3012, 117, 3014, 109};

	// Page 21: language
	public static String[] languageLayout = {
		"2100,0,3,,0,0,414,64,,0,,3a7bd5,1,0,0,0,0",
		"2101,0,1,,60,14,294,40,ffffff,18,center,,1,0,0,0,0",
		"2102,0,7,,0,80,414,300,,0,,ffffff,1,0,0,0,0",
	};
	public static int[] languageTexts = {2101, 117};

	// Page 1: login
	public static String[] loginLayout = {
		"1100,0,3,,0,0,414,64,,0,,3a7bd5,1,0,0,0,0",
		"1101,0,1,,60,14,294,40,ffffff,18,center,,1,0,0,0,0",
		"1102,0,6,,40,120,334,46,333333,16,,,1,0,0,0,0",
		"1103,0,6,,40,180,334,46,333333,16,,,1,0,0,0,0",
		"1104,0,2,p0140004,40,246,28,28,,0,,,1,0,0,0,0",
		"1105,0,1,,76,240,260,40,333333,15,,,1,0,0,0,0",
		"1106,0,2,button_bg,40,300,334,50,,0,,,1,0,0,0,0",
		"1107,0,1,,40,300,334,50,ffffff,17,center,,1,0,0,0,0",
		"1108,0,2,alpha_button,40,370,160,40,,0,,,1,0,0,0,0",
		"1109,0,1,,40,370,160,40,3a7bd5,15,,,1,0,0,0,0",
		"1110,0,2,alpha_button,214,370,160,40,,0,,,1,0,0,0,0",
		"1111,0,1,,214,370,160,40,3a7bd5,15,right,,1,0,0,0,0",
	};
	public static int[] loginTexts = {1101, 8, 1102, 5, 1103, 23, 1105, 7, 1107, 8, 1109, 9, 1111, 10};

	// Page 2: register; 1207 shows the verification code image, 1208 over it asks for a new one
	public static String[] registerLayout = {
		"1200,0,3,,0,0,414,64,,0,,3a7bd5,1,0,0,0,0",
		"1201,0,1,,60,14,294,40,ffffff,18,center,,1,0,0,0,0",
		"1202,0,6,,40,84,334,44,333333,16,,,1,0,0,0,0",
		"1203,0,6,,40,136,334,44,333333,16,,,1,0,0,0,0",
		"1204,0,6,,40,188,334,44,333333,16,,,1,0,0,0,0",
		"1205,0,6,,40,240,334,44,333333,16,,,1,0,0,0,0",
		"1206,0,6,,40,292,190,44,333333,16,,,1,0,0,0,0",
		"1207,0,0,,244,292,130,44,,0,,,1,0,0,0,0",
		"1208,0,2,alpha_button,244,292,130,44,,0,,,1,0,0,0,0",
		"1209,0,1,,40,338,334,24,999999,12,right,,1,0,0,0,0",
		"1210,0,2,p0140003,40,376,28,28,,0,,,1,0,0,0,0",
		"1211,0,1,,76,368,298,44,333333,13,,,1,0,0,0,0",
		"1212,0,2,button_bg,40,430,334,50,,0,,,1,0,0,0,0",
		"1213,0,1,,40,430,334,50,ffffff,17,center,,1,0,0,0,0",
	};
	public static int[] registerTexts = {1201, 13, 1202, 21, 1203, 23, 1204, 24, 1205, 280, 1206, 15, 1209, 213, 1211, 19, 1213, 13};

	// Page 4: home, the room or scene list of the home
	public static String[] homeLayout = {
		"400,0,3,,0,0,414,64,,0,,3a7bd5,1,0,0,0,0",
		"401,0,2,alpha_button,4,10,56,44,,0,,,1,0,0,0,0",
		"402,0,1,\u2261,4,10,56,44,ffffff,24,center,,1,0,0,0,0",
		"403,0,1,,60,14,294,40,ffffff,18,center,,1,0,0,0,0",
		"404,0,2,alpha_button,354,10,56,44,,0,,,1,0,0,0,0",
		"405,0,1,+,354,10,56,44,ffffff,26,center,,1,0,0,0,0",
		"406,0,2,tab_bg,0,64,207,46,,0,,,1,0,0,0,0",
		"407,0,1,,0,64,207,46,333333,16,center,,1,0,0,0,0",
		"408,0,2,tab_bg,207,64,207,46,,0,,,1,0,0,0,0",
		"409,0,1,,207,64,207,46,333333,16,center,,1,0,0,0,0",
		"410,0,7,,0,112,414,570,,0,,ffffff,1,0,0,0,0",
		"411,0,2,button_bg,0,686,414,50,,0,,,1,0,0,0,0",
		"412,0,1,,0,686,414,50,ffffff,17,center,,1,0,0,0,0",
	};
	public static int[] homeTexts = {403, 69, 407, 66, 409, 68, 412, 101};

	// Page 18: history chart; 6802 lists the months, 6803 shows the chosen month's switch commands per day
	public static String[] chartLayout = {
		"6800,0,3,,0,0,414,64,,0,,3a7bd5,1,0,0,0,0",
		"6801,0,1,,60,14,294,40,ffffff,18,center,,1,0,0,0,0",
		"6802,0,5,,7,76,400,110,,0,,ffffff,1,0,0,0,0",
		"6804,0,1,,7,196,400,36,333333,17,center,,1,0,0,0,0",
		"6803,0,100,UIChartView,7,236,400,300,,0,,,1,0,0,0,0",
	};
	public static int[] chartTexts = {6801, 165};

	// Page 14: pairing instructions for the device type chosen in the device list overlay
	public static String[] pairingLayout = {
		"6400,0,3,,0,0,414,64,,0,,3a7bd5,1,0,0,0,0",
		"6401,0,1,,60,14,294,40,ffffff,18,center,,1,0,0,0,0",
		"6402,0,1,,30,110,354,110,333333,17,center,,1,0,0,0,0",
		"6403,0,1,,30,230,354,60,333333,17,center,,1,0,0,0,0",
		"6404,0,2,button_bg,40,330,155,50,,0,,,1,0,0,0,0",
		"6405,0,1,,40,330,155,50,ffffff,17,center,,1,0,0,0,0",
		"6406,0,2,button_gray,219,330,155,50,,0,,,1,0,0,0,0",
		"6407,0,1,,219,330,155,50,ffffff,17,center,,1,0,0,0,0",
	};
	public static int[] pairingTexts = {6401, 75, 6402, 130, 6403, 131, 6405, 128, 6407, 129};

	// Page 17: the router's SSID (typed or picked from the drop-down list 6715) and password, the
	// device's access point (list 6708) and the provisioning progress (6714)
	public static String[] routerLayout = {
		"6700,0,3,,0,0,414,64,,0,,3a7bd5,1,0,0,0,0",
		"6701,0,1,,60,14,294,40,ffffff,18,center,,1,0,0,0,0",
		"6702,0,1,,20,70,374,40,333333,14,,,1,0,0,0,0",
		"6703,0,6,,20,112,300,44,333333,16,,,1,0,0,0,0",
		"6704,0,2,button_gray,324,112,70,44,,0,,,1,0,0,0,0",
		"6705,0,1,\u25bc,324,112,70,44,ffffff,16,center,,1,0,0,0,0",
		"6706,0,6,,20,164,374,44,333333,16,,,1,0,0,0,0",
		"6707,0,1,,20,212,374,60,333333,13,,,1,0,0,0,0",
		"6708,0,7,,20,276,374,200,,0,,ffffff,1,0,0,0,0",
		"6709,0,2,button_gray,20,486,180,50,,0,,,1,0,0,0,0",
		"6710,0,1,,20,486,180,50,ffffff,16,center,,1,0,0,0,0",
		"6711,0,2,button_bg,214,486,180,50,,0,,,1,0,0,0,0",
		"6713,0,1,,214,486,180,50,ffffff,16,center,,1,0,0,0,0",
		"6714,0,1,,20,546,374,40,3a7bd5,18,center,,1,0,0,0,0",
		"6715,0,7,,20,156,300,220,,0,,ffffff,1,0,0,0,0",
	};
	public static int[] routerTexts = {6701, 74, 6702, 310, 6703, 311, 6706, 6, 6707, 313, 6710, 323, 6713, 312};

	// Page 3: user information; 1302 shows the icon, 1303 and 1304 the saved nick and e-mail
	public static String[] userInfoLayout = {
		"1300,0,3,,0,0,414,64,,0,,3a7bd5,1,0,0,0,0",
		"1301,0,1,,60,14,294,40,ffffff,18,center,,1,0,0,0,0",
		"1302,0,0,,40,90,80,80,,0,,,1,0,0,0,0",
		"1303,0,1,,136,96,238,34,333333,18,,,1,0,0,0,0",
		"1304,0,1,,136,132,238,30,999999,14,,,1,0,0,0,0",
		"1305,0,1,,40,196,80,44,666666,14,,,1,0,0,0,0",
		"1306,0,6,,124,196,250,44,333333,16,,,1,0,0,0,0",
		"1307,0,1,,40,250,80,44,666666,13,,,1,0,0,0,0",
		"1308,0,6,,124,250,250,44,333333,16,,,1,0,0,0,0",
		"1309,0,2,button_bg,40,320,334,50,,0,,,1,0,0,0,0",
		"1310,0,1,,40,320,334,50,ffffff,17,center,,1,0,0,0,0",
	};
	public static int[] userInfoTexts = {1301, 111, 1305, 100, 1306, 96, 1307, 279, 1308, 280, 1310, 139};

	// Page 5: forgot password; 1504 shows the verification code image, 1505 over it asks for a new one
	public static String[] forgotLayout = {
		"1500,0,3,,0,0,414,64,,0,,3a7bd5,1,0,0,0,0",
		"1501,0,1,,60,14,294,40,ffffff,18,center,,1,0,0,0,0",
		"1502,0,6,,40,100,334,44,333333,16,,,1,0,0,0,0",
		"1503,0,6,,40,156,190,44,333333,16,,,1,0,0,0,0",
		"1504,0,0,,244,156,130,44,,0,,,1,0,0,0,0",
		"1505,0,2,alpha_button,244,156,130,44,,0,,,1,0,0,0,0",
		"1506,0,1,,40,202,334,24,999999,12,right,,1,0,0,0,0",
		"1507,0,2,button_bg,40,250,334,50,,0,,,1,0,0,0,0",
		"1508,0,1,,40,250,334,50,ffffff,17,center,,1,0,0,0,0",
	};
	public static int[] forgotTexts = {1501, 210, 1502, 21, 1503, 15, 1506, 213, 1508, 209};

	// Page 6: change password
	public static String[] passwordLayout = {
		"1600,0,3,,0,0,414,64,,0,,3a7bd5,1,0,0,0,0",
		"1601,0,1,,60,14,294,40,ffffff,18,center,,1,0,0,0,0",
		"1602,0,6,,40,100,334,44,333333,16,,,1,0,0,0,0",
		"1603,0,6,,40,156,334,44,333333,16,,,1,0,0,0,0",
		"1604,0,6,,40,212,334,44,333333,16,,,1,0,0,0,0",
		"1605,0,2,button_bg,40,286,334,50,,0,,,1,0,0,0,0",
		"1606,0,1,,40,286,334,50,ffffff,17,center,,1,0,0,0,0",
	};
	public static int[] passwordTexts = {1601, 104, 1602, 212, 1603, 211, 1604, 17, 1606, 209};

	// Page 7: home users, with an add button under the list
	public static String[] homeUsersLayout = {
		"1700,0,3,,0,0,414,64,,0,,3a7bd5,1,0,0,0,0",
		"1701,0,1,,60,14,294,40,ffffff,18,center,,1,0,0,0,0",
		"1704,0,7,,0,64,414,618,,0,,ffffff,1,0,0,0,0",
		"1702,0,2,button_bg,0,686,414,50,,0,,,1,0,0,0,0",
		"1703,0,1,,0,686,414,50,ffffff,17,center,,1,0,0,0,0",
	};
	public static int[] homeUsersTexts = {1701, 291, 1703, 292};

	// Page 27: a new home user, or the one tapped in the list (its title is set by ControlPanel)
	public static String[] homeUserLayout = {
		"2700,0,3,,0,0,414,64,,0,,3a7bd5,1,0,0,0,0",
		"2701,0,1,,60,14,294,40,ffffff,18,center,,1,0,0,0,0",
		"2702,0,6,,40,100,334,44,333333,16,,,1,0,0,0,0",
		"2703,0,6,,40,156,334,44,333333,16,,,1,0,0,0,0",
		"2704,0,2,button_bg,40,230,334,50,,0,,,1,0,0,0,0",
		"2705,0,1,,40,230,334,50,ffffff,17,center,,1,0,0,0,0",
	};
	public static int[] homeUserTexts = {2702, 174, 2703, 23, 2705, 139};
	// Window 1 over the home page: preset rooms or scenes and the custom entry (title set by ControlPanel)
	public static String[] presetLayout = {
		"800,0,3,,0,0,414,736,,0,,ffffff,1,0,0,0,0",
		"801,0,3,,0,0,414,64,,0,,3a7bd5,1,0,0,0,0",
		"802,0,1,,60,14,294,40,ffffff,18,center,,1,0,0,0,0",
		"803,0,7,,0,64,414,672,,0,,ffffff,1,0,0,0,0",
	};

	// Page 9, in window 2: name and icon of a custom room or scene; 906 shows the icon (title, hint
	// and the empty or too long messages depend on room or scene and are set by ControlPanel)
	public static String[] customLayout = {
		"900,0,3,,0,0,414,736,,0,,ffffff,1,0,0,0,0",
		"901,0,3,,0,0,414,64,,0,,3a7bd5,1,0,0,0,0",
		"902,0,1,,60,14,294,40,ffffff,18,center,,1,0,0,0,0",
		"903,0,1,,40,84,334,30,333333,15,,,1,0,0,0,0",
		"904,0,6,,40,116,334,46,333333,16,,,1,0,0,0,0",
		"905,0,1,,40,180,334,30,333333,15,,,1,0,0,0,0",
		"906,0,0,p0080014,40,214,96,96,,0,,,1,0,0,0,0",
		"907,0,2,button_bg,150,214,224,44,,0,,,1,0,0,0,0",
		"908,0,1,,150,214,224,44,ffffff,15,center,,1,0,0,0,0",
		"909,0,2,button_bg,150,266,224,44,,0,,,1,0,0,0,0",
		"910,0,1,,150,266,224,44,ffffff,15,center,,1,0,0,0,0",
		"911,0,2,button_bg,40,340,334,50,,0,,,1,0,0,0,0",
		"912,0,1,,40,340,334,50,ffffff,17,center,,1,0,0,0,0",
	};
	public static int[] customTexts = {903, 100, 905, 99, 908, 97, 910, 98, 912, 139};

	// Page 11: the devices of a scene, each with its tick and per-key target; 5105 shows "<empty>"
	public static String[] sceneDeviceLayout = {
		"5100,0,3,,0,0,414,64,,0,,3a7bd5,1,0,0,0,0",
		"5101,0,1,,60,14,294,40,ffffff,18,center,,1,0,0,0,0",
		"5102,0,2,alpha_button,334,10,76,44,,0,,,1,0,0,0,0",
		"5103,0,1,,334,10,76,44,ffffff,16,center,,1,0,0,0,0",
		"5104,0,7,,0,64,414,672,,0,,ffffff,1,0,0,0,0",
		"5105,0,1,,0,120,414,40,999999,16,center,,1,0,0,0,0",
	};
	public static int[] sceneDeviceTexts = {5101, 102, 5103, 139, 5105, 272};
}
