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
	public static int[] registerTexts = {1201, 13, 1202, 21, 1203, 23, 1204, 24, 1205, 280, 1206, 15, 1209, 202, 1211, 19, 1213, 13};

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
