/*
 * Moves the view with the finger and reports a tap. A press stores the view's id, its position and
 * the raw touch point in static UiLayoutHelper fields. Each move sets the view's position to that
 * start plus the raw finger offset. A lift with a small last offset sends rootHandler a what-2
 * message carrying the view with arg1 1.
 */
package com.renrolin;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

final class ImageDragTouchListener implements View.OnTouchListener {

    private int moveDx = 0;
    private int moveDy = 0;

    @Override
    public final boolean onTouch(View currentView, MotionEvent eventData) {
        switch (eventData.getAction()) {

            case MotionEvent.ACTION_DOWN:
                UiLayoutHelper.pressedViewId = currentView.getId();
                UiLayoutHelper.downX = (int) currentView.getX();
                UiLayoutHelper.downY = (int) currentView.getY();
                UiLayoutHelper.rawDownX = (int) eventData.getRawX();
                UiLayoutHelper.rawDownY = (int) eventData.getRawY();
                moveDx = 0;
                moveDy = 0;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only the last move's offset counts, so dragging away and back within tapSlop
                // on both axes is still posted as a tap. A cancelled gesture posts nothing.
                if ((eventData.getAction() == MotionEvent.ACTION_UP)
                        && (moveDx < UiLayoutHelper.tapSlop)
                        && (moveDy < UiLayoutHelper.tapSlop)) {
                    Message updateMsg = new Message();
                    updateMsg.what = 2;
                    updateMsg.obj = currentView;
                    updateMsg.arg1 = 1;
                    UiLayoutHelper.rootHandler.sendMessage(updateMsg);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates keep the offset steady while the view moves under the
                // finger. Example: view at (50, 60) and press at (300, 400); a move to (320, 390)
                // gives offsets 20 and -10 and places the view at (70, 50).
                UiLayoutHelper.deltaX = (int) (eventData.getRawX() - UiLayoutHelper.rawDownX);
                UiLayoutHelper.deltaY = (int) (eventData.getRawY() - UiLayoutHelper.rawDownY);
                moveDx = Math.abs(UiLayoutHelper.deltaX);
                moveDy = Math.abs(UiLayoutHelper.deltaY);
                currentView.setX(UiLayoutHelper.downX + UiLayoutHelper.deltaX);
                currentView.setY(UiLayoutHelper.downY + UiLayoutHelper.deltaY);
                break;
        }
        return true;
    }
}
