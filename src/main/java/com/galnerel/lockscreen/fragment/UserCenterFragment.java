/*
 * User center screen showing the cached profile from a UserEntity, a mission list and a
 * pull-to-refresh header. initViews fires the user info, status, recommender and mission requests.
 * Four callback classes in this package write back into the package-private fields and share
 * requestCount, so one loading dialog covers all requests. Pull-down refresh posts a RefreshTask
 * that repeats the same loads. onCreate must create user before onCreateView runs, because
 * initViews reads user for every request.
 */
package com.galnerel.lockscreen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnerel.lockscreen.ColorsLockScreenApplication;
import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.activity.BeginnerIntroduceActivity;
import com.galnerel.lockscreen.activity.FindFriendsActivity;
import com.galnerel.lockscreen.activity.FreeMoneyActivity;
import com.galnerel.lockscreen.activity.MyFriendsActivity;
import com.galnerel.lockscreen.activity.MyMoneyActivity;
import com.galnerel.lockscreen.activity.PersonalInformationActivity;
import com.galnerel.lockscreen.activity.WebViewOnlineActivity;
import com.galnerel.lockscreen.adapter.MissionAdapter;
import com.galnerel.lockscreen.base.BaseFragment;
import com.galnerel.lockscreen.core.GlobalUtil;
import com.galnerel.lockscreen.model.MissionMenuEntity;
import com.galnerel.lockscreen.model.UserEntity;
import com.galnerel.lockscreen.util.AppUtil;
import com.galnerel.lockscreen.util.LoadingDialog;
import com.galnerel.lockscreen.util.StringUtil;
import com.galnerel.lockscreen.wight.OnHeaderRefreshListener;
import com.galnerel.lockscreen.wight.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class UserCenterFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, OnHeaderRefreshListener {

	/**
	 * Only MissionListCallBack resets this view. The refresh header therefore stays visible until
	 * the mission request finishes or fails, whatever the other requests do.
	 */
	PullToRefreshView refreshView;
	private ImageView beginnerButton;
	private ImageView avatarImage;
	private ImageView findFriendsIcon;
	private TextView nicknameText;
	private LinearLayout personalInfoLayout;
	private TextView uidText;
	private LinearLayout moneyLayout;
	TextView moneyText;
	private LinearLayout friendsLayout;
	TextView friendsText;
	MissionAdapter missionAdapter;
	List missionList;
	private ListView missionListView;
	UserEntity user;
	private View emptyView;
	int pageIndex = 0;
	LoadingDialog progressDialog;

	public void initViews() {

		emptyView = rootView.findViewById(R.id.empty_view);
		refreshView = (PullToRefreshView) rootView
				.findViewById(R.id.refresh_view);
		missionListView = (ListView) rootView.findViewById(R.id.list_view);
		beginnerButton = (ImageView) rootView
				.findViewById(R.id.beginner_button);
		avatarImage = (ImageView) rootView.findViewById(R.id.avatar_image);
		findFriendsIcon = (ImageView) rootView
				.findViewById(R.id.find_friends_icon);
		nicknameText = (TextView) rootView.findViewById(R.id.nickname_text);
		uidText = (TextView) rootView.findViewById(R.id.uid_text);
		moneyText = (TextView) rootView.findViewById(R.id.money_text);
		friendsText = (TextView) rootView.findViewById(R.id.friends_text);
		personalInfoLayout = (LinearLayout) rootView
				.findViewById(R.id.personal_info_row);
		moneyLayout = (LinearLayout) rootView.findViewById(R.id.money_row);
		friendsLayout = (LinearLayout) rootView.findViewById(R.id.friends_row);

		beginnerButton.setOnClickListener(this);
		avatarImage.setOnClickListener(this);
		findFriendsIcon.setOnClickListener(this);
		friendsLayout.setOnClickListener(this);
		moneyLayout.setOnClickListener(this);
		personalInfoLayout.setOnClickListener(this);
		missionListView.setOnItemClickListener(this);
		emptyView.setVisibility(View.GONE);
		missionList = new ArrayList();
		missionAdapter = new MissionAdapter(missionList, activity);
		missionListView.setAdapter(missionAdapter);
		progressDialog = new LoadingDialog(activity);
		// Pull-down refresh is enabled and the footer is disabled, so only onHeaderRefresh can be
		// triggered.
		refreshView.setHeadRefresh(true);
		refreshView.setFooterRefresh(false);
		refreshView.setOnHeaderRefreshListener(this);
		// Three or four requests start here, with the recommender only when a recid is stored.
		// With four, requestCount goes 0→4 as each onStart runs. The dialog appears at the first
		// onStart and is dismissed when the last response or failure brings the count back to 0.
		loadUserInfo();
		loadUserStatus();
		loadRecommender();
		loadMissionList();
	}

	public void loadMissionList() {
		AjaxParams params = new AjaxParams();
		params.put("uid", user.getUid());
		params.put("taoid", AppUtil.getTaoId(activity));
		params.put("app", GlobalUtil.APP_NAME);
		params.put("version", GlobalUtil.APP_VERSION);

		((ColorsLockScreenApplication) activity.getApplication()).getFinalHttp().get(GlobalUtil.HOST
				+ "/app/iconlist", params, new MissionListCallBack(this));
	}

	/**
	 * 刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Posts the reload 500 ms later on the view's message queue. RefreshTask then calls all
		// the load methods again.
		refreshView.postDelayed(new RefreshTask(this), 500);
	}

	/**
	 * Counts user-center requests in flight. Only the callbacks' onStart, handleResponse and
	 * onFailure change it, and the dialog is shown when it leaves 0 and dismissed when it returns
	 * to 0.
	 */
	int requestCount = 0;

	public void loadUserStatus() {

		AjaxParams params = new AjaxParams();
		params.put("uid", user.getUid());
		params.put("taoid", AppUtil.getTaoId(activity));
		params.put("app", GlobalUtil.APP_NAME);
		params.put("version", GlobalUtil.APP_VERSION);

		((ColorsLockScreenApplication) activity.getApplication()).getFinalHttp().get(GlobalUtil.HOST + "/user/statusinfo",
				params, new UserStatusCallBack(this));
	}

	public void loadUserInfo() {
		AjaxParams params = new AjaxParams();
		params.put("uid", user.getUid());
		params.put("taoid", AppUtil.getTaoId(activity));
		params.put("app", GlobalUtil.APP_NAME);
		params.put("version", GlobalUtil.APP_VERSION);

		((ColorsLockScreenApplication) activity.getApplication()).getFinalHttp().get(GlobalUtil.HOST + "/user/userinfo",
				params, new UserInfoCallBack(this));
	}

	public void loadRecommender() {
		// The request is sent only when StringUtil.isEmpty reports the stored recid as non-empty.
		// Otherwise RecommendCallBack never runs for this load and is not counted in requestCount.
		if (!StringUtil.isEmpty(user.getRecid())) {
			AjaxParams params = new AjaxParams();
			params.put("uid", user.getUid());
			params.put("taoid", AppUtil.getTaoId(activity));
			params.put("app", GlobalUtil.APP_NAME);
			params.put("version", GlobalUtil.APP_VERSION);
			((ColorsLockScreenApplication) activity.getApplication()).getFinalHttp().get(GlobalUtil.HOST + "/user/tger",
					params, new RecommendCallBack(this));
		}
	}

	@Override
	public void onClick(View v) {
		if (v == friendsLayout) {
			startActivity(new Intent(activity,
					MyFriendsActivity.class));
		} else if (v == personalInfoLayout) {

			startActivity(new Intent(activity,
					PersonalInformationActivity.class));
		} else if (v == moneyLayout) {
			startActivity(new Intent(activity,
					MyMoneyActivity.class));
		} else if (v == findFriendsIcon) {

			startActivity(new Intent(activity,
					FindFriendsActivity.class));
		} else if (v == avatarImage) {
			startActivity(new Intent(activity,
					PersonalInformationActivity.class));
		} else if (v == beginnerButton) {
			startActivity(new Intent(activity,
					BeginnerIntroduceActivity.class));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user = new UserEntity(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.fragment_main_user_center, null);
		initTitle();
		initViews();
		return rootView;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A mission url starting with "#" opens the in-app free-money screen. Any other url, for
		// example an http link, opens in WebViewOnlineActivity as the loadUrl extra.
		if (((MissionMenuEntity) missionList.get(position)).url.startsWith("#")) {
			startActivity(new Intent(activity,
					FreeMoneyActivity.class));
		} else {
			startActivity(new Intent(activity,
					WebViewOnlineActivity.class)
					.putExtra("loadUrl",
							((MissionMenuEntity) missionList.get(position)).url));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Picks the avatar from user.heads by uid modulo 10; for example, uid 1234 gives index
			// 4. A non-numeric uid, or a negative one such as -3 (which gives index -3), throws.
			// The exception is swallowed, leaving the image unchanged.
			avatarImage.setImageResource(user.heads[Integer.parseInt(user.getUid()) % 10]);
		} catch (Exception e) {
		}
		// Shows values cached in UserEntity. A later status response updates moneyText and
		// friendsText itself, but nickname and uid are refreshed only on the next resume.
		nicknameText.setText(user.getNickname());
		uidText.setText(user.getUid());
		moneyText.setText(user.getMoney());
		friendsText.setText(user.getFriends());
	}
}
