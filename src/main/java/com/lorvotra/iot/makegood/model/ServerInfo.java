package com.lorvotra.iot.makegood.model;

/**
 * A room: port is the room id (0 marks the "add" placeholder), host its name, imageName its icon.
 */
public class ServerInfo {
	public int port;
	public String host = "";
	public String imageName = "";
}
