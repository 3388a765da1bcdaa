package com.lorvotra.iot.makegood.ui;

import android.view.View;
import android.widget.AdapterView;

import com.lorvotra.iot.makegood.AppState;

/**
 * Ignores clicks until showDeviceTypeList sets the adapter. The list is hidden before page 14 opens.
 */
class RoomItemClickListener implements AdapterView.OnItemClickListener{
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,long id){
        if(OverlayManager.deviceTypeAdapter!=null){
            OverlayManager.selectedDeviceType =OverlayManager.deviceTypeAdapter.getDevice(position).type;
            OverlayManager.hideDeviceTypeList();
            AppState.controller.openPage(14);
        }
    }
}
