package com.welbetro.grid;

/**
 * Called to fetch the next page once the footer is reached while idle.
 */
public abstract interface OnLoadListener {
	public abstract void onLoad();
}
