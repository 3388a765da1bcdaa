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
          // the original touch point, downX/downY.
          owner.setDragging(true);

          // 隐藏dragView
          owner.dragView.setVisibility(View.INVISIBLE);

          owner.restoreDragItem(owner.dragBitmap, owner.downX, owner.downY);
      }
  }
