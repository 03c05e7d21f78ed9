/*
 * Shows MissionMenuEntity rows with a title, a description and an icon chosen in one of two ways.
 * The icon is either a built-in drawable that MissionMenuEntity.getIcon finds for the url, or the
 * entity's img loaded through the application's shared image loader.
 */
package com.galnerel.lockscreen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnerel.lockscreen.ColorsLockScreenApplication;
import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.model.MissionMenuEntity;

import java.util.List;

/** Missions: icon, title and description. */
public class MissionAdapter extends BaseListAdapter {

	public MissionAdapter(List dataList, Context context) {
		super(dataList, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_mission, null);
		}
		MissionMenuEntity entity = (MissionMenuEntity) getItem(position);
		((TextView) convertView.findViewById(R.id.item_title)).setText(entity.title);
		((TextView) convertView.findViewById(R.id.item_desc)).setText(entity.desc);
		ImageView iconView = (ImageView) convertView.findViewById(R.id.item_icon);
		// "#n" urls have a built-in icon; other urls, and a bare "#", load img.
		int icon = 0;
		// Any RuntimeException from getIcon leaves icon at 0, which sends the row down the
		// image-loader branch.
		try {
			icon = MissionMenuEntity.getIcon(entity.url);
		} catch (RuntimeException e) {
			// no url, or "#" without a number
		}
		// Every call sets the icon through one branch or the other, so a recycled row never keeps
		// the icon of its previous item.
		if (icon != 0) {
			iconView.setImageResource(icon);
		} else {
			((ColorsLockScreenApplication) context.getApplicationContext()).getImageLoader()
					.display(iconView, entity.img);
		}
		return convertView;
	}
}
