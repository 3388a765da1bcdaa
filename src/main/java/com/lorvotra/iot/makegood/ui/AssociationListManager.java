/*
 * Keeps the list of devices whose keys can be associated with the key being edited, for the
 * association page's ListView. refreshDevices copies the shared device list from
 * AppState.controller.deviceStore and keeps only types below 160 other than 5 (the curtain). It
 * hands that subset to one long-lived RoomDeviceAdapter4, and on failure shows message 36 instead.
 */
package com.lorvotra.iot.makegood.ui;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.renrolin.UiLayoutHelper;
import com.lorvotra.iot.makegood.AppState;
import com.lorvotra.iot.makegood.adapter.RoomDeviceAdapter4;
import com.lorvotra.iot.makegood.model.DeviceInfo;
import com.lorvotra.iot.makegood.strings.StringLookup;

import java.util.ArrayList;
import java.util.List;

public class AssociationListManager {
    private final String logTag = "DeviceAssoClass";
    private Context context;
    private Handler handler;
    private RoomDeviceAdapter4 deviceAdapter;

    public AssociationListManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        ArrayList<DeviceInfo> deviceList = new ArrayList<DeviceInfo>();
        // Starts empty so the page can attach getDeviceAdapter before any data arrives;
        // updateDevices later swaps in the filtered items.
        this.deviceAdapter = new RoomDeviceAdapter4(this.context, deviceList);
    }

    public RoomDeviceAdapter4 getDeviceAdapter() {
        return this.deviceAdapter;
    }

    public void refreshDevices() {
        try {
            updateDevices();
        } catch (Exception e) {
            Log.e("DeviceAssoClass", e.toString());
            UiLayoutHelper
                    .showToast(this.context, StringLookup.getString(36), 0);
        }
        // Runs after success and after a caught failure, so the progress overlay always closes.
        OverlayManager.hideProgress();
    }

    public void updateDevices() {
        List<DeviceInfo> deviceList = AppState.controller.deviceStore
                .getDeviceList();
        // With no device list yet, the adapter keeps whatever items it showed before.
        if (deviceList != null) {
            int size = deviceList.size();
            List<DeviceInfo> list = new ArrayList<DeviceInfo>();
            for (int i = 0; i < size; i++) {
                DeviceInfo deviceInfo = deviceList.get(i);
                // keep only device types below 160, excluding type 5
                if (deviceInfo.type < 160) {
                    if (deviceInfo.type != 5) {
                        list.add(deviceInfo);
                    }
                }
            }
            if (this.deviceAdapter != null) {
                this.deviceAdapter.setItems(list);
            }
        }
    }
}
