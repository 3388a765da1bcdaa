/*
 * Shows one text row per user name. The adapter owns its list, which starts empty, so the widget
 * shows no rows until setUsers fills it. getView reuses row views through a UserViewHolder kept as
 * the tag.
 */
package com.lorvotra.iot.makegood.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvotra.iot.makegood.R;
import com.lorvotra.iot.makegood.model.StatusInfo;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends BaseAdapter {
    private List<StatusInfo> users = new ArrayList<StatusInfo>();
    private LayoutInflater inflater;

    public UserListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public StatusInfo getUser(int position) {
        return users.get(position);
    }

    /**
     * The given list is copied into the adapter's own, so the caller's list is left as it is.
     * Passing null throws.
     */
    public void setUsers(List<StatusInfo> users) {
        this.users.clear();
        this.users.addAll(users);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder holder;
        // The row is inflated without a parent, as the suppressed lint warning notes, and only
        // when nothing is recycled; its holder is stored as the tag for reuse.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.user_list_item, null);
            holder = new UserViewHolder(this);
            holder.name = convertView.findViewById(R.id.user_list_text);
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        } //end of holder

        // position must be below getCount; the name is set on every call, so a recycled view never
        // keeps the previous user's text.
        StatusInfo user = this.users.get(position);
        holder.name.setText(user.name);

        return convertView;
    }
}
