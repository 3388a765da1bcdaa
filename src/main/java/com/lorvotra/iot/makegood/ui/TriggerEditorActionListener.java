/*
 * Calls the panel's submitForgotPassword when the keyboard's Go or Done action fires, returning
 * true. Other actions return false and fall through to default handling. It does not hide the
 * keyboard.
 */
package com.lorvotra.iot.makegood.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class TriggerEditorActionListener implements android.widget.TextView.OnEditorActionListener {
    final ControlPanel panel;

    TriggerEditorActionListener(ControlPanel controlPanel) {
        panel = controlPanel;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
            panel.submitForgotPassword();
            return true;
        } else {
            return false;
        }
    }
}
