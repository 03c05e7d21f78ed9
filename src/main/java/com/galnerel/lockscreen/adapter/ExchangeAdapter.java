/*
 * Shows each ExchangeMenuEntity in the two-line row layout, and reuses a recycled row when the
 * list passes one in.
 */
package com.galnerel.lockscreen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.model.ExchangeMenuEntity;

import java.util.List;

/** Prize groups: title and description. */
public class ExchangeAdapter extends BaseListAdapter {

	public ExchangeAdapter(List dataList, Context context) {
		super(dataList, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated without a parent. Every row uses this same layout, so any recycled
			// view already has the item_title and item_desc ids.
			convertView = View.inflate(context, R.layout.item_two_line, null);
		}
		// The list must hold only ExchangeMenuEntity objects, or this cast throws
		// ClassCastException.
		ExchangeMenuEntity entity = (ExchangeMenuEntity) getItem(position);
		((TextView) convertView.findViewById(R.id.item_title)).setText(entity.title);
		((TextView) convertView.findViewById(R.id.item_desc)).setText(entity.desc);
		return convertView;
	}
}
