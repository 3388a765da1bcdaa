package com.lorvotra.iot.makegood.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.renrolin.UiLayoutHelper;

class ConfirmEditorActionListener implements android.widget.TextView.OnEditorActionListener {
    final ControlPanel panel;

    ConfirmEditorActionListener(ControlPanel controlPanel) {
        panel = controlPanel;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == 2 || actionId == 6) {
            UiLayoutHelper.hideKeyboard(panel.context);
            panel.submitHomeUser();
            return true;
        } else {
            return false;
        }
    }
}
