/*
 * On the done or go keyboard action, saves the profile through the owner without hiding the
 * keyboard.
 */
package com.lorvotra.iot.makegood.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Saves the profile when the keyboard's done or go action is pressed.
 */
class ProfileEditorActionListener implements TextView.OnEditorActionListener {
    final ControlPanel owner;

    ProfileEditorActionListener(ControlPanel enclosing) {
		this.owner = enclosing;
		
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		 if ((actionId == EditorInfo.IME_ACTION_DONE)|| (actionId == EditorInfo.IME_ACTION_GO)) {
			 owner.saveProfile();
             // True consumes the action. Other action ids return false and keep their default
             // handling.
             return true;
         }
		 return false;
	}

}
