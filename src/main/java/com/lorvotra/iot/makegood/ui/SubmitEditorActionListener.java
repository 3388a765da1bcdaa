/*
 * Handles Go or Done on the login fields. It hides the keyboard and passes the typed user and
 * password to the panel's submitLogin.
 */
package com.lorvotra.iot.makegood.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.renrolin.UiLayoutHelper;

class SubmitEditorActionListener implements android.widget.TextView.OnEditorActionListener {
    final ControlPanel panel;

    SubmitEditorActionListener(ControlPanel controlPanel) {
        panel = controlPanel;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
            UiLayoutHelper.hideKeyboard(panel.context);
            // If either field is null, no login is tried, yet the action is still returned as
            // handled.
            if (panel.userField != null && panel.passwordField != null) {
                String user = panel.userField.getText().toString();
                String password = panel.passwordField.getText().toString();
                panel.submitLogin(user, password);
            }
            return true;
        } else {
            return false;
        }
    }
}
