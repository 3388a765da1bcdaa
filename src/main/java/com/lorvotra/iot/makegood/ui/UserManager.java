/*
 * Drives account actions against the HTTP backend: login, registration, password recovery and
 * change, profile saving, and editing the home's user list. Most request methods build a parameter
 * list, show a progress overlay, and pass the list to RequestDispatcher with a numeric request
 * type and the shared handler. Most parameter lists carry a token made by encrypting and
 * hex-encoding fields from AppState. The handle methods take the reply Message: arg1 is the result
 * code, arg2 the id of the message string to show, and obj a String array whose first entry is the
 * body. A successful login fills AppState's user, session and socket fields, hides the overlay,
 * opens page 4 and connects. Preferences under storePrefix cache the login reply, for reuse on the
 * same day, and the home user list.
 */
package com.lorvotra.iot.makegood.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renrolin.UiLayoutHelper;
import com.app.prefs.Prefs;
import com.app.util.HexCodec;
import com.app.util.Md5Util;
import com.lorvotra.iot.makegood.AppState;
import com.lorvotra.iot.makegood.model.StatusInfo;
import com.lorvotra.iot.makegood.netconfig.NetConfigHelper;
import com.lorvotra.iot.makegood.netconfig.RequestDispatcher;
import com.lorvotra.iot.makegood.strings.StringLookup;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserManager {
    private final String logTag = "UserClass";
    /**
     * Credentials from the last login or register call; handleFetchPassword replaces the password,
     * and the login handlers write both to preferences.
     */
    private String password;
    private String username;
    /**
     * Receives the replies from RequestDispatcher and the bitmaps from IconLoadTask; it is
     * package-visible so IconLoadTask can post to it.
     */
    Handler handler;
    private Context context;
    /**
     * The last login or register request, kept so that a 400 reply can resend it once. pendingType
     * -1 means nothing is stored, and only login and register set these three fields.
     */
    private List pendingParams;
    private int pendingType = -1;
    private String pendingUrl;
    /**
     * Prefix of every key this class stores, so loadSetting("x") reads the key user_info_x.
     */
    private String storePrefix = "user_info";

    public UserManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Returns "" when nothing is stored, so callers treat an empty string as missing.
     */
    private String loadSetting(String key) {
        return Prefs.getString(storePrefix + "_" + key, "");
    }

    private void saveSetting(String key, String value) {
        Prefs.saveString(storePrefix + "_" + key, value);
    }

    /**
     * Uses the list cached by handleUserListResult when there is one; otherwise it requests the
     * list over the network. handleLogin blanks this entry on each network login, so a fresh login
     * always refetches the list.
     */
    public void loadHomeUserList() {
        String homeUserInfo = loadSetting("home_user_" + AppState.userId);
        if (homeUserInfo == null || homeUserInfo.equals("")) {
            OverlayManager.showProgress(1, -1, -1);
            List params = new ArrayList();
            // Session token: "userId;passwordMd5;session" is encrypted by AppState.cipher and then
            // hex-encoded. For example, userId 7 and session 42 give "7;<md5>;42" before
            // encryption; the other session calls build the same token.
            String hex = HexCodec.toHex(AppState.cipher.encrypt(AppState.userId + ";" + AppState.passwordMd5 + ";" + AppState.session));
            BasicNameValuePair token = new BasicNameValuePair("token", hex);
            params.add(token);
            RequestDispatcher.request(this.handler, 19, "home_user_list.php",
                    params);
            return;
        }
        parseHomeUserList(homeUserInfo);
    }

    /**
     * Sends the home user id under request type 19, the same type as the list fetch.
     */
    public void deleteUser(int id) {
        OverlayManager.showProgress(1, -1, -1);
        List params = new ArrayList();
        String hex = HexCodec.toHex(AppState.cipher.encrypt(AppState.userId + ";" + AppState.passwordMd5 + ";" + AppState.session));
        BasicNameValuePair token = new BasicNameValuePair("token", hex);
        BasicNameValuePair homeUserId = new BasicNameValuePair("home_user_id",
                String.valueOf(id));
        params.add(token);
        params.add(homeUserId);
        RequestDispatcher.request(handler, 19, "delete_user.php",
                params);
    }

    /**
     * Sends the home user id, the new name and a hashed password under request type 19.
     */
    public void modifyUser(int id, String user, String password) {
        OverlayManager.showProgress(1, -1, -1);
        List params = new ArrayList();
        String hex = HexCodec.toHex(AppState.cipher.encrypt(AppState.userId + ";" + AppState.passwordMd5 + ";" + AppState.session));
        BasicNameValuePair token = new BasicNameValuePair("token", hex);
        BasicNameValuePair homeUserId = new BasicNameValuePair("home_user_id",
                String.valueOf(id));
        BasicNameValuePair name = new BasicNameValuePair("home_user",
                String.valueOf(user));
        // Hashes the home user's password the same way as the account password, as md5 of the text
        // plus "__makegood". For example, "abc" is hashed as "abc__makegood", and a null password
        // becomes "null__makegood".
        String pwd = Md5Util.md5(String.valueOf(password) + "_" + "_makegood");
        BasicNameValuePair paramPassword = new BasicNameValuePair(
                "home_user_pwd", String.valueOf(pwd));
        params.add(token);
        params.add(homeUserId);
        params.add(name);
        params.add(paramPassword);
        RequestDispatcher.request(handler, 19, "modify_user.php",
                params);
    }

    /**
     * Processes a login-style reply. ret 0 with a body sets up the session, ret 400 drops the
     * cached reply and resends the stored request once, and any other code shows the server's
     * message string.
     */
    public void handleLogin(Message message) {
        try {
            int ret = message.arg1;
            int msgId = message.arg2;
            // The body is the first element of the String array in obj; any other obj type throws
            // and ends in the catch below.
            String content = ((String[]) message.obj)[0];
            System.out.println("NetworkClass() ret: " + ret + ", msg_id:"
                    + msgId);

            if (ret == 0) {
                // With ret 0 and an empty body, nothing happens and the progress overlay stays as
                // it was.
                if (content != null && !content.equals("")) {

                    JSONObject jsonObject = new JSONObject(content);
                    String userName = jsonObject.getString("user_name");
                    String nickName = jsonObject.getString("nick_name");
                    String userSign = jsonObject.getString("user_sign");
                    String userIcon = jsonObject.getString("user_icon");
                    String email = jsonObject.getString("email");
                    int permission = jsonObject.getInt("permission");
                    int homeId = jsonObject.getInt("home_id");
                    String homeName = jsonObject.getString("home_name");
                    String tokenData = jsonObject.getString("token");
                    String cdnData = jsonObject.getString("CDN");
                    // The token and CDN fields arrive encrypted and are decrypted with the same
                    // cipher that builds request tokens.
                    String newTokenStr = AppState.cipher
                            .decrypt(tokenData);
                    String newCdnStr = AppState.cipher
                            .decrypt(cdnData);
                    // The token decrypts to at least "userId;session", and CDN to
                    // "host;port;host2;port2". Fewer fields or a non-numeric number throws. The
                    // catch then shows string 36, and any AppState fields already assigned stay
                    // changed.
                    String tokenParts[] = newTokenStr.split(";");
                    String cdnParts[] = newCdnStr.split(";");

                    AppState.userId = Integer
                            .parseInt(tokenParts[0]);
                    AppState.homeId = homeId;
                    AppState.nickName = nickName;
                    AppState.userSign = userSign;
                    AppState.userName = userName;
                    AppState.session = Integer
                            .parseInt(tokenParts[1]);
                    AppState.permission = permission;
                    AppState.userIcon = userIcon;
                    AppState.email = email;
                    AppState.socketHost = cdnParts[0];
                    AppState.socketPort = Integer.parseInt(cdnParts[1]);
                    AppState.socketHost2 = cdnParts[2];
                    AppState.socketPort2 = Integer.parseInt(cdnParts[3]);
                    AppState.homeName = homeName;

                    // Blanks the cached home user list for this user id, so loadHomeUserList
                    // fetches it again.
                    saveSetting("home_user_" + AppState.userId, "");

                    Prefs.saveString("username", this.username);
                    // When the password is remembered, the reply is cached under the user name
                    // with a "month" field added, but only if this was not a retried attempt;
                    // login() reads it back. Otherwise the saved password and that cache entry are
                    // cleared, so login() goes to the network.
                    if (AppState.rememberPassword) {
                        Prefs.saveString("password", this.password);
                        if (!AppState.loginRetried) {
                            saveSetting(AppState.userName, jsonObject.put("month", UiLayoutHelper.formatNow("yyyyMM")).toString());
                        }
                    } else {
                        Prefs.saveString("password", "");
                        clearSetting(AppState.userName);
                    }
                    AppState.loggedIn = true;

                    OverlayManager.hideProgress();
                    AppState.controller.openPage(4);
                    NetConfigHelper.connectToHost();
                }
            } else {
                OverlayManager.hideProgress();
                // On 400, the cached reply for the current user name is dropped first. The stored
                // request is then resent once, guarded by AppState.loginRetried, and a later 400
                // shows the message instead.
                if (ret == 400) {
                    if (AppState.userName != null
                            && !AppState.userName.equals("")) {
                        clearSetting(AppState.userName);
                    }
                    // retry the last login/register request once
                    if (!AppState.loginRetried) {
                        AppState.loginRetried = true;
                        // Nothing is resent if this instance never stored a login or register
                        // request.
                        if (this.pendingType >= 0 && this.pendingParams != null
                                && this.pendingUrl != null) {
                            OverlayManager.showProgress(0, -1, -1);
                            RequestDispatcher.request(this.handler,
                                    this.pendingType, this.pendingUrl,
                                    this.pendingParams);
                        }
                    } else {
                        UiLayoutHelper.showToast(this.context,
                                StringLookup.getString(msgId), 0);
                    }
                } else {
                    UiLayoutHelper.showToast(this.context,
                            StringLookup.getString(msgId), 0);
                }
            }
        } catch (Exception e) {
            // Any failure above, whether parsing, decrypting or casting, ends here with the
            // overlay hidden and message string 36.
            Log.e("UserClass", e.toString());
            OverlayManager.hideProgress();
            UiLayoutHelper.showToast(this.context,
                    StringLookup.getString(36), 0);
        }
    }

    /**
     * Applies a cached login reply the same way handleLogin applies a fresh one. It does not blank
     * the home user cache and does not re-cache the reply. JSON errors propagate to the caller,
     * and fields assigned before the failure stay changed.
     */
    public void applyUserInfo(String content) throws JSONException {
        JSONObject jsonObject = new JSONObject(content);
        String userName = jsonObject.getString("user_name");
        String nickName = jsonObject.getString("nick_name");
        String userSign = jsonObject.getString("user_sign");
        String userIcon = jsonObject.getString("user_icon");
        String email = jsonObject.getString("email");
        int permission = jsonObject.getInt("permission");
        int homeId = jsonObject.getInt("home_id");
        String homeName = jsonObject.getString("home_name");
        String tokenData = jsonObject.getString("token");
        String cdnData = jsonObject.getString("CDN");
        String newTokenStr = AppState.cipher.decrypt(tokenData);
        String newCdnStr = AppState.cipher.decrypt(cdnData);
        String tokenParts[] = newTokenStr.split(";");
        String cdnParts[] = newCdnStr.split(";");

        AppState.userId = Integer.parseInt(tokenParts[0]);
        AppState.homeId = homeId;
        AppState.nickName = nickName;
        AppState.userSign = userSign;
        AppState.userName = userName;
        AppState.session = Integer.parseInt(tokenParts[1]);
        AppState.permission = permission;
        AppState.userIcon = userIcon;
        AppState.email = email;
        AppState.socketHost = cdnParts[0];
        AppState.socketPort = Integer.parseInt(cdnParts[1]);
        AppState.socketHost2 = cdnParts[2];
        AppState.socketPort2 = Integer.parseInt(cdnParts[3]);
        AppState.homeName = homeName;

        Prefs.saveString("username", this.username);
        if (AppState.rememberPassword) {
            Prefs.saveString("password", this.password);
        } else {
            Prefs.saveString("password", "");
            clearSetting(AppState.userName);
        }
        AppState.loggedIn = true;

        OverlayManager.hideProgress();
        AppState.controller.openPage(4);
        NetConfigHelper.connectToHost();
    }

    /**
     * Stores the credentials and their hash. It then either applies the cached reply or sends a
     * login request whose token is the encrypted "username;passwordMd5", with no session part.
     */
    public void login(String user, String password) {
        this.username = user;
        this.password = password;
        // The hash and its byte form go into AppState, where the session tokens built later read
        // passwordMd5.
        String passwordMd5 = Md5Util.md5(this.password + "_" + "_makegood");
        AppState.passwordMd5 = passwordMd5;
        AppState.passwordMd5Bytes = UiLayoutHelper.hexToBytes(passwordMd5);

        // reuse the cached login response if it was stored today (its day and month)
        if (AppState.rememberPassword) {
            // The cache is used only if the password is remembered, the saved user name matches,
            // and the non-empty saved password equals the typed one. The cached day and month must
            // also match today. An empty or unparsable entry throws inside the try, is logged, and
            // falls through to the network request.
            String userData = loadSetting(user);
            if (userData != null) {
                try {
                    String savedUsername = Prefs.getString("username", "");
                    String savedPassword = Prefs.getString("password", "");
                    if (savedUsername.equals(user) && !savedPassword.equals("")
                            && this.password.equals(savedPassword)) {
                        JSONObject jsonObject = new JSONObject(userData);
                        int day = jsonObject.getInt("day");
                        // Checking both the day and the year-and-month string rejects an entry
                        // saved on the same day number of another month.
                        if (Integer.parseInt(UiLayoutHelper
                                .formatNow("d")) == day && UiLayoutHelper.formatNow("yyyyMM")
                                .equals(jsonObject.optString("month"))) {
                            applyUserInfo(userData);
                            return;
                        }
                    }
                } catch (Exception e) {
                    Log.e("UserClass", e.toString());
                }
            }
        }

        // The overlay appears only on the network path; the cached path returns before it.
        OverlayManager.showProgress(0, -1, -1);
        String hexString = HexCodec.toHex(AppState.cipher
                .encrypt(this.username + ";" + AppState.passwordMd5));
        List params = new ArrayList();
        BasicNameValuePair token = new BasicNameValuePair("token", hexString);
        params.add(token);
        // Recording the request lets handleLogin resend it after a 400 reply.
        this.pendingType = 1;
        this.pendingParams = params;
        this.pendingUrl = "login.php";
        RequestDispatcher.request(this.handler, 1, "login.php", params);
    }

    /**
     * Sends the new nick, icon and email under request type 10; handleUserInfoSaved applies the
     * values the server returns.
     */
    public void saveUserInfo(String nick, String icon, String email) {
        OverlayManager.showProgress(1, -1, -1);
        List params = new ArrayList();
        String hex = HexCodec.toHex(AppState.cipher.encrypt(AppState.userId + ";" + AppState.passwordMd5 + ";" + AppState.session));
        BasicNameValuePair token = new BasicNameValuePair("token", hex);
        BasicNameValuePair nickParam = new BasicNameValuePair("nick", nick);
        BasicNameValuePair iconParam = new BasicNameValuePair("icon", icon);
        BasicNameValuePair emailParam = new BasicNameValuePair("email", email);
        params.add(token);
        params.add(nickParam);
        params.add(iconParam);
        params.add(emailParam);
        RequestDispatcher.request(this.handler, 10,
                "save_user_info.php", params);
    }

    /**
     * Uses the same hashing and token as login, plus the email and auth code. It always goes to
     * the network and stores the request as pending, so handleLogin can retry it after a 400.
     */
    public void register(String username, String password, String email,
                         String authcode) {
        OverlayManager.showProgress(0, -1, -1);
        List params = new ArrayList();
        this.username = username;
        this.password = password;
        String passwordMd5 = Md5Util.md5(this.password + "_" + "_makegood");
        AppState.passwordMd5 = passwordMd5;
        AppState.passwordMd5Bytes = UiLayoutHelper.hexToBytes(passwordMd5);

        String hexString = HexCodec.toHex(AppState.cipher
                .encrypt(this.username + ";" + AppState.passwordMd5));
        BasicNameValuePair token = new BasicNameValuePair("token", hexString);
        BasicNameValuePair auth = new BasicNameValuePair("authcode", authcode);
        BasicNameValuePair emailValue = new BasicNameValuePair("email", email);
        params.add(token);
        params.add(auth);
        params.add(emailValue);
        this.pendingType = 0;
        this.pendingParams = params;
        this.pendingUrl = "reg.php";
        RequestDispatcher.request(this.handler, 0, "reg.php", params);
    }

    /**
     * On ret 0 it copies the returned nick, icon and email into AppState and refreshes the
     * controller's view. On any other code it shows only the message.
     */
    public void handleUserInfoSaved(Message message) {
        try {
            int ret = message.arg1;
            int msgId = message.arg2;
            String content = ((String[]) message.obj)[0];

            if (ret == 0) {
                JSONObject jsonObject = new JSONObject(content);
                String nick = jsonObject.getString("nick");
                String icon = jsonObject.getString("icon");
                String email = jsonObject.getString("email");

                AppState.nickName = nick;
                AppState.userIcon = icon;
                AppState.email = email;
                AppState.controller.refreshUserInfo();

                // Blanking the cached login reply stops login() from restoring the old nick, icon
                // and email: the empty entry fails to parse, which forces a network login.
                saveSetting(AppState.userName, "");
                OverlayManager.hideProgress();
                UiLayoutHelper.showToast(this.context, StringLookup.getString(msgId), 0);
            } else {
                OverlayManager.hideProgress();
                UiLayoutHelper.showToast(this.context, StringLookup.getString(msgId), 0);
            }
        } catch (Exception e) {
            Log.e("UserClass", e.toString());
            OverlayManager.hideProgress();
            UiLayoutHelper.showToast(this.context, StringLookup.getString(36), 0);
        }
    }

    /**
     * Uses the same key scheme as saveSetting and writes "" instead of removing the key, which
     * loadSetting reads as missing.
     */
    public void clearSetting(String key) {
        Prefs.saveString(this.storePrefix + "_" + key, "");
    }

    /**
     * Sends the user name and auth code as given, with no token, since no session exists yet at
     * this point.
     */
    public void forgotPassword(String user, String authcode) {
        OverlayManager.showProgress(0, -1, -1);
        System.out.println(String.valueOf(user));
        List params = new ArrayList();
        BasicNameValuePair username = new BasicNameValuePair("username", user);
        BasicNameValuePair auth = new BasicNameValuePair("authcode", authcode);
        params.add(username);
        params.add(auth);
        RequestDispatcher.request(this.handler, 11,
                "forgot_password.php", params);
    }

    /**
     * On ret 0, clearing the saved password makes the cache check in login() fail, so the next
     * login goes to the network before page 1 opens.
     */
    public void handleLogout(Message message) {
        try {
            int ret = message.arg1;
            int msgId = message.arg2;
            String content = ((String[]) message.obj)[0];

            if (ret == 0) {
                Prefs.saveString("password", "");
                OverlayManager.hideProgress();
                UiLayoutHelper.showToast(this.context, StringLookup.getString(msgId), 0);
                AppState.controller.openPage(1);
            } else {
                OverlayManager.hideProgress();
                UiLayoutHelper.showToast(this.context, StringLookup.getString(msgId), 0);
            }
        } catch (Exception e) {
            Log.e("UserClass", e.toString());
            OverlayManager.hideProgress();
            UiLayoutHelper.showToast(this.context, StringLookup.getString(36), 0);
        }
    }

    /**
     * Each call starts a new thread. The bitmap arrives on the handler as what 13, and a failed
     * fetch sends nothing.
     */
    public void loadIcon(String url) {
        new IconLoadTask(this, url).start();
    }

    /**
     * Sends the old and new passwords as given under request type 12; String.valueOf turns a null
     * into the text "null".
     */
    public void changePassword(String oldPassword, String newPassword) {
        OverlayManager.showProgress(1, -1, -1);
        List params = new ArrayList();
        String hex = HexCodec.toHex(AppState.cipher.encrypt(AppState.userId + ";" + AppState.passwordMd5 + ";" + AppState.session));
        BasicNameValuePair token = new BasicNameValuePair("token", hex);
        BasicNameValuePair oldPasswordParam = new BasicNameValuePair(
                "old_password", String.valueOf(oldPassword));
        BasicNameValuePair newPasswordParam = new BasicNameValuePair(
                "new_password", String.valueOf(newPassword));
        params.add(token);
        params.add(oldPasswordParam);
        params.add(newPasswordParam);
        RequestDispatcher.request(this.handler, 12,
                "modify_password.php", params);
    }

    /**
     * On ret 0, adopts the password the server returns as the current one.
     */
    public void handleFetchPassword(Message message) {
        try {
            int ret = message.arg1;
            int msgId = message.arg2;
            String content = ((String[]) message.obj)[0];

            if (ret == 0) {
                JSONObject jsonObject = new JSONObject(content);
                // The value is discarded, but getInt throws when "id" is missing or not a number,
                // which sends the reply to the catch.
                jsonObject.getInt("id");
                // The returned password and its hash replace the held ones, so later tokens use
                // them. The saved password is cleared so login() cannot reuse the cache with the
                // old one.
                this.password = jsonObject.getString("password");
                String passwordMd5 = Md5Util.md5(this.password + "_"
                        + "_makegood");
                AppState.passwordMd5 = passwordMd5;
                AppState.passwordMd5Bytes = UiLayoutHelper
                        .hexToBytes(passwordMd5);

                Prefs.saveString("password", "");
                OverlayManager.hideProgress();
                UiLayoutHelper.showToast(this.context, StringLookup.getString(msgId), 0);
            } else {
                OverlayManager.hideProgress();
                UiLayoutHelper.showToast(this.context, StringLookup.getString(msgId), 0);
            }
        } catch (Exception e) {
            Log.e("UserClass", e.toString());
            OverlayManager.hideProgress();
            UiLayoutHelper.showToast(this.context, StringLookup.getString(36), 0);
        }
    }

    /**
     * Expects a JSON array of objects that each have an int "id" and a string "name". Any bad
     * element aborts the whole list, and showHomeUsers is not called.
     */
    public void parseHomeUserList(String content) {
        try {
            JSONArray jsonArray = new JSONArray(content);
            int size = jsonArray.length();
            List<StatusInfo> list = new ArrayList();
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                StatusInfo user = new StatusInfo();
                user.id = jsonObject.getInt("id");
                user.name = jsonObject.getString("name");
                list.add(user);
            }
            AppState.controller.showHomeUsers(list);
        } catch (Exception e) {
            Log.e("UserClass", e.toString());
            UiLayoutHelper.showToast(this.context,
                    StringLookup.getString(36), 0);
        }
    }

    public void addUser(String user, String password) {
        OverlayManager.showProgress(1, -1, -1);
        List params = new ArrayList();
        String hex = HexCodec.toHex(AppState.cipher.encrypt(AppState.userId + ";" + AppState.passwordMd5 + ";" + AppState.session));
        BasicNameValuePair token = new BasicNameValuePair("token", hex);
        BasicNameValuePair name = new BasicNameValuePair("home_user",
                String.valueOf(user));
        String pwd = Md5Util.md5(String.valueOf(password) + "_" + "_makegood");
        BasicNameValuePair paramPassword = new BasicNameValuePair(
                "home_user_pwd", String.valueOf(pwd));
        params.add(token);
        params.add(name);
        params.add(paramPassword);
        RequestDispatcher.request(this.handler, 19, "add_user.php",
                params);
    }

    /**
     * On ret 0 the raw body is cached before parsing, and loadHomeUserList then serves it from the
     * cache until handleLogin blanks it.
     */
    public void handleUserListResult(Message message) {
        try {
            int ret = message.arg1;
            int msgId = message.arg2;
            String content = ((String[]) message.obj)[0];

            if (ret == 0) {
                saveSetting("home_user_" + AppState.userId, content);
                parseHomeUserList(content);
                OverlayManager.hideProgress();
            } else {
                OverlayManager.hideProgress();
                UiLayoutHelper.showToast(this.context, StringLookup.getString(msgId), 0);
            }
        } catch (Exception e) {
            Log.e("UserClass", e.toString());
            OverlayManager.hideProgress();
            UiLayoutHelper.showToast(this.context, StringLookup.getString(36), 0);
        }
        // Hides the overlay on every path, including after the catch.
        OverlayManager.hideProgress();
    }
}
