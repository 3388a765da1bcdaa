/*
 * Adds long-press drag reordering to a GridView by floating a translucent snapshot of the pressed
 * item in its own window. On ACTION_DOWN, dispatchTouchEvent records the touch, the finger's
 * offsets, and a cropped bitmap of the cell, then posts a delayed runnable that moving off the
 * cell, lifting or cancelling removes. Once the static helpers have set isDragging and
 * mDragImageView, onTouchEvent moves the overlay with the finger and calls moveItem. moveItem
 * swaps cell visibility and sends each swap as a Message to swapListener. ACTION_UP or
 * ACTION_CANCEL removes the overlay and ends the drag.
 */
package com.welbetro.grid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import java.lang.reflect.Field;

/**
*
* 支持拖拽的 GridView .
*/
public class DragGridView extends GridView {
   /**
    * Delay in milliseconds before longClickRunnable runs; it is read at each ACTION_DOWN, so a new
    * value applies from the next press.
    */
   private long dragResponseMS = 1000;

   /**
    *
    * 是否可以拖拽.
    */
   boolean isDragging = false;

   /* 正在拖动的 View . */
   View mDragView = null;

   /**
    * Carries both runnables, which dispatchTouchEvent removes on lift or cancel.
    */
   Handler handler = new Handler();

   /**
    * Posted with dragResponseMS delay on each press on an item; removed when the finger leaves the
    * cell, lifts or cancels.
    */
   private Runnable longClickRunnable = new HideAndResetTask(this);

   /**
    * Posted again on every drag move in onTouchEvent.
    */
   Runnable mScrollRunnable = new ScrollStepTask(this);

   /* 拖拽的标记 View . */
   ImageView mDragImageView;

   /* 正在拖拽的索引 . */
   int mDragPosition;

   /* 初次按下的 xy 坐标 . */
   int mDownX, mDownY;

   /* 移动的 xy 坐标 . */
   int mMoveX, mMoveY;

   WindowManager windowManager;

   /**
    * Overlay layout; x and y are recomputed on every drag move.
    */
   WindowManager.LayoutParams windowParams;

   /* 状态栏的高度 . */
   int statusBarHeight;

   Bitmap mDragBitmap;

   /**
    * Finger distance from the pressed cell's top edge, e.g. down at y 230 on a cell whose top is
    * 200 gives 30, so the overlay keeps the same grip point.
    */
   int touchOffsetY;

   int touchOffsetX;

   /**
    * Raw minus view-local coordinate, i.e. the grid's on-screen origin, turning grid coordinates
    * into window coordinates.
    */
   int rawOffsetY;

   int rawOffsetX;

   /**
    * A quarter and three quarters of the grid height, taken at each press, e.g. 800 gives 200 and
    * 600.
    */
   int scrollUpThreshold;

   int scrollDownThreshold;

   /* 接口回调 . */
   private Handler swapListener;

   /**
    * Used as Message.what for swap messages.
    */
   private int swapMessageWhat;

   public DragGridView(Context context) {
      this(context, null);
   }

   public DragGridView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public DragGridView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      statusBarHeight = getStatusBarHeight(context);

   }
   /**
    * Uses the top of the visible display frame; if that is 0, reads the platform dimension by
    * reflection, returning 0 when reflection throws.
    */
   private static int getStatusBarHeight(Context context) {
      Rect frame = new Rect();
      ((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
      int height = frame.top;
      if (height != 0) {
         return height;
      }
      int statusBarHeight = 0;
      try {
         Class<?> clazz = Class.forName("com.android.internal.R$dimen");
         Object obj = clazz.newInstance();
         Field field = clazz.getField("status_bar_height");
         int resId = Integer.parseInt(field.get(obj).toString());
         statusBarHeight = context.getResources().getDimensionPixelSize(resId);
      } catch (Exception e) {
         e.printStackTrace();
      }
      return statusBarHeight;
   }
   /**
    * Does nothing when the point is still on the same cell or between cells. Dragging from 3 onto
    * 4 hides cell 4, shows cell 3, sends arg1 3 and arg2 4, then sets mDragPosition to 4.
    */
   final void moveItem(int x, int y) {
      int newPosition = pointToPosition(x, y);
      if (newPosition == mDragPosition || newPosition == INVALID_POSITION) {
         return;
      }
      // Children are indexed from the first visible position, not by adapter position.
      getChildAt(newPosition - getFirstVisiblePosition()).setVisibility(View.INVISIBLE);
      getChildAt(mDragPosition - getFirstVisiblePosition()).setVisibility(View.VISIBLE);
      if (null != swapListener) {
         Message message = new Message();
         message.what = swapMessageWhat;
         message.arg1 = mDragPosition;
         message.arg2 = newPosition;
         message.obj = "";
         swapListener.sendMessage(message);
      }
      // Updated only after the message so arg1 holds the old position.
      mDragPosition = newPosition;
   }

   /* 在窗口上添加半透明的拖拽镜像 . */
   static void createDragImage(DragGridView view, Bitmap bitmap, int downX, int downY) {
      view.windowParams = new WindowManager.LayoutParams();
      view.windowParams.format = PixelFormat.TRANSLUCENT;
      view.windowParams.gravity = Gravity.TOP | Gravity.LEFT;
      // Grid x minus the grip offset plus the grid's screen x, e.g. 230 - 30 + 0 = 200, the cell's
      // left edge; y also subtracts statusBarHeight.
      view.windowParams.x = downX - view.touchOffsetX + view.rawOffsetX;
      view.windowParams.y = downY - view.touchOffsetY + view.rawOffsetY - view.statusBarHeight;
      view.windowParams.alpha = 0.55F;
      view.windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
      view.windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
      // The overlay takes neither focus nor touches, so moves keep arriving at this grid.
      view.windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
      view.mDragImageView = new ImageView(view.getContext());
      view.mDragImageView.setImageBitmap(bitmap);
      view.windowManager.addView(view.mDragImageView, view.windowParams);
   }

   /* 开启拖拽模式 , 参数不起作用 . */
   static void setDragging(DragGridView view, boolean dragging) {
      view.isDragging = true;
   }

   /**
    * Runs before onTouchEvent for every event and always passes the event on to super afterwards.
    */
   @Override
   public boolean dispatchTouchEvent(MotionEvent ev) {
      boolean insideDragView = false;
      switch (ev.getAction()) {
         case MotionEvent.ACTION_DOWN:{
            // 获取点击时的坐标 .
            mDownX = (int) ev.getX();
            mDownY = (int) ev.getY();
            // 获得点下的是第几个 item .
            mDragPosition = this.pointToPosition(mDownX, mDownY);
            // 如果点下的不是某个 item ,即返回父类的 dispatchTouchEvent .
            if (mDragPosition == AdapterView.INVALID_POSITION)
               return super.dispatchTouchEvent(ev);
            // 长按显示 View 且掩藏原始 ImageView .
            handler.postDelayed(longClickRunnable, dragResponseMS);
            mDragView = getChildAt(mDragPosition- getFirstVisiblePosition());

            if (mDragView != null) {
               touchOffsetY = mDownY - mDragView.getTop();
               touchOffsetX = mDownX - mDragView.getLeft();
               rawOffsetY = (int) (ev.getRawY() - mDownY);
               rawOffsetX = (int) (ev.getRawX() - mDownX);
               scrollUpThreshold = getHeight() / 4;
               scrollDownThreshold = getHeight()*3/4;
               mDragView.setDrawingCacheEnabled(true);
               Bitmap bitmap = mDragView.getDrawingCache();
               // Trims 5 pixels from each side, e.g. a 100x80 cache gives a 90x70 snapshot.
               mDragBitmap = Bitmap.createBitmap(bitmap, 5, 5, (bitmap.getWidth()-10), (bitmap.getHeight()-10));
               mDragView.destroyDrawingCache();
            }
         }
         break;
         case MotionEvent.ACTION_MOVE: {
            int moveX = (int) ev.getX();
            int moveY = (int) ev.getY();
            if (mDragView != null) {
               int left = mDragView.getLeft();
               int top = mDragView.getTop();
               // Inclusive hit test of the current point against the pressed cell's bounds in grid
               // coordinates.
               insideDragView = (moveX >= left && moveX <= left + mDragView.getWidth()) &&
                  (moveY >= top && moveY <= top + mDragView.getHeight());
               // 如果移动过程中,没有落在当前 View,取消长按事件.
               if (!insideDragView) {
                  handler.removeCallbacks(longClickRunnable);
               }
            }
         }
         break;
         case MotionEvent.ACTION_CANCEL:
         case MotionEvent.ACTION_UP:{
            handler.removeCallbacks(longClickRunnable);
            handler.removeCallbacks(mScrollRunnable);
         }
         break;
      }
      return super.dispatchTouchEvent(ev);
   }

   @Override
   public boolean onTouchEvent(MotionEvent ev) {
      // While a drag is active every event is consumed, so GridView's own scrolling and clicks do
      // not run.
      if (isDragging && (mDragImageView != null)) {
         switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: break;
            case MotionEvent.ACTION_MOVE: {
               mMoveX = (int) ev.getX();
               mMoveY = (int) ev.getY();

               int currentMoveX = mMoveX;
               int currentMoveY = mMoveY;

               // Same formula as createDragImage, so the overlay follows the finger with the same
               // grip.
               windowParams.x = currentMoveX - touchOffsetX + rawOffsetX;
               windowParams.y = currentMoveY - touchOffsetY + rawOffsetY - statusBarHeight;
               windowManager.updateViewLayout(mDragImageView, windowParams);
               moveItem(currentMoveX, currentMoveY);
               // Posted on every move. ACTION_UP or ACTION_CANCEL in dispatchTouchEvent removes pending
               // posts .
               handler.post(mScrollRunnable);
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
               // Re-shows the cell that moveItem last hid at the final position.
               getChildAt(mDragPosition - getFirstVisiblePosition()).setVisibility(View.VISIBLE);
               if (mDragImageView != null) {
                  // Clearing the field also ends the drag branch for later events.
                  windowManager.removeView(mDragImageView);
                  mDragImageView = null;
               }
               isDragging = false;
            }
            break;
         }
         return true;
      }
      return super.onTouchEvent(ev);
   }
   /**
    *
    * 设置长按时间,在这个时间内可以开启拖动模式,默认为 1S .
    * @param dragResponseMS 毫秒时间
    */
   public void setDragResponseMS(long dragResponseMS) {
      // Takes effect at the next ACTION_DOWN.
      this.dragResponseMS = dragResponseMS;
   }
}
