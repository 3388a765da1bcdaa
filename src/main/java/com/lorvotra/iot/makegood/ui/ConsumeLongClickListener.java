/*
 * Returns true for every item long click, so each press is reported as handled with no change to
 * the panel or the list.
 */
package com.lorvotra.iot.makegood.ui;

import android.view.View;
import android.widget.AdapterView;

// Swallows long clicks without doing anything
class ConsumeLongClickListener implements AdapterView.OnItemLongClickListener {
    final ControlPanel panel;

    ConsumeLongClickListener(ControlPanel controlPanel) {
        panel = controlPanel;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        return true;
    }
}
