package com.lorvotra.iot.makegood.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the two views of a language row, found once per inflated row.
 */
class ItemViewHolder {
    public ImageView background;
    public TextView titleView;
    final LanguageListAdapter adapter;

    ItemViewHolder(LanguageListAdapter languageListAdapter) {
        adapter = languageListAdapter;
    }
}
