/*
 * Empty click handler that makes the launch layout clickable, consuming taps.
 */
package com.lorvotra.iot.makegood;

import android.view.View;

class LaunchClickListener implements View.OnClickListener {
  final MainActivity activity;

  LaunchClickListener(MainActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
  }
}
