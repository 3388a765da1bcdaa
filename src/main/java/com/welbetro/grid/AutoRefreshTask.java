package com.welbetro.grid;

import com.renrolin.UiLayoutHelper;

/**
 * 自动刷新任务  
 *
 */
final class AutoRefreshTask implements Runnable {
	
    private AnimatedView owner;
    
    AutoRefreshTask(AnimatedView animatedView) {
        this.owner = animatedView;
    }

    @Override
    public final void run() {
        // Redraws only while the UI is not paused and no redraw is already pending, so frames never
        // queue up.
        if (!UiLayoutHelper.uiPaused && !owner.redrawPending) {
            owner.redraw();
        }
        // Reposts itself every frameInterval ms; setting animHandler to null ends the loop.
        if (owner.animHandler != null) {
            owner.animHandler.postDelayed(this, owner.frameInterval);
        }
    }
}
