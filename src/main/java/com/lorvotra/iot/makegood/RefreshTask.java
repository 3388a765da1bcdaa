/*
 * Runs every 100 ms on the Timer thread, calling the controller's pollTick once it exists.
 */
package com.lorvotra.iot.makegood;

import java.util.TimerTask;

class RefreshTask extends TimerTask {
  final MainActivity activity;

  RefreshTask(MainActivity activity) {
    this.activity = activity;
  }

  public void run() {
    if (AppState.controller != null) {
      AppState.controller.pollTick();
    }
  }
}
