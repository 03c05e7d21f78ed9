/*
 * Shows the user's coin balance and a paged list of coin records, and fetches both from the server
 * as soon as the views are built. initViews puts a ScoreAdapter over the shared scores list and
 * makes the activity the listener for both header and footer pulls. Each pull posts a refresh task
 * after 500 ms. loadScoreList and loadScreenScore each send one GET whose result goes to a handler
 * that is given this activity. loadScoreList reads pageMode and lastId to choose between the first
 * page and the page after the last record. onCreate sets the layout and title bar before initViews
 * looks up its views.
 */
package com.galnerel.lockscreen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.adapter.ScoreAdapter;
import com.galnerel.lockscreen.base.BaseActivity;
import com.galnerel.lockscreen.core.GlobalUtil;
import com.galnerel.lockscreen.model.UserEntity;
import com.galnerel.lockscreen.util.AppUtil;
import com.galnerel.lockscreen.wight.OnFooterRefreshListener;
import com.galnerel.lockscreen.wight.OnHeaderRefreshListener;
import com.galnerel.lockscreen.wight.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 
 * 类描述：我的金币界面，显示金币总额与金币明细
 * 
 */
public class MyMoneyActivity extends BaseActivity implements View.OnClickListener,
		OnHeaderRefreshListener, OnFooterRefreshListener {

	private TextView headerTextView;
	private View emptyView;
	private ListView listView;
	LinearLayout loadingLayout;
	LinearLayout emptyLayout;
	PullToRefreshView refreshView;
	ScoreAdapter adapter;
	/**
	 * Backing list for the record view; this same instance is handed to ScoreAdapter when the
	 * adapter is created.
	 */
	List scores;
	private UserEntity user;
	TextView rankView;
	TextView totalScoreView;// 钱包总额
	/**
	 * Cursor that is sent as lastid only in paging mode; it starts at "0", the same value a
	 * first-page request sends.
	 */
	String lastId = "0";

	private int pageSize = 10;
	/**
	 * A value of 1 makes the next list request continue after lastId; any other value reloads from
	 * the start.
	 */
	int pageMode = 0;

	public void initViews() {
		user = new UserEntity(activity);
		listView = (ListView) findViewById(R.id.chat_listview);
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_view);
		headerTextView = (TextView) findViewById(R.id.load_more);
		emptyView = findViewById(R.id.progress_bar);
		titleText.setVisibility(View.INVISIBLE);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		loadingLayout = (LinearLayout) findViewById(R.id.request_layout);
		totalScoreView = (TextView) findViewById(R.id.totalScore);
		rankView = (TextView) findViewById(R.id.rank);
		emptyLayout.setVisibility(View.GONE);
		leftText.setText("返回");
		rightText.setText("我的金币");
		leftText.setOnClickListener(this);

		scores = new ArrayList();
		adapter = new ScoreAdapter(scores, activity);
		listView.setAdapter(adapter);
		refreshView.setHeadRefresh(true);
		refreshView.setFooterRefresh(true);

		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);

		loadScoreList();
		loadScreenScore();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshView.postDelayed(new MoneyHeaderRefreshTask(this), 500);
	}

	public void loadScreenScore() {
		AjaxParams params = new AjaxParams();
		params.put("uid", user.getUid());
		params.put("taoid", AppUtil.getTaoId(activity));

		params.put("app", GlobalUtil.APP_NAME);
		params.put("version", GlobalUtil.APP_VERSION);
		application
				.getFinalHttp()
				.get(GlobalUtil.HOST + "/screen/screenscore",
						params, new MoneyStatsHandler(this, activity, "加载中"));
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refreshView.postDelayed(new MoneyFooterRefreshTask(this), 500);
	}

	/**
	 * 
	 * 获取钱包明细
	 */
	public void loadScoreList() {
		AjaxParams params = new AjaxParams();
		params.put("uid", user.getUid());
		params.put("taoid", AppUtil.getTaoId(activity));
		params.put("version", GlobalUtil.APP_VERSION);

		// Example: with pageMode 1 and lastId "57", the request carries lastid=57 and count=10.
		// With pageMode 0 it carries lastid=0 whatever lastId holds.
		if (pageMode == 1) {
			params.put("lastid", lastId + "");
		} else {
			params.put("lastid", "0");
		}

		params.put("count", pageSize + "");
		application.getFinalHttp().get(GlobalUtil.HOST + "/score/list",
				params, new MoneyHistoryHandler(this, activity, "加载中..."));

	}

	@Override
	public void onClick(View v) {
		if (v == leftText) {
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_money_activity);
		initTitle();
		initViews();
	}
}
