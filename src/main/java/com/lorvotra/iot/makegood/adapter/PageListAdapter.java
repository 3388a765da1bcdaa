/*
 * Renders page numbers from 1 to pageCount and marks the current page with a pressed background
 * and its own text color. Callers set the count, which also resets the selection to page 1, then
 * move the selection; both calls trigger notifyDataSetChanged so the list redraws.
 */
package com.lorvotra.iot.makegood.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvotra.iot.makegood.R;

public class PageListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	/**
	 * Positions are zero-based and pages one-based; both start at 1, so a single highlighted page
	 * shows before setPageCount is called.
	 */
	private int pageCount = 1;
	private int selectedPage = 1;

	public PageListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public Integer getPage(int position) {
		return position + 1;
	}

	public void setPageCount(int count) {
		pageCount = count;
		selectedPage = 1;
		notifyDataSetChanged();
	}

	public void setSelectedPage(int page) {
		selectedPage = page;
		notifyDataSetChanged();
	}

	public int getCount() {
		return pageCount;
	}

	public Object getItem(int position) {
		return getPage(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		PageItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.page_list_item, null);
			holder = new PageItemHolder(this);
			holder.button = convertView
					.findViewById(R.id.page_item_icon);
			holder.numberText = convertView
					.findViewById(R.id.page_item_text);
			convertView.setTag(holder);
		} else {
			holder = (PageItemHolder) convertView.getTag();
		}

		int page = position + 1;
		holder.numberText.setText(page + "");
		
		// E.g. after setPageCount(3) and setSelectedPage(2), only position 1 gets the pressed
		// look.
		if (page == selectedPage) {
			holder.numberText.setTextColor(0xFF1E1E1E);
			holder.button.setBackgroundResource(R.drawable.image51d_06_pressed);
		} else {
			holder.numberText.setTextColor(0xFF999999);
			holder.button.setBackgroundResource(R.drawable.image51d_06);
		}

		return convertView;
	}
}
