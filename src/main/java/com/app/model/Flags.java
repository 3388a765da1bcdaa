package com.app.model;

/**
 * Both flags start false, so callers must set them explicitly.
 */
public class Flags {
	public boolean enabled = false;
	public boolean visible = false;

}
