/*
 * Handles a tap on a list row. In room view it records the tapped room on the panel and opens page
 * 15. Otherwise it shows a confirmation panel for the tapped scene, carrying a command for that
 * scene. The panel's roomsShown flag decides which adapter the position indexes. Taps that end a
 * slide are dropped before any of this, so a scroll that lifts on a row does nothing.
 */
package com.lorvotra.iot.makegood.ui;

import android.view.View;
import android.widget.AdapterView;

import com.renrolin.UiLayoutHelper;
import com.lorvotra.iot.makegood.model.ApInfo;
import com.lorvotra.iot.makegood.model.SendParams;
import com.lorvotra.iot.makegood.model.ServerInfo;
import com.lorvotra.iot.makegood.strings.StringLookup;

class DeviceItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ControlPanel panel;

    DeviceItemClickListener(ControlPanel controlPanel) {
        panel = controlPanel;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // A tap that ends a slide of at least tapSlop on either axis is ignored.
        if (UiLayoutHelper.slideOffsetX >= UiLayoutHelper.tapSlop || UiLayoutHelper.slideOffsetY >= UiLayoutHelper.tapSlop) {
            return;
        }
        if (panel.roomsShown) {
            // With no room adapter yet, the tap is ignored. The same holds for the scene adapter
            // below.
            if (panel.roomManager.getAdapter() != null) {
                ServerInfo room = panel.roomManager.getAdapter().getRoom(position);
                panel.selectedRoomId = room.id;
                panel.roomName = room.name;
                // The room id and name are set on the panel before openPage is called.
                panel.openPage(15);
            }
        } else if (panel.sceneController.getAdapter() != null) {
            ApInfo scene = panel.sceneController.getAdapter().getScene(position);
            panel.selectedSceneId = scene.id;
            panel.sceneName = scene.name;
            // The trimmed copy is used only for matching and for the prompt; panel.sceneName keeps
            // the untrimmed name.
            String name = panel.sceneName.trim();
            // Built-in mode names are shown in the current language
            if (name.equals("\u56DE\u5BB6\u6A21\u5F0F") || name.equals("Home mode"))
                name = StringLookup.getString(91);
            else
            if (name.equals("\u79BB\u5BB6\u6A21\u5F0F") || name.equals("Leave mode"))
                name = StringLookup.getString(92);
            else
            if (name.equals("\u6D6A\u6F2B\u6A21\u5F0F") || name.equals("Romantic"))
                name = StringLookup.getString(93);
            else
            if (name.equals("\u5A31\u4E50\u6A21\u5F0F") || name.equals("Entertainment"))
                name = StringLookup.getString(94);
            // Command 10013 with the scene id is handed to the info panel along with the prompt.
            // For a scene named "Home mode", the question reads string 215, then ": ", then string
            // 91, then "?".
            SendParams confirm = new SendParams();
            confirm.command = 10013;
            confirm.id = panel.selectedSceneId;
            OverlayManager.showInfoPanel(StringLookup.getString(214), StringLookup.getString(215) + ": " + name + "?", StringLookup.getString(63), StringLookup.getString(64), confirm);
        }
    }
}
