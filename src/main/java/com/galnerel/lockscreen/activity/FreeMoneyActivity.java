/*
 * Shows a list of offer-wall entries fetched from the server and opens the matching offer wall
 * when an entry is tapped. onCreate sets the layout, builds the title bar and then calls
 * initViews. initViews binds an adapter to an empty list and starts the adwall request, whose
 * callback receives this activity. onItemClick reads the tapped entry's name as a code that picks
 * which SDK's wall to show, and onDestroy releases the adapter.
 */
package com.galnerel.lockscreen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.aow.android.DAOW;

import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.adapter.IntegralListAdapter;
import com.galnerel.lockscreen.base.BaseActivity;
import com.galnerel.lockscreen.core.GlobalUtil;
import com.galnerel.lockscreen.model.IntegralEntity;
import com.galnerel.lockscreen.util.StringUtil;
import com.galnerel.lockscreen.util.ToastUtils;
import com.taokaitkx.DevInit;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import zz.yy.xx.OWManager;

public class FreeMoneyActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView listView;
	LinearLayout contentLayout;
	/**
	 * Raw list shared with IntegralListAdapter; it holds IntegralEntity items, which onItemClick
	 * casts back.
	 */
	List integralList;
	IntegralListAdapter adapter;
	private final String tag = "FreeMoneyActivity";

	public FreeMoneyActivity() {
		super();
	}

	public void initViews() {

		listView = (ListView) findViewById(R.id.list_view);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		integralList = new ArrayList<IntegralEntity>();
		adapter = new IntegralListAdapter(integralList, activity);
		listView.setAdapter(adapter);

		titleText.setVisibility(View.INVISIBLE);
		leftText.setText("返回");
		rightText.setText("免费赚钱");
		leftText.setOnClickListener(this);
		listView.setOnItemClickListener(this);

		loadAdWall();
	}

	public void loadAdWall() {
		AjaxParams params = new AjaxParams();
		params.put("app", GlobalUtil.APP_NAME);
		params.put("version", GlobalUtil.APP_VERSION);
		// Asynchronous GET sending the app name and version; FreeMoneyCallback gets this activity
		// and shows the loading text while the request runs.
		application.getFinalHttp().get(GlobalUtil.HOST + "/app/adwall", params,
				new FreeMoneyCallback(this, activity, "加载中..."));
	}

	@Override
	public void onClick(View v) {
		if (v == leftText) {
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_money);
		initTitle();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adapter.release();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// An entry with an empty name carries no wall code, so a toast asks the user to reload
		// instead of switching on it.
		if (StringUtil.isEmpty(((IntegralEntity) integralList.get(position)).name)) {
			ToastUtils.showToast(activity, "数据有误，请重新加载");
			return;
		}
		// The name string is the wall code: "3", "4" and "34" each open a different SDK's wall,
		// and any other code is ignored without feedback.
		switch (((IntegralEntity) integralList.get(position)).name) {
		case "3": // DAOW
			DAOW.getInstance(this).show(this);
			break;
		case "4":
			OWManager.getInstance(activity).showOfferWallActivity();
			break;
		case "34":
			DevInit.showOffers(activity);
			break;
		default:
			break;
		}
	}

}
