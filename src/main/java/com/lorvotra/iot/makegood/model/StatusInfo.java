package com.lorvotra.iot.makegood.model;

/**
 * A home user: id and user name.
 */
public class StatusInfo {
	public int id;
	public String name = "";
}
