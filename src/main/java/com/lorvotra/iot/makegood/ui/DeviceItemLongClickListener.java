package com.lorvotra.iot.makegood.ui;

import android.view.View;
import android.widget.AdapterView;

import com.renrolin.UiLayoutHelper;
import com.lorvotra.iot.makegood.model.ApInfo;
import com.lorvotra.iot.makegood.model.ConfigInfo;
import com.lorvotra.iot.makegood.model.ServerInfo;
import com.lorvotra.iot.makegood.strings.StringLookup;

class DeviceItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
    final ControlPanel panel;

    DeviceItemLongClickListener(ControlPanel controlPanel) {
        panel = controlPanel;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
        // A long press that ends a slide is still consumed, with no menu.
        if (UiLayoutHelper.slideOffsetX >= UiLayoutHelper.edgeSpacing || UiLayoutHelper.slideOffsetY >= UiLayoutHelper.edgeSpacing)
            return true;
        // Its fields carry the room's id, name and imageName in edit mode, and the scene's
        // otherwise.
        ConfigInfo configinfo = new ConfigInfo();
        if (panel.roomsShown) {
            if (panel.roomManager.getAdapter() != null) {
                ServerInfo serverinfo = panel.roomManager.getAdapter().getRoom(i);
                configinfo.id = serverinfo.id;
                configinfo.name = serverinfo.name;
                configinfo.imageName = serverinfo.imageName;
                // Edit mode uses list 10005 with an empty first entry; otherwise list 10006 begins
                // with string 102.
                OverlayManager.showOptionList(10005, (new String[] {
                    "", StringLookup.getString(71), StringLookup.getString(73), StringLookup.getString(63)
                }), configinfo);
            }
        } else if (panel.sceneController.getAdapter() != null) {
            ApInfo apinfo = panel.sceneController.getAdapter().getScene(i);
            configinfo.id = apinfo.id;
            configinfo.name = apinfo.name;
            configinfo.imageName = apinfo.imageName;
            OverlayManager.showOptionList(10006, (new String[] {
                StringLookup.getString(102), StringLookup.getString(71), StringLookup.getString(73), StringLookup.getString(63)
            }), configinfo);
        }
        return true;
    }
}
