/*
 * Renders MoneyExchangeHistoryEntity records in the three-column row. The first column joins a
 * looked-up type name, the price and a currency suffix. The second shows a looked-up status name,
 * and the third shows the creation time.
 */
package com.galnerel.lockscreen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.model.MoneyExchangeHistoryEntity;

import java.util.List;

/** Exchange records: kind and amount, status and time. */
public class HistoryAdapter extends BaseListAdapter {

	public HistoryAdapter(List dataList, Context context) {
		super(dataList, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_three_col, null);
		}
		MoneyExchangeHistoryEntity entity = (MoneyExchangeHistoryEntity) getItem(position);
		((TextView) convertView.findViewById(R.id.item_first)).setText(
				lookup(entity.typeName, entity.type) + entity.price + "元");
		((TextView) convertView.findViewById(R.id.item_second)).setText(
				lookup(entity.statusName, entity.status));
		((TextView) convertView.findViewById(R.id.item_third)).setText(entity.create_at);
		return convertView;
	}

	/** names[code], "" for a code that is not a number in range. */
	private static String lookup(String[] names, String code) {
		try {
			// A non-numeric or null code throws NumberFormatException, and an index out of range
			// throws ArrayIndexOutOfBoundsException. Both are RuntimeExceptions, so the single
			// catch covers them. For example, code "2" with three names gives names[2], while "5"
			// falls to the catch.
			return names[Integer.parseInt(code)];
		} catch (RuntimeException e) {
			return "";
		}
	}
}
