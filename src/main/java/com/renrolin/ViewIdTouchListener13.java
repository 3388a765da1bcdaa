/*
 * Notes which view was touched by saving its id in UiLayoutHelper.pressedViewId on press, and
 * returns true so the view's onTouchEvent never sees events.
 */
package com.renrolin;

import android.view.MotionEvent;
import android.view.View;

final class ViewIdTouchListener13 implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View currentView, MotionEvent eventData) {
        switch (eventData.getAction()) {
            case MotionEvent.ACTION_DOWN:
                UiLayoutHelper.pressedViewId = currentView.getId();
                break;
        }
        return true;
    }
}
