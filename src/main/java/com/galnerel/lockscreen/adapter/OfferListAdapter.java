/*
 * Lists AppSummaryObject offers. The app name goes into the row title, and the icon url is handed
 * to the FinalBitmap the caller supplied.
 */
package com.galnerel.lockscreen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnerel.lockscreen.R;

import net.tsz.afinal.FinalBitmap;

import java.util.List;

import zz.yy.xx.diy.AppSummaryObject;

/** Offer-wall offers: icon and name. */
public class OfferListAdapter extends BaseListAdapter {

	/**
	 * Supplied by the caller, so every row goes through that one loader instance.
	 */
	private final FinalBitmap imageLoader;

	public OfferListAdapter(List dataList, Context context, FinalBitmap imageLoader) {
		super(dataList, context);
		this.imageLoader = imageLoader;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_offer, null);
		}
		AppSummaryObject offer = (AppSummaryObject) getItem(position);
		((TextView) convertView.findViewById(R.id.item_title)).setText(offer.getAppName());
		// The loader fills the ImageView itself. A recycled row's ImageView is passed again, so it
		// is pointed at the new offer's icon.
		imageLoader.display((ImageView) convertView.findViewById(R.id.item_icon),
				offer.getIconUrl());
		return convertView;
	}
}
