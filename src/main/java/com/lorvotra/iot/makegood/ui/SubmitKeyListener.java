/*
 * Consumes the done and go keyboard actions by returning true, so they trigger nothing else. Other
 * actions return false. The owner is never read.
 */
package com.lorvotra.iot.makegood.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Consumes the keyboard's done and go actions without further work.
 */
class SubmitKeyListener implements TextView.OnEditorActionListener {
    final ControlPanel owner;

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return (actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_GO);
	}

	SubmitKeyListener(ControlPanel enclosing) {
		this.owner = enclosing;
	}

}
