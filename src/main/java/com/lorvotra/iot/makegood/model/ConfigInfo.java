package com.lorvotra.iot.makegood.model;

/**
 * Payload of an option menu: the id, name and icon of a room or scene.
 */
public class ConfigInfo {
	public int id;
	public String name = "";
	public String imageName = "";
}
