package com.welbetro.grid;

/**
 * Called when a pull past the threshold is released.
 */
public abstract interface OnRefreshListener {
	public abstract void onLoad();
}
