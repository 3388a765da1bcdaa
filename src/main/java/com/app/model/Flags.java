/*
 * Two public switches for transparent status and navigation bars, both off initially.
 */
package com.app.model;

public class Flags {
	public boolean statusBarTransparent = false;
	public boolean navBarTransparent = false;

}
