package com.lorvotra.iot.makegood;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorvotra.iot.makegood.netconfig.NetConfigHelper;

/**
 * Created on the main thread, so messages run on the UI thread. what 1 passes text to
 * handleUiMessage, 2 passes a view and the arg1 action to the controller, and 3 connects only
 * while loggedIn is set. Other values are ignored.
 */
class UiMessageHandler extends Handler {
  final MainActivity activity;

  UiMessageHandler(MainActivity activity) {
    this.activity = activity;
  }

  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
        this.activity.handleUiMessage((String)msg.obj);
        break;
      case 2:
        View targetView = (View)msg.obj;
        int action = msg.arg1;

        if((targetView != null) && (AppState.controller != null)) {
          AppState.controller.onViewAction(targetView, action);
        }
        break;
      case 3:
        if(AppState.loggedIn) {
          NetConfigHelper.connectToHost();
        }
        break;
    }
  }
}
