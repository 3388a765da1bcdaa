package com.lorvotra.iot.makegood.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.app.prefs.Prefs;
import com.app.util.HexCodec;
import com.lorvotra.iot.makegood.AppState;
import com.lorvotra.iot.makegood.adapter.RoomListAdapter;
import com.lorvotra.iot.makegood.animation.FadeController;
import com.lorvotra.iot.makegood.bitmap.BitmapHelper;
import com.lorvotra.iot.makegood.model.ServerInfo;
import com.lorvotra.iot.makegood.netconfig.RequestDispatcher;
import com.lorvotra.iot.makegood.strings.StringLookup;
import com.renrolin.UiLayoutHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The room list is cached in Prefs under "room_list_" plus AppState.userId. Every add, modify
 * and delete clears that entry first, so the next loadRooms sends a request instead of reading
 * stale data.
 */
public class RoomManager {
    private final String logTag="RoomClass";
    private Context context;
    private Handler handler;
    private RoomListAdapter adapter;
    private String cachePrefix="room_list";

    public RoomManager(Context context,Handler handler){
        this.context=context;
        this.handler=handler;
        // Clearing here means the first loadRooms after construction always sends a request. The
        // adapter starts with an empty list.
        clearCache();
        List<ServerInfo> list=new ArrayList<ServerInfo>();
        adapter=new RoomListAdapter(this.context,list);
    }

    private void saveCache(String value){
        Prefs.saveString(cachePrefix+"_"+ AppState.userId, value);
    }

    private String loadCache(){
        return Prefs.getString(cachePrefix + "_" + AppState.userId, "");
    }

    private void clearCache(){
        Prefs.saveString(cachePrefix + "_" + AppState.userId, "");
    }

    public RoomListAdapter getAdapter(){return adapter;}

    public void deleteRoom(int roomId, String iconFile){
        OverlayManager.showProgress(1, -1, -1);
        clearCache();
        // The local icon image is removed before the server request is sent, not after it answers.
        BitmapHelper.deleteImage("room_images",iconFile);
        List<NameValuePair> params=new ArrayList<NameValuePair>();
        // The token is userId, passwordMd5 and session joined with ";", encoded by
        // cipher and then hex-encoded. All four requests build it the same way.
        String verify=AppState.cipher.encrypt(AppState.userId + ";" + AppState.passwordMd5 + ";" +AppState.session);
        String hex = HexCodec.toHex(verify);
        NameValuePair tokenParam = new BasicNameValuePair("token", hex);
        NameValuePair roomIdParam = new BasicNameValuePair("room_id", "" + roomId);
        params.add(tokenParam);
        params.add(roomIdParam);
        RequestDispatcher.request(handler, 5, "delete_room.php", params);
    }

    public void modifyRoom(int roomId,String roomName,String roomIcon){
        OverlayManager.showProgress(1, -1, -1);
        clearCache();
        List<NameValuePair> params=new ArrayList<NameValuePair>();
        String verify =AppState.cipher.encrypt(AppState.userId+";"+AppState.passwordMd5+";"+AppState.session);
        String hex = HexCodec.toHex(verify);
        NameValuePair tokenParam = new BasicNameValuePair("token", hex);
        NameValuePair roomIdParam = new BasicNameValuePair("room_id", "" + roomId);
        NameValuePair nameParam = new BasicNameValuePair("room_name", roomName);
        NameValuePair iconParam = new BasicNameValuePair("room_icon", roomIcon);
        params.add(tokenParam);
        params.add(roomIdParam);
        params.add(nameParam);
        params.add(iconParam);
        RequestDispatcher.request(handler, 5, "modify_room.php", params);
    }

    /**
     * arg1 of 0 means success and arg2 is the StringLookup key for the toast. obj is a String
     * array whose first entry is the response body. A null or empty body on success caches and
     * parses nothing. A msgId of 0 or less skips the success toast.
     */
    public void handleResult(Message msg){
        try {
            int ret=msg.arg1;
            int msgId=msg.arg2;
            String[] responses=(String[])msg.obj;
            String response0=responses[0];
            if(ret==0){
                if(response0!=null&&!response0.equals("")){
                    if(msgId>0){
                        UiLayoutHelper.showToast(context, StringLookup.getString(msgId), 0);
                    }
                    // Saved before parsing, so the body stays cached even if parsing throws.
                    saveCache(response0);
                    parseRoomList(response0);
                    UiLayoutHelper.leftPanelDragEnabled=true;
                    FadeController.fadeOut(2);
                    FadeController.fadeOut(1);
                }
                OverlayManager.hideProgress();
            }else {
                OverlayManager.hideProgress();
                UiLayoutHelper.showToast(context, StringLookup.getString(msgId), 0);
            }
        }catch (Exception ex){
            Log.e(logTag, ex.toString());
            OverlayManager.hideProgress();
            UiLayoutHelper.showToast(context, StringLookup.getString(36), 0);
        }
    }

    /**
     * Expects a JSON array of objects with an int "id", a "name" and an "icon", stored in
     * ServerInfo id, name and imageName. A missing key or a non-object entry throws before setRooms,
     * so the adapter keeps its previous list. An empty array sets an empty list.
     */
    public void parseRoomList(String jsonString)throws JSONException{
        JSONArray jsonArray=new JSONArray(jsonString);
        JSONObject jsonObject;
        int count=jsonArray.length();
        List<ServerInfo> rooms=new ArrayList<ServerInfo>();
        for(int i=0;i<count;i++){
            jsonObject=(JSONObject)jsonArray.get(i);
            ServerInfo room=new ServerInfo();
            room.id=jsonObject.getInt("id");
            room.name=jsonObject.getString("name");
            room.imageName=jsonObject.getString("icon");
            rooms.add(room);
        }
        if(adapter!=null) {
            adapter.setRooms(rooms);
        }
    }

    public void addRoom(String roomName,String roomIcon){
        OverlayManager.showProgress(1, -1, -1);
        clearCache();
        List<NameValuePair> params=new ArrayList<NameValuePair>();
        String verify=AppState.cipher.encrypt(AppState.userId+";"+AppState.passwordMd5+";"+AppState.session);
        String hex = HexCodec.toHex(verify);
        NameValuePair tokenParam=new BasicNameValuePair("token",hex);
        NameValuePair nameParam=new BasicNameValuePair("room_name",roomName);
        NameValuePair iconParam=new BasicNameValuePair("room_icon",roomIcon);
        params.add(tokenParam);
        params.add(nameParam);
        params.add(iconParam);
        RequestDispatcher.request(handler, 5, "add_room.php", params);
    }

    public void loadRooms(){
        String savedResponse=loadCache();
        // A non-empty cached body is parsed without a request or progress overlay. Parse errors on
        // that path are only logged.
        if(savedResponse==null||savedResponse.equals("")){
            OverlayManager.showProgress(1,-1,-1);
            List<NameValuePair> params=new ArrayList<NameValuePair>();
            String verify=AppState.cipher.encrypt(AppState.userId+";"+AppState.passwordMd5+";"+AppState.session);
            String hex = HexCodec.toHex(verify);
            NameValuePair tokenParam=new BasicNameValuePair("token",hex);
            params.add(tokenParam);
            RequestDispatcher.request(handler, 5, "room_list.php", params);
        }else{
            try {
                parseRoomList(savedResponse);
            }catch (Exception ex){
                Log.e(logTag,ex.toString());
            }
        }
    }
}
