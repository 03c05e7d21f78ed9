/*
 * Shows the prize-exchange screen by wiring two buttons and a list, then requesting the prize list
 * from the server with the app name and version. ExchangeListCallBack parses the response, appends
 * entries straight into this fragment's exchangeList and notifies exchangeAdapter. Both fields are
 * package-private so the callback can reach them. Tapping an entry hands it to OutMoneyActivity as
 * a Serializable extra. The two buttons open the free-money and exchange-history screens.
 */
package com.galnerel.lockscreen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.activity.ExchangeHistoryActivity;
import com.galnerel.lockscreen.activity.FreeMoneyActivity;
import com.galnerel.lockscreen.activity.OutMoneyActivity;
import com.galnerel.lockscreen.adapter.ExchangeAdapter;
import com.galnerel.lockscreen.base.BaseFragment;
import com.galnerel.lockscreen.core.GlobalUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class ExchangeFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private Button historyButton;
	private Button freeMoneyButton;
	private ListView listView;
	/**
	 * The adapter, ExchangeListCallBack and onItemClick all share this list by reference. The
	 * callback fills it with ExchangeMenuEntity objects, and onItemClick indexes it by list
	 * position.
	 */
	List exchangeList;
	ExchangeAdapter exchangeAdapter;

	public void initViews() {
		historyButton = (Button) rootView.findViewById(R.id.history_button);
		freeMoneyButton = (Button) rootView
				.findViewById(R.id.free_money_button);
		listView = (ListView) rootView.findViewById(R.id.list_view);

		// Changes title views that initTitle prepares, so initTitle must run first, as
		// onCreateView does.
		rightText.setText("兑 换");
		leftText.setVisibility(View.GONE);
		titleView.setVisibility(View.GONE);

		exchangeList = new ArrayList();
		exchangeAdapter = new ExchangeAdapter(exchangeList, activity);
		listView.setAdapter(exchangeAdapter);

		historyButton.setOnClickListener(this);
		freeMoneyButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		loadExchangeList();
	}

	public void loadExchangeList() {
		AjaxParams params = new AjaxParams();
		params.put("app", GlobalUtil.APP_NAME);
		params.put("version", GlobalUtil.APP_VERSION);
		application.getFinalHttp().get(GlobalUtil.HOST + "/prize/list", params,
				new ExchangeListCallBack(this, activity, "加载中..."));
		// The GET is asynchronous, so the list is still empty at this point. The callback calls
		// notifyDataSetChanged itself once items are added.
		exchangeAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v == freeMoneyButton) {
			startActivity(new Intent(activity,
					FreeMoneyActivity.class));
		} else if (v == historyButton) {
			startActivity(new Intent(activity,
					ExchangeHistoryActivity.class));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_main_exchange, null);
		initTitle();
		initViews();
		return rootView;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Lets the adapter free what it holds when the fragment goes away.
		exchangeAdapter.release();
	}

	@Override
	/**
	 * 选中一项
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, OutMoneyActivity.class);
		// The position indexes exchangeList directly because the adapter is built on that same
		// list. The cast throws ClassCastException if the element is not Serializable.
		intent.putExtra("data", (Serializable) exchangeList.get(position));
		startActivity(intent);
	}
}
