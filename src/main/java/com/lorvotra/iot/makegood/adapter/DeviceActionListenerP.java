package com.lorvotra.iot.makegood.adapter;

import android.view.View;

import com.lorvotra.iot.makegood.AppState;
import com.lorvotra.iot.makegood.model.DeviceInfo;

class DeviceActionListenerP implements View.OnClickListener {

	final RoomDeviceAdapter4 owner;

	private final boolean enabled;
	private final int action;
	private final DeviceInfo device;

	DeviceActionListenerP(RoomDeviceAdapter4 owner, boolean enabled,
			int action, DeviceInfo device) {
		this.owner = owner;
		this.enabled = enabled;
		this.action = action;
		this.device = device;
	}

	/**
	 * When enabled is false this calls associateKey, otherwise cancelAssociation, always with 2 first. Since
	 * enabled is final, build a new listener after each change.
	 */
	public void onClick(View v) {
		if (!enabled) {
			AppState.controller.associateKey(2, action, device);
		} else {
			AppState.controller.cancelAssociation(2, action, device);
		}
	}
}
