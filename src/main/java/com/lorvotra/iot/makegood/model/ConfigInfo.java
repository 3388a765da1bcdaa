package com.lorvotra.iot.makegood.model;

/**
 * Payload of an option menu for a room or scene: version is its id, ssid its name, password its icon.
 */
public class ConfigInfo {
	public int version;
	public String ssid = "";
	public String password = "";
}
