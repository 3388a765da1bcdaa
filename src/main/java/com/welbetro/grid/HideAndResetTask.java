package com.welbetro.grid;

import android.view.View;

/**
 * 隐藏重置任务.
 */
final class HideAndResetTask implements Runnable {
	  private DragGridView owner;

      HideAndResetTask(DragGridView owner) {
          this.owner = owner;
      }

      @Override
      public final void run() {
    	  
          // The dragging flag is set before the drag view is hidden. The item is then restored at
          // the original touch point, mDownX/mDownY.
          DragGridView.setDragging(owner, true);

          // 隐藏mDragView
          owner.mDragView.setVisibility(View.INVISIBLE);

          DragGridView.createDragImage(owner, owner.mDragBitmap, owner.mDownX, owner.mDownY);
      }
  }
