package com.lorvotra.iot.makegood.model;

/**
 * A scene: channel is the scene id (0 marks the placeholder), ssid its name, imageName its icon.
 */
public class ApInfo {
	public int channel;
	public String ssid = "";
	public String imageName = "";
}
