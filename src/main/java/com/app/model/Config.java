/*
 * Holds one Settings object in a public field, null until assigned.
 */
package com.app.model;

import com.welbetro.grid.Settings;

public class Config {
	public Settings settings;
}
