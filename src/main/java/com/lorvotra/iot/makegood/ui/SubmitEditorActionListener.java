package com.lorvotra.iot.makegood.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.renrolin.UiLayoutHelper;

class SubmitEditorActionListener implements android.widget.TextView.OnEditorActionListener {
    final ControlPanel panel;

    SubmitEditorActionListener(ControlPanel controlPanel) {
        panel = controlPanel;
    }

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        if (i == 2 || i == 6) {
            UiLayoutHelper.hideKeyboard(panel.context);
            if (panel.userField != null && panel.passwordField != null) {
                String s = panel.userField.getText().toString();
                String s1 = panel.passwordField.getText().toString();
                panel.submitLogin(s, s1);
            }
            return true;
        } else {
            return false;
        }
    }
}
