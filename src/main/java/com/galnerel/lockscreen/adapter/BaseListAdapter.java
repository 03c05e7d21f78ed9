/*
 * Common base for the app's list adapters. It counts and indexes a raw List handed in by the
 * caller, uses the row position as the item id, and leaves building rows to getView.
 */
package com.galnerel.lockscreen.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over the caller's own list; rows come from getView in the subclasses.
 */
public abstract class BaseListAdapter extends BaseAdapter {

	protected List dataList;
	protected Context context;

	public BaseListAdapter(List dataList, Context context) {
		this.dataList = dataList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list shows as empty. getItem still needs a non-null list, but the list view only
		// asks for positions below getCount.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** Empties the list and tells the view. */
	public void release() {
		if (dataList != null) {
			// This clears the caller's own list, since the adapter keeps the same reference rather
			// than a copy.
			dataList.clear();
		}
		notifyDataSetChanged();
	}
}
