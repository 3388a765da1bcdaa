/*
 * On the done or go keyboard action, hides the keyboard and then submits the password change
 * through the owner.
 */
package com.lorvotra.iot.makegood.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.renrolin.UiLayoutHelper;

/**
 * Hides the keyboard and submits the password change on done or go.
 */
class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    final ControlPanel owner;

    PasswordEditorActionListener(ControlPanel enclosing) {
		this.owner = enclosing;
		
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_GO) {
			UiLayoutHelper.hideKeyboard(owner.context);
			owner.submitChangePassword();
			// True consumes the action. Other action ids return false and are left to the
			// TextView.
			return true;
		}
		return false;
	}

}
