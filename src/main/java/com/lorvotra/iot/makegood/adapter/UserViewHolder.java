/*
 * Caches the name text view of one user row, along with the adapter that made it.
 */
package com.lorvotra.iot.makegood.adapter;

import android.widget.TextView;

class UserViewHolder {

    public TextView name;
    final UserListAdapter adapter;

    UserViewHolder(UserListAdapter userListAdapter) {
        adapter = userListAdapter;
    }
}
