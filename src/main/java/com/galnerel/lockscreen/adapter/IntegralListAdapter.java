/*
 * Binds IntegralEntity items to the shared two-line row layout, with the title above the
 * description.
 */
package com.galnerel.lockscreen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.model.IntegralEntity;

import java.util.List;

/** Offer walls of the free money screen: title and description. */
public class IntegralListAdapter extends BaseListAdapter {

	public IntegralListAdapter(List dataList, Context context) {
		super(dataList, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when the list has none to recycle. Both text views are reset
			// on every call, so reuse is safe for any item.
			convertView = View.inflate(context, R.layout.item_two_line, null);
		}
		// Fails with ClassCastException if the list holds anything other than IntegralEntity.
		IntegralEntity entity = (IntegralEntity) getItem(position);
		((TextView) convertView.findViewById(R.id.item_title)).setText(entity.title);
		((TextView) convertView.findViewById(R.id.item_desc)).setText(entity.desc);
		return convertView;
	}
}
