package com.renrolin;

import android.view.MotionEvent;
import android.view.View;

final class GridViewTouchLogger implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View currentView, MotionEvent eventData) {
        switch (eventData.getAction()) {

            case MotionEvent.ACTION_DOWN:
                UiLayoutHelper.pressedViewId = currentView.getId();
                // Each press prints the recorded id to standard output; events are left to the grid.
                System.out.println("GridView: " + UiLayoutHelper.pressedViewId);
                break;
        }
        return false;
    }
}
