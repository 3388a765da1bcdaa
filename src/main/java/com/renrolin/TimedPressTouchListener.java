/*
 * Reports press, tap and long press for a StateImageView without moving it. It swaps the
 * background to entry 1 of the view's touch-state image array while pressed and back to entry 0
 * afterwards. A press sends rootHandler a what-2 message with arg1 0 and, only when mode is "2",
 * records the view id. A lift near the press point sends arg1 3 after more than a second,
 * otherwise arg1 1.
 */
package com.renrolin;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import com.welbetro.grid.StateImageView;

final class TimedPressTouchListener implements View.OnTouchListener {

    private String mode;
    private long pressTime;
    private int downRawX = 0;
    private int downRawY = 0;
    private int lastRawX = 0;
    private int lastRawY = 0;

    /**
     * params needs at least 17 entries, and entry 16 must not be null because it is compared on
     * every press.
     */
    TimedPressTouchListener(String[] params) {
        mode = params[16];
        pressTime = 0;
    }

    @Override
    public final boolean onTouch(View currentView, MotionEvent eventData) {

        int[] touchStateImage = ((StateImageView) currentView).getTouchStateImage();

        switch (eventData.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentView.setBackgroundResource(touchStateImage[1]);
                if (mode.equals("2")) {
                    UiLayoutHelper.pressedViewId = currentView.getId();
                }
                // Wall-clock time is used, so a clock change during a press changes the measured
                // duration.
                pressTime = System.currentTimeMillis();
                downRawX = (int) eventData.getRawX();
                downRawY = (int) eventData.getRawY();
                // Starting the last point at the press point lets a press with no move events
                // count as a zero-distance tap.
                lastRawX = downRawX;
                lastRawY = downRawY;
                Message updateMsg = new Message();
                updateMsg.what = 2;
                updateMsg.obj = currentView;
                updateMsg.arg1 = 0;
                UiLayoutHelper.rootHandler.sendMessage(updateMsg);
                break;

            case MotionEvent.ACTION_MOVE:
                lastRawX = (int) eventData.getRawX();
                lastRawY = (int) eventData.getRawY();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentView.setBackgroundResource(touchStateImage[0]);
                // Only the last move point counts, so returning near the press point still reads
                // as a tap; a drag beyond tapSlop or a cancelled gesture posts nothing.
                int deltaX = Math.abs(lastRawX - downRawX);
                int deltaY = Math.abs(lastRawY - downRawY);
                if ((eventData.getAction() == MotionEvent.ACTION_UP)
                        && (deltaX < UiLayoutHelper.tapSlop)
                        && (deltaY < UiLayoutHelper.tapSlop)) {
                    // updateMsg comes from the press case's declaration; the shared switch scope
                    // makes it visible here, but it must be assigned anew.
                    updateMsg = new Message();
                    // Held longer than one second: reported as a long press.
                    if ((System.currentTimeMillis() - pressTime) > 1000) {
                        updateMsg.what = 2;
                        updateMsg.obj = currentView;
                        updateMsg.arg1 = 3;
                        UiLayoutHelper.rootHandler.sendMessage(updateMsg);
                    } else {
                        // A hold of exactly 1000 ms lands here, since the long-press test is
                        // strictly greater.
                        updateMsg.what = 2;
                        updateMsg.obj = currentView;
                        updateMsg.arg1 = 1;
                        UiLayoutHelper.rootHandler.sendMessage(updateMsg);
                    }
                }
                break;
        }
        return true;
    }
}
