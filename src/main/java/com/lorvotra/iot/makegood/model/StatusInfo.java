package com.lorvotra.iot.makegood.model;

/**
 * A home user: progress is the user id, status the user name.
 */
public class StatusInfo {
	public int progress;
	public String status = "";
}
