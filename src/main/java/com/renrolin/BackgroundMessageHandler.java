/*
 * On a message with what 1, sets the View in obj to the background resource in arg1; a null view
 * and any other what value are ignored.
 */
package com.renrolin;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class BackgroundMessageHandler extends Handler {
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                View currentView = (View) msg.obj;
                if (currentView != null) {
                    currentView.setBackgroundResource(msg.arg1);
                }
                break;
        }
    }
}
