package com.app.model;

/**
 * An item starts with status -1 and an empty body until a caller assigns them.
 */
public class Item {
	public int status = -1;
	public String body = "";	
}
