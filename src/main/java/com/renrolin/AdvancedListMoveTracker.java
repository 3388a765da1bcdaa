/*
 * Measures how far each touch gesture on the view wanders from where it started. It keeps the
 * largest horizontal and vertical distances in the static UiLayoutHelper.slideOffsetX and
 * slideOffsetY, which the other move trackers here also write. Events are never consumed, so the
 * view still handles them.
 */
package com.renrolin;

import android.view.MotionEvent;
import android.view.View;

final class AdvancedListMoveTracker implements View.OnTouchListener {

    private int downRawX = 0;
    private int downRawY = 0;
    private int lastRawX = 0;
    private int lastRawY = 0;

    private int deltaX = 0;
    private int deltaY = 0;

    @Override
    public final boolean onTouch(View currentView, MotionEvent eventData) {
        switch (eventData.getAction()) {

            case MotionEvent.ACTION_DOWN:
                downRawX = (int) eventData.getRawX();
                downRawY = (int) eventData.getRawY();
                lastRawX = downRawX;
                lastRawY = downRawY;
                deltaX = 0;
                deltaY = 0;
                UiLayoutHelper.slideOffsetX = 0;
                UiLayoutHelper.slideOffsetY = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                lastRawX = (int) eventData.getRawX();
                lastRawY = (int) eventData.getRawY();
                // Example: press at (100, 200), move to (130, 190), then back to (110, 200); the
                // offsets end at 30 and 10, because only a larger distance replaces them.
                deltaX = Math.abs(lastRawX - downRawX);
                deltaY = Math.abs(lastRawY - downRawY);
                if (deltaX > UiLayoutHelper.slideOffsetX) {
                    UiLayoutHelper.slideOffsetX = deltaX;
                }
                if (deltaY > UiLayoutHelper.slideOffsetY) {
                    UiLayoutHelper.slideOffsetY = deltaY;
                }
                break;
        }
        return false;
    }
}
