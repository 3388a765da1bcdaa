/*
 * Handles the keyboard's Go or Done action on a text field by hiding the keyboard and then calling
 * the panel's submitHomeUser.
 */
package com.lorvotra.iot.makegood.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.renrolin.UiLayoutHelper;

class ConfirmEditorActionListener implements android.widget.TextView.OnEditorActionListener {
    final ControlPanel panel;

    ConfirmEditorActionListener(ControlPanel controlPanel) {
        panel = controlPanel;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
            UiLayoutHelper.hideKeyboard(panel.context);
            panel.submitHomeUser();
            // Returning true marks the action as handled. Any other action id returns false, so
            // the field's default handling runs.
            return true;
        } else {
            return false;
        }
    }
}
