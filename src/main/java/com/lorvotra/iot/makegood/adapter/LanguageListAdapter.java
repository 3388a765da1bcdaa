/*
 * Lists language names and highlights one row with a fixed background while the others use a
 * selector. The highlighted row is picked once in the constructor from AppState.language and there
 * is no setter, so a later language change shows only in a newly built adapter. Rows are recycled
 * through an ItemViewHolder kept as the view tag.
 */
package com.lorvotra.iot.makegood.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvotra.iot.makegood.AppState;
import com.lorvotra.iot.makegood.R;

import java.util.List;

public class LanguageListAdapter extends BaseAdapter {
	private Context context;
	private Handler handler;
	private LayoutInflater inflater;
	private int selectedIndex = 0;
	private List languages;

	public LanguageListAdapter(Context context, Handler handler,
			List languages) {
		this.context = context;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
		this.languages = languages;
		
		// CN selects row 1 and EN row 0, and any other code keeps the default 0, so the passed
		// list must put its languages in that order for the right row to light up.
		if(AppState.language.equals("CN")){
			selectedIndex = 1;
		} else if(AppState.language.equals("EN")){
			selectedIndex = 0;
		}
	}

	public String getLanguage(int position) {
		return (String) languages.get(position);
	}

	public int getCount() {
		return languages.size();
	}

	public Object getItem(int position) {
		return getLanguage(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.language_list_item, null);
			holder = new ItemViewHolder(this);
			holder.background = convertView
					.findViewById(R.id.language_item_bg);
			holder.titleView = convertView
					.findViewById(R.id.language_text);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		String languageText = (String) languages.get(position);
		holder.titleView.setText(languageText);
		if (position == selectedIndex) {
			holder.background.setImageResource(R.drawable.color_beff27);
		} else {
			holder.background
					.setImageResource(R.drawable.language_item_selector);
		}

		return convertView;
	}
}
