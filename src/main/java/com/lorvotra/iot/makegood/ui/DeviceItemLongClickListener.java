/*
 * Opens an option list for a long-pressed row, passing the row's id, name and image name in a
 * ConfigInfo. Room rows use list id 10005 and scene rows use 10006. The two lists differ only in
 * their first entry, which is blank for rooms. A long press that ends a slide opens nothing.
 */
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
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // Even a dropped press returns true, so every long press is consumed.
        if (UiLayoutHelper.slideOffsetX >= UiLayoutHelper.tapSlop || UiLayoutHelper.slideOffsetY >= UiLayoutHelper.tapSlop)
            return true;
        // Its fields carry the room's id, name and imageName in edit mode, and the scene's
        // otherwise.
        ConfigInfo item = new ConfigInfo();
        // roomsShown picks the adapter. When that adapter is null, no list opens, but true is
        // still returned.
        if (panel.roomsShown) {
            if (panel.roomManager.getAdapter() != null) {
                ServerInfo room = panel.roomManager.getAdapter().getRoom(position);
                item.id = room.id;
                item.name = room.name;
                item.imageName = room.imageName;
                // Strings 71, 73 and 63 follow the first entry in both lists.
                OverlayManager.showOptionList(10005, (new String[] {
                    "", StringLookup.getString(71), StringLookup.getString(73), StringLookup.getString(63)
                }), item);
            }
        } else if (panel.sceneController.getAdapter() != null) {
            ApInfo scene = panel.sceneController.getAdapter().getScene(position);
            item.id = scene.id;
            item.name = scene.name;
            item.imageName = scene.imageName;
            OverlayManager.showOptionList(10006, (new String[] {
                StringLookup.getString(102), StringLookup.getString(71), StringLookup.getString(73), StringLookup.getString(63)
            }), item);
        }
        return true;
    }
}
