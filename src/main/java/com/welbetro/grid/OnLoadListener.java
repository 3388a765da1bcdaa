/*
 * Callback run when the list reaches its footer and should load the next page.
 */
package com.welbetro.grid;

public interface OnLoadListener {
	void onLoad();
}
