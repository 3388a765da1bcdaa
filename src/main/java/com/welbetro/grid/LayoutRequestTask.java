/*
 * Runnable that asks the owning SwipeGallery to lay out again when run, so a relayout can be
 * queued as a task.
 */
package com.welbetro.grid;

/**
 * 布局请求任务
 *
 */
final class LayoutRequestTask implements Runnable {

	private SwipeGallery owner;

    LayoutRequestTask(SwipeGallery swipeGallery) {
        this.owner = swipeGallery;
    }

    @Override
    public final void run() {
    	owner.requestLayout();
    }
}
