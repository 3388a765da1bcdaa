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
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // A tap that ends a slide of at least edgeSpacing on either axis is ignored.
        if (UiLayoutHelper.slideOffsetX >= UiLayoutHelper.edgeSpacing || UiLayoutHelper.slideOffsetY >= UiLayoutHelper.edgeSpacing) {
            return;
        }
        if (panel.roomsShown) {
            if (panel.roomManager.getAdapter() != null) {
                ServerInfo serverinfo = panel.roomManager.getAdapter().getRoom(i);
                panel.selectedRoomId = serverinfo.id;
                panel.roomName = serverinfo.name;
                panel.openPage(15);
            }
        } else if (panel.sceneController.getAdapter() != null) {
            ApInfo apinfo = panel.sceneController.getAdapter().getScene(i);
            panel.selectedSceneId = apinfo.id;
            panel.sceneName = apinfo.name;
            // Trimmed before matching; names other than the four built-ins are shown unchanged.
            String s = panel.sceneName.trim();
            // Built-in mode names are shown in the current language
            if (s.equals("\u56DE\u5BB6\u6A21\u5F0F") || s.equals("Home mode"))
                s = StringLookup.getString(91);
            else
            if (s.equals("\u79BB\u5BB6\u6A21\u5F0F") || s.equals("Leave mode"))
                s = StringLookup.getString(92);
            else
            if (s.equals("\u6D6A\u6F2B\u6A21\u5F0F") || s.equals("Romantic"))
                s = StringLookup.getString(93);
            else
            if (s.equals("\u5A31\u4E50\u6A21\u5F0F") || s.equals("Entertainment"))
                s = StringLookup.getString(94);
            SendParams sendparams = new SendParams();
            sendparams.command = 10013;
            sendparams.id = panel.selectedSceneId;
            OverlayManager.showInfoPanel(StringLookup.getString(214), (new StringBuilder(String.valueOf(StringLookup.getString(215)))).append(": ").append(s).append("?").toString(), StringLookup.getString(63), StringLookup.getString(64), sendparams);
        }
    }
}
