/*
 * Fills the three-column row layout from MyStudentEntity items, one field per column.
 */
package com.galnerel.lockscreen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.model.MyStudentEntity;

import java.util.List;

/** Apprentices: nickname, uid and score. */
public class FriendsListAdapter extends BaseListAdapter {

	public FriendsListAdapter(List dataList, Context context) {
		super(dataList, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as it is. All three columns are set again below, so no text
			// from an earlier item remains.
			convertView = View.inflate(context, R.layout.item_three_col, null);
		}
		// Every list element must be a MyStudentEntity, or this cast throws.
		MyStudentEntity entity = (MyStudentEntity) getItem(position);
		((TextView) convertView.findViewById(R.id.item_first)).setText(entity.nickName);
		((TextView) convertView.findViewById(R.id.item_second)).setText(entity.uid);
		((TextView) convertView.findViewById(R.id.item_third)).setText(entity.score);
		return convertView;
	}
}
