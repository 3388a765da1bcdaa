/*
 * English user-interface texts, addressed only by array position. StringLookup.getString returns
 * an entry from here whenever AppState.language is not "CN", and from StringTable.texts otherwise.
 * Callers pass the same index whichever language is active, so both tables must hold the same
 * message at every index. The position of each entry is therefore its identity. Inserting,
 * removing or reordering an entry shifts every later index and shows wrong text everywhere those
 * indices are used.
 */
package com.lorvotra.iot.makegood.strings;

/**
 * Holds only a constant table; it has no behavior and is read through StringLookup rather than
 * used directly.
 */
public class DefaultStrings {

	/**
	 * Trailing comments mark positions for reference, and the month abbreviations share one line
	 * as twelve consecutive entries. Literals joined with + form a single entry, as in the help
	 * text and the contact text, so they take one index each. The same goes for the long
	 * disclaimer paragraph. Identical texts appear at several indices, for example "Password" and
	 * the weekday names. Each index is still a separate slot, so editing one copy leaves the
	 * others unchanged. Embedded \n splits short labels such as button captions over two lines. An
	 * index past the end throws ArrayIndexOutOfBoundsException.
	 */
	public static final String[] englishStrings = {
		"Press return key again to exit.",   // 0
		"Device connected.",
		"Device connection failed.",
		"Enable WiFi before configuring device.",
		"Password not match.",
		"Please enter your username",   // 5
		"Password",
		"Remember password",
		"Login",
		"Forgot password",
		"Register now",
		"Username and password cannot be empty.",
		"Password should have 6-20 characters",
		"Register",
		"Username",
		"Verification code",   // 15
		"Get it",
		"Confirm password",
		"Note: Password should not be less than 6 characters",
		"I have read and agreed <User Agreement>",
		"Password",   // 20
		"Please enter your username",
		"Verf code",
		"Please enter your password.",
		"Please re-enter your password.",
		"Please agree with the user agreement.",   // 25
		"Password cannot be empty.",
		"Acquiring network data, please wait…",
		"Please input correct mobile phone number.",
		"Username cannot be empty.",
		"Password format error.",   // 30
		"Verification code cannot be empty.",
		"Wrong verification code.",
		"User already exists.",
		"Connecting database failed, please try later!",
		"Registered successfully.",   // 35
		"Network connection error.",
		"User does not exist or password error.",
		"Random number wrong.",
		"Family code error.",
		"Cannot connect to database.",   // 40
		"Login successfully.",
		"Cannot connect to server.",
		"Connected to server.",
		"Sending failed, please check the network connection and try again.",
		"Out of maximum number of room.",   // 45
		"Out of maximum number of scenarios.",
		"Room name already exists.",
		"Room creation failed.",
		"Room creation succeeded.",
		"The parameters cannot contain special characters.",   // 50
		"Designated room does not exist.",
		"Modified.",
		"Deleted.",
		"Scenario name already exists.",
		"Scenario creation failed.",   // 55
		"Scenario created.",
		"Loading completed.",
		"Please choose a room.",
		"Please choose a scenario.",
		"Designated scenario does not exist.",   // 60
		"Are you sure to delete?",
		"Are you sure to delete room?",
		"Cancel",
		"OK",
		"Please input room name",   // 65
		"Room",
		"Please input scenario name",
		"Scenario",
		"Welcome",
		"Profiles",   // 70
		"Edit",
		"Copy",
		"Delete",
		"Configure router information",
		"Configuration",   // 75
		"Please input SSID",
		"Add a room",
		"Add a scenario",
		"Living room",
		"Dining room",   // 80
		"Bedroom",
		"Study",
		"Garage",
		"Kitchen",
		"Children’s bedroom",   // 85
		"Gym",
		"Toilet",
		"Balcony",
		"Corridor",
		"Custom",   // 90
		"Home mode",
		"Leave mode",
		"Romantic",
		"Entertainment",
		"Add custom",   // 95
		"Please input name",
		"Photo",
		"Choose from album",
		"Icon",
		"Name",   // 100
		"All devices",
		"Setting",
		"Phone number",
		"Modify password",
		"About us",   // 105
		"Products",
		"Feedback",
		"Help",
		"Exit",
		"User name",   // 110
		"User information",
		"Button ID error.",
		"Device type error.",
		"Information push service",
		"Switch gateway",   // 115
		"Smart gateway firmware upgrade",
		"Language",
		"Feedback",
		"Version",
		"1 gang smart switch",   // 120
		"2 gang smart switch",
		"3 gang smart switch",
		"4 gang smart switch",
		"Smart curtain switch",
		"Smart dimmer switch",   // 125
		"wall smart socket",
		"Smart socket",
		"Yes",
		"No",
		"Press any key on switch for 5s and then release",   // 130
		"Whether the light start flashing? ",
		"Device list",
		"Press any key on switch for 5s and then release",
		"Whether the light start flashing? ",
		"Line lamp",   // 135
		"Timing on",
		"Timing off",
		"Room number error.",
		"Save",
		"Timing set",   // 140
		"Repeat",
		"Sun",
		"Mon",
		"Tue",
		"Wed",   // 145
		"Thu",
		"Fri",
		"Sat",
		"From",
		"To",   // 150
		"Current status",
		"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec",   // 152-163
		"Error: end time must be later than start time.",   // 164
		"Choose the month",
		"Failed to switch to WiFi",
		"Configuration completed.",
		"Please choose a WIFI device.",   // 168
		"Added successfully",
		"Modified",
		"Deleted",
		"Please input the name",
		"Scenario number error.",   // 173
		"Please input user name",
		"Timing data format error.",
		"Device number error.",
		"Designated device does not exist.",
		"Key number error",   // 178
		"Saved",
		"[Not set]",
		"Sun",
		"Mon",
		"Tue",   // 183
		"Wed",
		"Thu",
		"Fri",
		"Sat",
		"Device is offline, Please try again later.",   // 188
		"Cannot connect to server.",
		"Current account logged in on another mobile phone, please modify password if it is not your operation.",
		"Unknown network error.",
		"Device is offline, Please try again later.",
		"Synchronizing device, please wait…",   // 193
		"Failure of sending, please check phone network connection.",
		"You click so frequently, please wait a moment.",
		"Submitted data error.",
		"Error while saving",
		"Binding succeeded",   // 198
		"Binding failed",
		"Binding timeout",
		"Connection timeout",
		"Custom scene",
		"User name cannot be empty.",   // 203
		"User name is too long",
		"Room name cannot be empty.",
		"Room name is too long",
		"Scenario name cannot be empty.",
		"Scenario name is too long",   // 208
		"Confirm",
		"Forgot Password",
		"New password",
		"Old password",   // 212
		"Illegible? Click for a change",   // 213
		"Prompt",
		"Are you sure to execution scene",
		"The scene was successfully executed.",
		"Error:scene does not exist.",
		"Error:device not binded.",   // 218
		"Error:user not online.",
		"Error:unknown error.",
		"Error:Execution time limit, please wait.",
		"lamp1",
		"lamp2",   // 223
		"lamp3",
		"lamp4",
		"Choice device",
		"Choose date",
		"Configuring device, please wait...",   // 228
		"Disclaimer of APP",
		"The room is empty.",
		"SSID is too long.",
		"password is too long.",
		"Please wait for configuration to complete.",   // 233
		"Configuration timeout.",
		"To get the WIFI list,you need to enable GPS.",
		"enable",
		"To get the WIFI list,you need to enable WIFI.",
		"Cannot connect to device.",   // 238
		"Failed to send data.",
		"1、All users of the mobile client are deemed to have carefully read and totally agreed with these terms when they download and browse the cellphone app software of APP. Any person who logs on this APP by any means or uses this APP document directly or indirectly shall be deemed as accepting the statements of this website and to be bound by the user service agreement willingly. \n\n2、The content reproduced by the cellphone app of APP does not represent the opinion or viewpoint of the cellphone app of APP, nor should it be construed as approval of this Website on its viewpoint or validation of its authenticity. \n\n3、The words, pictures, audio and video files reproduced by the cellphone app of APP are provided by users of the APP, the authenticity, accuracy and legality of which shall be the responsibility of its publisher. The cellphone app of APP does not provide any guarantee or undertake any legal responsibility. \n\n4、In case the reproduction of words, pictures, audio and video files by the cellphone app of APP infringes upon the intellectual property or other rights of a third Party, the author or the reproducer shall take the responsibility, and the APP will be free from any responsibility. \n\n5、The cellphone app of APP does not guarantee the accuracy and completeness of the external links set for the purpose of facilitating users; meanwhile, the cellphone app of APP does not take any responsibility for the content on any webpage not actually controlled by it to which such external link directs. \n\n6、The user shall be expressly aware of and agree that he/she will fully undertake the risks in using the network service provided by the cellphone app of APP; any and all consequences arising out of the use of network service provided by the cellphone app of APP shall be borne by him/herself, and the cellphone app of APP shall be free from any responsibility thereby. \n\n7、With exception of the service terms expressly indicated by the cellphone app of APP, it will not take any responsibility or assume any legal liability for any accident, negligence, contract breach, defamation, infringement on any copyright and other intellectual property rights as a result of the improper use of this app and any loss caused thereby. \n\n8、In case of network service interruption or other faults caused by force majeure, hacker attack, interruption of communication and such other reasons that beyond the control of the cellphone app of APP, thus causing users to be unable to run the cellphone app of APP as normal, the cellphone app of APP will not undertake any responsibility but use the best efforts to minimize the loss or influence to users caused thereby. \n\n9、For issues not covered herein, refer to applicable laws and rules of the State, and in case of any conflict between this Disclaimer and the laws and rules of the State, the latter shall prevail. \n\n10、The cellphone app of APP reserves the copyright to the Disclaimers on this website and the right to modification, right to update and final right to interpretation.\n\n",
		"Edit button",
		"Location",
		"Associated control",
		"associate",   // 244
		"Not associated",   // 245
		"Choose the button ID associated.",
		"Device\nname ",
		"Button\nicon",
		"Button\nname ",   // 249
		"This device is not currently online.",
		"This device is not bound.",
		"This device is not currently online.",
		"User is not logged in.",   // 253
		"This user is not online.",   // 254
		"Server error.",   // 255
		"Incorrect password or username or login code.",
		"Home ID error.",
		"Scene is not set.",   // 258
		"User does not have permission.",   // 259
		"Parameter error.",   // 260
		"Device is offline, Please try again later.",   // 261
		"Device not specified.",   // 262
		"Execution time limit, please wait.",   // 263
		"User does not exist.",   // 264
		"This device is not authorized.",
		"Scene does not exist.",   // 266
		"Cannot associate the same device.",
		"Associated",
		"Canceled",   // 269
		"Unsupported device type.",
		"Please select a device first.",   // 271
		"<empty>",
		"Delete device",
		"Are you sure to delete the device?",   // 274
		"Deleted.",
		"Password must contain only letters,numbers,and underscores.",
		"You did not enter your old password correctly.",
		"Your email address is invalid. Please enter a valid address.",
		"Secret\nemail",   // 279
		"Please enter a email address",
		"No device found.",
		"Username should have 2-20 characters.",
		"Your secret e-mail address was not found.",
		"The same user logs in from another location.",   // 284
		"The button has been associated with other device buttons.",
		"This device is already associated with selected button.",
		"Temporarily unsupported.",
		"Button name",
		"Button area",   // 289
		"Home users",
		"Home user list",
		"Add",
		"Out of maximum number of users.",
		"New user",   // 294
		"Modify information",
		"The user has no delete permission.",
		"User does not exist.",
		"Clear history",
		"Clear this device history?",   // 299
		"One device can only be associated once.",
		"ALL OFF",
		"ALL ON",
		"Key Association \n" +
		"   1. Choose one icon of the touch key-press that you want to be controlled in APP room; \n" +
		"   2. Choose the downmost associated key, pop up corresponding interface and choose association to obtain successful association; \n" +
		"   3. The step to cancel the association is the same; \n" +
		"\n" +
		"Network Configuration \n" +
		"   1. Enter the room, click “+” on top right corner and choose the product type necessary to configure under equipment list. \n" +
		"   2. Press any key on equipment panel 5s and loose until the panel light flashes. \n" +
		"   3. Click “Y” on APP to enter into wifi selection interface of the equipment. \n" +
		"   4. Click the refresh key on the top right corner, click and choose WIFI SWITCH-xxx displayed on the interface and confirm. \n" +
		"   5. Choose and configure the router: input the password and click and configure (you can only choose router signal with 2.4G frequency to configure)\n" +
		"\n" +
		"How to Do If the Configuration Fails? \n" +
		"   1. Confirm that the panel light is flashing. If the panel light is not flashing, please press any key on the panel 5s and loose until the panel light starts flashing. Then reconfigure. \n" +
		"   2. Confirm that the router that the cell phone connects can surf online normally. \n" +
		"   3. Confirm that the router has opened DHCP; start up SSID broadcast and do not hide SSID. \n" +
		"   4. Confirm whether the router opens function of avoiding scrounging for surfing and firewall and please close these functions if opened. \n" +
		"   5. Confirm whether the router opens MAC address filtration and please close MAC address filtration if opened. \n" +
		"   6. The touch switch only supports 2.4G frequency wireless router. The configuration shall be carried out under 2.4G frequency. If the router is 2.4G/5G router, the configuration network to connect the cell phone to 2.4G frequency and configure equipment shall be carried out under 2.4G frequency.\n" +
		"\n" +
		"",
		"Associated device",
		"change",
		"Password reset instructions have been sent to your email address.",
		"failure sending mail, Please try again later.",   // 307
		"socket1",
		"socket2",
		"1.Enter your home wireless network connection information.",
		"SSID",
		"Start configuration",   // 312
		"2.Click the button to select the device at the beginning of the following name and connect.",
		"Please connect your iphone to your wireless home network",
		"If you have any comments, questions, concerns or suggestions, please contact us. \n\n" +
        "e-mail：sales@vendor.example",    // 315
		"socket3",
		"socket4",   // 317
		"close",
		"stop",
		"open",
		"Select all",
		"Deselect all",   // 322
		"Refresh",
		"No need to upgrade.",
		"Wall smart socket",
		"Download",
		"Confirm download",   // 327
		"User data error.",
		"Cleared.",
		"Speech control",
		"Please wait for the next version.",   // 331
		"Security\nE-mail",
		"Your email address",
		"",  // 334
		"" // 335
	};

}
