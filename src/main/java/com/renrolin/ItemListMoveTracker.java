/*
 * Watches touches without consuming them and, for each gesture, leaves in
 * UiLayoutHelper.slideOffsetX and slideOffsetY the greatest raw distance reached from the press
 * point on each axis.
 */
package com.renrolin;

import android.view.MotionEvent;
import android.view.View;

// Detect the actual slide gesture and store max moved offset(x,y).
final class ItemListMoveTracker implements View.OnTouchListener {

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
                // A new press clears the shared maxima, which other trackers here also write, so
                // readers see only this gesture's travel.
                UiLayoutHelper.slideOffsetX = 0;
                UiLayoutHelper.slideOffsetY = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                lastRawX = (int) eventData.getRawX();
                lastRawY = (int) eventData.getRawY();
                deltaX = Math.abs(lastRawX - downRawX);
                deltaY = Math.abs(lastRawY - downRawY);
                // Example: x distances of 15, 40, then 25 leave slideOffsetX at 40.
                if (deltaX > UiLayoutHelper.slideOffsetX) {
                    UiLayoutHelper.slideOffsetX = deltaX;
                }
                if (deltaY > UiLayoutHelper.slideOffsetY) {
                    UiLayoutHelper.slideOffsetY = deltaY;
                }
                break;
        }
        // False hands the event on to the view's own handling.
        return false;
    }
}
