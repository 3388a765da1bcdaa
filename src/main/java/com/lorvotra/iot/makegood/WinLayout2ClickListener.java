/*
 * Empty click handler that makes window panel 2 clickable, so it consumes taps.
 */
package com.lorvotra.iot.makegood;

import android.view.View;

class WinLayout2ClickListener implements View.OnClickListener {
  final MainActivity activity;

  WinLayout2ClickListener(MainActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
  }
}
