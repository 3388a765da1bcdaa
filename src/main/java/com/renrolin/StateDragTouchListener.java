/*
 * Drags a StateImageView with the finger, showing entry 1 of its touch-state image array as the
 * background and restoring entry 0 on lift or cancel. Every press at once sends rootHandler a
 * what-2 message carrying the view with arg1 0. Moves place the view at its press-time position
 * plus the raw finger offset. A lift that qualifies as a tap sends the same message with arg1 1.
 */
package com.renrolin;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import com.welbetro.grid.StateImageView;

final class StateDragTouchListener implements View.OnTouchListener {

    private int moveDx = 0;
    private int moveDy = 0;

    @Override
    public final boolean onTouch(View currentView, MotionEvent eventData) {

        // The cast throws ClassCastException if the listener sits on any other view type, and the
        // array needs at least two entries.
        int[] touchStateImage = ((StateImageView) currentView).getTouchStateImage();

        switch (eventData.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentView.setBackgroundResource(touchStateImage[1]);
                Message updateMsg = new Message();
                updateMsg.what = 2;
                updateMsg.obj = currentView;
                updateMsg.arg1 = 0;
                UiLayoutHelper.rootHandler.sendMessage(updateMsg);
                UiLayoutHelper.pressedViewId = currentView.getId();
                UiLayoutHelper.downX = (int) currentView.getX();
                UiLayoutHelper.downY = (int) currentView.getY();
                UiLayoutHelper.rawDownX = (int) eventData.getRawX();
                UiLayoutHelper.rawDownY = (int) eventData.getRawY();
                moveDx = 0;
                moveDy = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                UiLayoutHelper.deltaX = (int) (eventData.getRawX() - UiLayoutHelper.rawDownX);
                UiLayoutHelper.deltaY = (int) (eventData.getRawY() - UiLayoutHelper.rawDownY);
                moveDx = Math.abs(UiLayoutHelper.deltaX);
                moveDy = Math.abs(UiLayoutHelper.deltaY);
                currentView.setX(UiLayoutHelper.downX + UiLayoutHelper.deltaX);
                currentView.setY(UiLayoutHelper.downY + UiLayoutHelper.deltaY);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentView.setBackgroundResource(touchStateImage[0]);
                // Only the last move's offset counts, so dragging back to within tapSlop on
                // both axes still reads as a tap. A cancelled gesture posts nothing.
                if ((eventData.getAction() == MotionEvent.ACTION_UP)
                        && (moveDx < UiLayoutHelper.tapSlop)
                        && (moveDy < UiLayoutHelper.tapSlop)) {
                    // updateMsg was declared in the press case; switch cases share one scope, so
                    // the name is visible here but needs a fresh Message before use.
                    updateMsg = new Message();
                    updateMsg.what = 2;
                    updateMsg.obj = currentView;
                    updateMsg.arg1 = 1;
                    UiLayoutHelper.rootHandler.sendMessage(updateMsg);
                }
                break;
        }
        return true;
    }
}
