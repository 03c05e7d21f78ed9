/*
 * Maps MoneyHistoryEntity entries onto the three-column row: source app, then points, then
 * creation time.
 */
package com.galnerel.lockscreen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.model.MoneyHistoryEntity;

import java.util.List;

/** Points history: source app, points and time. */
public class ScoreAdapter extends BaseListAdapter {

	public ScoreAdapter(List dataList, Context context) {
		super(dataList, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is given. All three columns are
			// rewritten below, so reused rows show only the current entry.
			convertView = View.inflate(context, R.layout.item_three_col, null);
		}
		// The list must contain MoneyHistoryEntity objects, or this cast throws.
		MoneyHistoryEntity entity = (MoneyHistoryEntity) getItem(position);
		((TextView) convertView.findViewById(R.id.item_first)).setText(entity.app);
		((TextView) convertView.findViewById(R.id.item_second)).setText(entity.score);
		((TextView) convertView.findViewById(R.id.item_third)).setText(entity.create_at);
		return convertView;
	}
}
