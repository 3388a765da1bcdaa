package com.lorvotra.iot.makegood.adapter;

import android.view.View;

import com.lorvotra.iot.makegood.AppState;
import com.lorvotra.iot.makegood.model.DeviceInfo;

class CurtainKey3LinkListener implements View.OnClickListener {

	final RoomDeviceAdapter4 owner;

	private final boolean enabled;
	private final int position;
	private final DeviceInfo device;

	CurtainKey3LinkListener(RoomDeviceAdapter4 owner, boolean enabled,
			int position, DeviceInfo device) {
		this.owner = owner;
		this.enabled = enabled;
		this.position = position;
		this.device = device;
	}

	/**
	 * When enabled is false this calls associateKey, otherwise cancelAssociation, always with 3 first. Since
	 * enabled is final, build a new listener after each change.
	 */
	public void onClick(View v) {
		if (!enabled) {
			AppState.controller.associateKey(3, position, device);
		} else {
			AppState.controller.cancelAssociation(3, position, device);
		}
	}
}
