package com.app.model;

/**
 * An item starts with index -1 and an empty name until a caller assigns them.
 */
public class Item {
	public int index = -1;
	public String name = "";	
}
