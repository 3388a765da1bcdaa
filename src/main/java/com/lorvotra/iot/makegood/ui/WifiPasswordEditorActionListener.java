package com.lorvotra.iot.makegood.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.renrolin.UiLayoutHelper;
import com.lorvotra.iot.makegood.AppState;
import com.lorvotra.iot.makegood.strings.StringLookup;

class WifiPasswordEditorActionListener implements android.widget.TextView.OnEditorActionListener {
    final ControlPanel panel;

    WifiPasswordEditorActionListener(ControlPanel controlPanel) {
        panel = controlPanel;
    }

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        if (i == 2 || i == 6) {
            UiLayoutHelper.hideKeyboard(panel.context);
            if (panel.wifiPasswordField != null && panel.routerSsidField != null) {
                String s = panel.routerSsidField.getText().toString();
                String s1 = panel.wifiPasswordField.getText().toString();
                if (AppState.provisioning)
                    UiLayoutHelper.showToast(panel.context, StringLookup.getString(233), 0);
                else
                    panel.startProvisioning(s, s1);
            }
            return true;
        } else {
            return false;
        }
    }
}
