package com.galnerel.lockscreen.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.adapter.BaseListAdapter;
import com.galnerel.lockscreen.model.ExchangeMenuEntity;

import java.util.List;

class OutMoneyActivity$MyAdapter extends BaseListAdapter {
	OutMoneyViewHolder holder;

	public OutMoneyActivity$MyAdapter(OutMoneyActivity activity, List list, Context context) {
		super(list, context);
		this.activity = activity;
	}

	/**
	 * -1 matches no position, so every row draws unselected until one is picked.
	 */
	public int selectPosition = -1;
	final OutMoneyActivity activity;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are recycled. The holder rides in the view's tag, so the child lookups happen once
		// per inflated view.
		if (convertView == null) {
			holder = new OutMoneyViewHolder(this);
			convertView = View.inflate(context, R.layout.out_money_item, null);

			holder.titleView = (TextView) convertView
					.findViewById(R.id.price);
			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.item_wrapper);
			convertView.setTag(holder);
		} else {
			holder = (OutMoneyViewHolder) convertView.getTag();
		}

		// Both branches set background and text colour. A recycled view would otherwise keep the
		// colours of the row it last showed.
		if (position == selectPosition) {
			holder.itemLayout.setBackgroundColor(Color
					.parseColor("#FFFFFF"));
			holder.titleView.setTextColor(Color.parseColor("#F35D02"));
		} else {
			holder.itemLayout.setBackgroundColor(Color
					.parseColor("#f5f5f5"));
			holder.titleView.setTextColor(Color.parseColor("#6E6E6E"));
		}

		holder.titleView
				.setText(((ExchangeMenuEntity.ExchangeMenuDetail) dataList.get(position)).name);

		return convertView;
	}
}
