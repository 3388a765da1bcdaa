/*
 * Callback run when a pull-to-refresh is released past its threshold.
 */
package com.welbetro.grid;

public interface OnRefreshListener {
	void onLoad();
}
