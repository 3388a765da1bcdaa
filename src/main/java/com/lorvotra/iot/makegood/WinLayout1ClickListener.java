/*
 * Empty click handler that makes window panel 1 clickable, so it consumes taps.
 */
package com.lorvotra.iot.makegood;

import android.view.View;

class WinLayout1ClickListener implements View.OnClickListener {
  final MainActivity activity;

  WinLayout1ClickListener(MainActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
  }
}
