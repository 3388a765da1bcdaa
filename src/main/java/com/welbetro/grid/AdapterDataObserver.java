/*
 * Forwards the adapter's notifications to its SwipeGallery: onChanged sets dataChanged while
 * holding the gallery's monitor, onInvalidated clears the gallery's items, and both then
 * invalidate and request layout.
 */
package com.welbetro.grid;

import android.database.DataSetObserver;

/**
 * 适配器数据观察者
 */
final class AdapterDataObserver extends DataSetObserver {
    
	private SwipeGallery owner;
    
    AdapterDataObserver(SwipeGallery gallery) {
        this.owner = gallery;
    }
    
    @Override
    public final void onChanged() {
        synchronized (owner) {
        	owner.dataChanged= true;
        }
        owner.invalidate();
        owner.requestLayout();
    }
    
    @Override
    public final void onInvalidated() {
    	owner.clearItems();
    	owner.invalidate();
        owner.requestLayout();
    }
}
