package com.lorvotra.iot.makegood.adapter;

import android.view.View;

import com.lorvotra.iot.makegood.AppState;
import com.lorvotra.iot.makegood.model.DeviceInfo;

class FourGangKey1LinkListener implements View.OnClickListener {

	final RoomDeviceAdapter4 owner;

	private final boolean enabled;
	private final int position;
	private final DeviceInfo device;

	FourGangKey1LinkListener(RoomDeviceAdapter4 owner, boolean enabled,
			int position, DeviceInfo device) {
		this.owner = owner;
		this.enabled = enabled;
		this.position = position;
		this.device = device;
	}

	/**
	 * When enabled is false this calls associateKey, otherwise cancelAssociation, always with 1 first. Since
	 * enabled is final, build a new listener after each change.
	 */
	public void onClick(View v) {
		if (!enabled) {
			AppState.controller.associateKey(1, position, device);
		} else {
			AppState.controller.cancelAssociation(1, position, device);
		}
	}
}
