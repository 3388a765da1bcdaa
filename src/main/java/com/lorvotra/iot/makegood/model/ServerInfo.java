package com.lorvotra.iot.makegood.model;

/**
 * A room: its id (0 marks the "add" placeholder), name and icon.
 */
public class ServerInfo {
	public int id;
	public String name = "";
	public String imageName = "";
}
