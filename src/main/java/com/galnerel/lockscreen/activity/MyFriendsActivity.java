/*
 * Shows either the user's bound master or a form to bind one, plus a paged friends list. onCreate
 * sets the layout, calls initTitle and then initViews. initViews chooses the bind form or the
 * master info from the stored UserEntity, then either shows an empty placeholder or sets up footer
 * refresh and requests the first page. submitMaster posts a signed bind request and loadFriends
 * fetches a page; both pass this activity to their handlers. Users without a phone number are sent
 * to RegistPhoneActivity, and this screen closes.
 */
package com.galnerel.lockscreen.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.adapter.FriendsListAdapter;
import com.galnerel.lockscreen.base.BaseActivity;
import com.galnerel.lockscreen.core.GlobalUtil;
import com.galnerel.lockscreen.model.UserEntity;
import com.galnerel.lockscreen.util.AppUtil;
import com.galnerel.lockscreen.util.Md5Utils;
import com.galnerel.lockscreen.util.ParamSigner;
import com.galnerel.lockscreen.util.StringUtil;
import com.galnerel.lockscreen.util.ToastUtils;
import com.galnerel.lockscreen.wight.OnFooterRefreshListener;
import com.galnerel.lockscreen.wight.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class MyFriendsActivity extends BaseActivity implements
		View.OnClickListener, OnFooterRefreshListener {

	private ImageView avatarView;

	LinearLayout bindLayout; // 已拜师时显示师父信息
	RelativeLayout bindPromptLayout; // 绑定提示布局
	private LinearLayout loadingLayout; // 好友列表布局
	private ScrollView emptyScroll; // 无好友时显示

	TextView masterName;
	TextView masterId;
	private EditText masterIdInput;

	private Button bindButton;
	private ListView friendsList;
	PullToRefreshView refreshView;

	FriendsListAdapter friendsAdapter;
	/**
	 * Raw list shared with FriendsListAdapter; it is created only when the user has friends, so it
	 * and friendsAdapter stay null on the empty path.
	 */
	List friends;

	int startIndex = 0;
	/**
	 * Page number sent by loadFriends, starting at 1.
	 */
	int page = 1;

	UserEntity user;

	private Bitmap placeholderBitmap;

	public void initViews() {
		avatarView = (ImageView) findViewById(R.id.avatar_view);

		bindLayout = (LinearLayout) findViewById(R.id.layout_bind);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		emptyScroll = (ScrollView) findViewById(R.id.empty_scroll);
		bindPromptLayout = (RelativeLayout) findViewById(R.id.bind_prompt_layout);
		masterName = (TextView) findViewById(R.id.master_name);
		masterId = (TextView) findViewById(R.id.master_id);

		masterIdInput = (EditText) findViewById(R.id.master_id_input);
		bindButton = (Button) findViewById(R.id.btn_bind);
		friendsList = (ListView) findViewById(R.id.list_view);
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_view);

		user = new UserEntity(activity);
		// The bind form shows if either the master id or the name is missing. Only then is
		// bindButton given a listener, so otherwise it has none.
		if (StringUtil.isEmpty(user.getRecid())
				|| StringUtil.isEmpty(user.getRecName())) {
			bindPromptLayout.setVisibility(View.VISIBLE);
			bindLayout.setVisibility(View.GONE);
			bindButton.setOnClickListener(this);
		} else {
			masterName.setText(user.getRecName());
			masterId.setText(user.getRecid());
			bindPromptLayout.setVisibility(View.GONE);
			bindLayout.setVisibility(View.VISIBLE);
		}

		// A friends value of "0" or empty means no friends: the placeholder bitmap is decoded and
		// shown, and no list request is made.
		if ("0".equals(user.getFriends())
				|| StringUtil.isEmpty(user.getFriends())) {
			placeholderBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.img_bg_4_1_card);
			emptyScroll.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			avatarView.setImageBitmap(placeholderBitmap);
		} else {
			// Only pull-up footer refresh is enabled; the header pull is off.
			refreshView.setFooterRefresh(true);
			refreshView.setHeadRefresh(false);
			refreshView.setOnFooterRefreshListener(this);

			friends = new ArrayList<UserEntity>();
			friendsAdapter = new FriendsListAdapter(friends, activity);
			friendsList.setAdapter(friendsAdapter);

			emptyScroll.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);

			loadFriends();
		}

		// Checked after the friends request may already have started; comeForm 1 goes to the phone
		// screen, and finish closes this one.
		if (StringUtil.isEmpty(user.getPhone())) {
			ToastUtils.showToast(activity, "请先绑定手机再使用该功能吧");
			Intent intent = new Intent(activity, RegistPhoneActivity.class);
			intent.putExtra("comeForm", 1);
			startActivity(intent);
			activity.finish();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The reload runs 500 ms later on the view's message queue, through ReloadFriendsTask.
		refreshView.postDelayed(new ReloadFriendsTask(this), 500);

	}

	public void submitMaster() {
		AjaxParams params = new AjaxParams();
		params.put("uid", user.getUid());
		params.put("taoid", AppUtil.getTaoId(activity));
		params.put("recid", masterIdInput.getText().toString());
		params.put("app", GlobalUtil.APP_NAME);
		params.put("version", GlobalUtil.APP_VERSION);
		// The signature is the MD5 of ParamSigner.sortAndConcat over the params string built so
		// far, so sign itself is excluded. A parameter added after this line would not be covered
		// by the signature.
		params.put("sign",
				Md5Utils.md5(ParamSigner.sortAndConcat(params.toString(),
						activity)));
		application
				.getFinalHttp()
				.post(GlobalUtil.HOST + "/user/tgadd",
						params,
						new BindTeacherHandler(this, activity, "拜师中..."));
	}

	public void loadFriends() {
		AjaxParams params = new AjaxParams();
		params.put("uid", user.getUid());
		params.put("taoid", AppUtil.getTaoId(activity));
		// Unlike submitMaster, this request carries no sign parameter.
		params.put("page", page + "");
		params.put("app", GlobalUtil.APP_NAME);
		params.put("version", GlobalUtil.APP_VERSION);
		application
				.getFinalHttp()
				.get(GlobalUtil.HOST + "/user/tglist",
						params,
						new FriendsListHandler(this, activity, "加载中..."));
	}

	@Override
	public void initTitle() {
		super.initTitle();
		titleText.setVisibility(View.INVISIBLE);
		leftText.setText("返回");
		rightText.setText("我的小伙伴");
		leftText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == leftText) {
			finish();
		} else if (v == bindButton) {
			// Empty input only shows a toast; any non-empty text is sent unchanged as recid.
			if (StringUtil.isEmpty(masterIdInput.getText().toString())) {
				ToastUtils.showToast(activity, "请填写师父id");
			} else {
				submitMaster();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_friends);
		initTitle();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		avatarView = null;
		// 回收占位图
		if (placeholderBitmap != null) {
			placeholderBitmap.recycle();
		}
	}
}
