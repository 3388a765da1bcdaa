package com.lorvotra.iot.makegood.model;

/**
 * A scene: its id (0 marks the placeholder), name and icon.
 */
public class ApInfo {
	public int id;
	public String name = "";
	public String imageName = "";
}
