/*
 * On Go or Done in the Wi-Fi fields, hides the keyboard and starts provisioning with the typed
 * SSID and password. When AppState.provisioning is already set, it shows toast string 233 instead.
 */
package com.lorvotra.iot.makegood.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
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
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
            UiLayoutHelper.hideKeyboard(panel.context);
            // Both fields must exist. Otherwise nothing starts, but the action is still reported
            // as handled.
            if (panel.wifiPasswordField != null && panel.routerSsidField != null) {
                String ssid = panel.routerSsidField.getText().toString();
                String password = panel.wifiPasswordField.getText().toString();
                // The SSID and password are read before this check, so a run already in progress
                // leaves them unused.
                if (AppState.provisioning)
                    UiLayoutHelper.showToast(panel.context, StringLookup.getString(233), 0);
                else
                    panel.startProvisioning(ssid, password);
            }
            return true;
        } else {
            return false;
        }
    }
}
