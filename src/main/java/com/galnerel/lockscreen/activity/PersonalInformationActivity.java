/*
 * Shows the user's id, avatar, nickname, QQ, Alipay account and phone from UserEntity, and lets
 * the nickname, QQ and Alipay fields be edited in place. The title text works as a toggle driven
 * by the editing flag. A tap in view mode calls setEdit, which enables the inputs and shows the
 * edit icons. A second tap calls setUnEdit and then sendUserInfo, which posts the signed changes.
 * The phone is changed through RegistPhoneActivity, which is started for a result, and its
 * returned "phone" extra is displayed here.
 */
package com.galnerel.lockscreen.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.base.BaseActivity;
import com.galnerel.lockscreen.core.GlobalUtil;
import com.galnerel.lockscreen.model.UserEntity;
import com.galnerel.lockscreen.util.AppUtil;
import com.galnerel.lockscreen.util.LUtils;
import com.galnerel.lockscreen.util.Md5Utils;
import com.galnerel.lockscreen.util.ParamSigner;
import com.galnerel.lockscreen.util.StringUtil;
import com.galnerel.lockscreen.util.ToastUtils;

import net.tsz.afinal.http.AjaxParams;

public class PersonalInformationActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView avatarView;
	EditText nicknameInput;
	TextView phoneView;
	EditText qqInput;
	EditText alipayInput;
	private ImageView qqEditIcon;
	private ImageView phoneEditIcon;
	private ImageView alipayEditIcon;
	private ImageView nicknameEditIcon;
	private Drawable arrowDrawable;
	/**
	 * True between setEdit and setUnEdit; onClick reads it to decide whether a title tap starts
	 * editing or saves.
	 */
	private boolean editing = false;
	private Button saveButton;// 保存按钮
	/**
	 * Passed to startActivityForResult. The parameter of the same name in onActivityResult shadows
	 * this field, and that method never compares against it.
	 */
	private final int requestCode = 10001;// 绑定手机界面的请求码
	private TextView uidView;
	private LinearLayout phoneLayout;
	UserEntity user;
	public InputMethodManager imm;

	public void init() {
		user = new UserEntity(activity);
		nicknameInput = (EditText) findViewById(R.id.nickname);
		avatarView = (ImageView) findViewById(R.id.avatar);
		alipayInput = (EditText) findViewById(R.id.alipay);
		phoneView = (TextView) findViewById(R.id.phone);
		qqInput = (EditText) findViewById(R.id.qq);
		nicknameEditIcon = (ImageView) findViewById(R.id.nickname_edit);
		alipayEditIcon = (ImageView) findViewById(R.id.alipay_edit);
		phoneEditIcon = (ImageView) findViewById(R.id.phone_edit);
		qqEditIcon = (ImageView) findViewById(R.id.qq_edit);
		saveButton = (Button) findViewById(R.id.save);
		uidView = (TextView) findViewById(R.id.uid);
		phoneLayout = (LinearLayout) findViewById(R.id.phoneLayout);
		titleText.setText("");
		leftText.setText("返回");
		rightText.setText("个人信息");
		// The bounds are set from the drawable's minimum size because setCompoundDrawables draws
		// nothing for a drawable whose bounds were never set.
		arrowDrawable = getResources().getDrawable(R.drawable.icon_right_arrow2);

		arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(),
				arrowDrawable.getMinimumHeight());

		titleText.setCompoundDrawables(null, null, arrowDrawable, null);

		// 绑定事件
		leftText.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		titleText.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		phoneView.setOnClickListener(this);

		// Fetched before setUnEdit runs, because setUnEdit calls hideSoftInputFromWindow on it.
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		setUnEdit();
		uidView.setText(user.getUid());
		if (StringUtil.isEmpty(user.getAlipay())) {
			alipayInput.setHint("未绑定");
		} else {
			alipayInput.setText(user.getAlipay());
		}

		if (StringUtil.isEmpty(user.getPhone())) {
			phoneView.setHint("未绑定");
		} else {
			phoneView.setText(user.getPhone());
		}

		if (StringUtil.isEmpty(user.getNickname())) {
			nicknameInput.setHint("未绑定");
		} else {
			nicknameInput.setText(user.getNickname());
		}

		if (StringUtil.isEmpty(user.getQq())) {
			qqInput.setHint("未绑定");
		} else {
			qqInput.setText(user.getQq());
		}

		// The save button stays hidden, and saving is triggered by the title toggle instead.
		saveButton.setVisibility(View.GONE);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning activity that carries a "phone" extra updates the view, whatever its
		// request or result code. This method only displays the number; it does not write it to
		// UserEntity.
		if (data != null && data.hasExtra("phone")) {
			phoneView.setText(data.getStringExtra("phone"));
			LUtils.e(data.getStringExtra("phone"));
		}
	}

	@Override
	public void onClick(View v) {

		if (v == leftText) {
			finish();
		} else if (v == titleText) {// 完成
			// setUnEdit runs before sendUserInfo, so the fields lock even when the nickname is
			// empty and nothing gets sent.
			if (editing) {
				setUnEdit();
				sendUserInfo();
			} else {
				setEdit();
			}
		} else if (v == phoneLayout || v == phoneView) {
			Intent intent = new Intent(activity, RegistPhoneActivity.class);
			intent.putExtra("comeForm", 1);
			startActivityForResult(intent, requestCode);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_information_activity);
		initTitle();
		init();

	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Picks an avatar by the last decimal digit of the numeric uid: for example, uid
			// "1234" gives 1234 % 10 = 4 and so heads[4]. An empty or non-numeric uid throws, and
			// the empty catch leaves the current image unchanged.
			avatarView.setImageResource(user.heads[Integer.parseInt(user.getUid()) % 10]);
		} catch (Exception e) {
		}
	}

	/**
	 * 
	 * 向服务器发送用户信息
	 */
	public void sendUserInfo() {
		// Only the nickname is required. QQ and Alipay are sent as typed, even when empty, and the
		// phone is not part of this request.
		if (!StringUtil.isEmpty(nicknameInput.getText().toString())) {
			AjaxParams params = new AjaxParams();
			params.put("taoid", AppUtil.getTaoId(activity));
			params.put("uid", user.getUid());
			params.put("alipay", alipayInput.getText().toString());
			params.put("qq", qqInput.getText().toString());
			params.put("nickname", nicknameInput.getText().toString());
			params.put("app", GlobalUtil.APP_NAME);
			params.put("version", GlobalUtil.APP_VERSION);
			// The signature is computed over all the parameters put above, so it has to remain the
			// last one added.
			params.put("sign", Md5Utils.md5(ParamSigner.sortAndConcat(params.toString(), activity)));
			application.getFinalHttp().post(GlobalUtil.HOST + "/user/chg",
					params, new PersonalInformationCallback(this, activity, "修改中..."));

		} else {
			ToastUtils.showToast(activity, "昵称不能为空");
		}
	}

	public void setEdit() {
		titleText.setCompoundDrawables(null, null, null, null);
		titleText.setText("完成");
		editing = true;
		nicknameInput.setEnabled(true);
		alipayInput.setEnabled(true);
		qqInput.setEnabled(true);
		nicknameEditIcon.setVisibility(View.VISIBLE);
		alipayEditIcon.setVisibility(View.VISIBLE);
		phoneEditIcon.setVisibility(View.VISIBLE);
		qqEditIcon.setVisibility(View.VISIBLE);
		imm.showSoftInput(nicknameInput, 0);
	}

	public void setUnEdit() {
		titleText.setCompoundDrawables(null, null, arrowDrawable, null);
		titleText.setText("");
		imm.hideSoftInputFromWindow(nicknameInput.getWindowToken(), 0);
		editing = false;
		nicknameInput.setEnabled(false);
		alipayInput.setEnabled(false);
		qqInput.setEnabled(false);
		nicknameEditIcon.setVisibility(View.GONE);
		alipayEditIcon.setVisibility(View.GONE);
		phoneEditIcon.setVisibility(View.GONE);
		qqEditIcon.setVisibility(View.GONE);
	}

}
