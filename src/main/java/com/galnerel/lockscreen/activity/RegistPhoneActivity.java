/*
 * Binds a phone number to the current user in three server steps. sendCaptcha asks for an SMS code
 * for the typed number, checkCaptcha submits that code, and bindPhone posts the signed uid and
 * number. Each reply goes to its own callback, which is given this activity. The number that
 * sendCaptcha saves in phone is the one the later two steps send. A Timer-driven countdown limits
 * resending: startCountdown disables the send button and ticks every second, and stopCountdown
 * cancels the timer and restores the button.
 */
package com.galnerel.lockscreen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.base.BaseActivity;
import com.galnerel.lockscreen.core.GlobalUtil;
import com.galnerel.lockscreen.model.UserEntity;
import com.galnerel.lockscreen.util.AppUtil;
import com.galnerel.lockscreen.util.LoadingDialog;
import com.galnerel.lockscreen.util.Md5Utils;
import com.galnerel.lockscreen.util.ParamSigner;
import com.galnerel.lockscreen.util.SettingsPrefs;
import com.galnerel.lockscreen.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxParams;

public class RegistPhoneActivity extends BaseActivity implements
		View.OnClickListener {
	EditText phoneInput, codeInput;
	TextView sendCodeButton, verifyButton;
	private TextView tipView;
	/**
	 * Set only by sendCaptcha, and checkCaptcha and bindPhone send this copy. Editing the input
	 * after a code was requested therefore does not change the number they use, and the field is
	 * null until the first send.
	 */
	String phone; // 记录手机号
	private Timer timer;
	private TimerTask countdownTask;
	LoadingDialog loadingDialog;
	private String detail = "";
	UserEntity user;
	/**
	 * Seconds for the resend countdown; stopCountdown sets it back to 60 so the next run starts
	 * from a full minute.
	 */
	int countdown = 60;
	int from = 0;// 0: 不显示返回按钮; 1: 显示返回按钮（来自个人信息界面）

	Handler handler = new RegistPhoneCountdownHandler(this);

	final void startCountdown() {
		sendCodeButton.setEnabled(false);
		countdownTask = new CountdownTask(this);
		// Daemon timer with the first tick after 1 s, then every 1 s. Its tasks run on the timer
		// thread, not the UI thread. A cancelled Timer cannot be rescheduled, so each start cancels
		// the previous one and makes a new one.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer(true);
		timer.schedule(countdownTask, 1000, 1000);
	}

	final void stopCountdown() {
		if (timer != null) {
			timer.cancel();
		}
		if (countdownTask != null) {
			countdownTask.cancel();
		}

		countdown = 60;
		sendCodeButton.setText("重新发送");
		sendCodeButton.setEnabled(true);
		sendCodeButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.button_bg));
	}

	public void initViews() {
		phoneInput = (EditText) findViewById(R.id.phone);
		codeInput = (EditText) findViewById(R.id.code);
		sendCodeButton = (TextView) findViewById(R.id.sendcode);
		verifyButton = (TextView) findViewById(R.id.verify);
		tipView = (TextView) findViewById(R.id.tip);
		// 标题栏的显示
		if (from == 0) {
			titleText.setText("跳过");// 显示跳过
			titleText.setOnClickListener(this);
			titleText.setVisibility(View.VISIBLE);
			leftText.setVisibility(View.INVISIBLE);
		} else {
			leftText.setText("返回");
			leftText.setOnClickListener(this);
			titleText.setVisibility(View.INVISIBLE);
			leftText.setVisibility(View.VISIBLE);
			tipView.setVisibility(View.GONE);
		}
		rightText.setText("绑定手机");

		// Both the send-code and verify buttons start out disabled.
		sendCodeButton.setEnabled(false);
		verifyButton.setEnabled(false);

		phoneInput.addTextChangedListener(new PhoneNumberWatcher(this));

		codeInput.addTextChangedListener(new RegistPhoneCodeWatcher(this));

		sendCodeButton.setOnClickListener(this);
		verifyButton.setOnClickListener(this);
		loadingDialog = new LoadingDialog(activity);
	}

	/**
	 * 手机注册过程:向服务器请求发送验证码
	 */
	public void sendCaptcha() {
		phone = phoneInput.getText().toString();
		AjaxParams params = new AjaxParams();
		params.put("taoid", AppUtil.getTaoId(activity));
		params.put("app", GlobalUtil.APP_NAME);
		params.put("version", GlobalUtil.APP_VERSION);
		params.put("tel", phone);
		application.getFinalHttp().get(GlobalUtil.HOST + "/sms/captcha",
				params, new SendCodeCallback(this));
	}

	/**
	 * 
	 * 绑定手机号到用户
	 */
	public void bindPhone() {
		AjaxParams params = new AjaxParams();
		params.put("taoid", AppUtil.getTaoId(activity));
		params.put("app", GlobalUtil.APP_NAME);
		params.put("version", GlobalUtil.APP_VERSION);
		params.put("uid", user.getUid());
		params.put("tel", phone);
		params.put("sign", Md5Utils.md5(ParamSigner.sortAndConcat(params.toString(), activity)));
		application.getFinalHttp().post(GlobalUtil.HOST + "/screen/bindtel",
				params, new BindPhoneCallback(this));
	}

	/**
	 * 手机注册过程:验证验证码是否正确
	 */
	public void checkCaptcha() {
		AjaxParams params = new AjaxParams();
		params.put("taoid", AppUtil.getTaoId(activity));
		params.put("app", GlobalUtil.APP_NAME);
		params.put("version", GlobalUtil.APP_VERSION);
		params.put("tel", phone);
		params.put("captcha", codeInput.getText().toString());
		application.getFinalHttp().get(GlobalUtil.HOST + "/sms/checkcaptcha",
				params, new VerifyCodeCallback(this));
	}

	@Override
	public void onClick(View v) {
		if (v == titleText) {
			if (from == 0) {
				// On first use the flag is cleared and InitSettingActivity is started after
				// HomeActivity, so it opens on top of it; later uses start HomeActivity alone.
				// Either way this screen then finishes.
				if (SettingsPrefs.isFirstUse(activity)) {
					SettingsPrefs.setFirstUse(activity, false);
					startActivity(new Intent(activity, HomeActivity.class));
					startActivity(new Intent(activity,
							InitSettingActivity.class));
				} else {
					startActivity(new Intent(activity, HomeActivity.class));
				}
			}
			finish();
		} else if (v == verifyButton) {
			checkCaptcha();
		} else if (v == sendCodeButton) {
			sendCaptcha();
		} else if (v == leftText) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user = new UserEntity(activity);
		// Without a uid the bind request cannot be built, so ErrorActivity is opened with a detail
		// text and this class's name. finish only schedules the close, so the layout and views
		// below are still set up.
		if (StringUtil.isEmpty(user.getUid())) {
			Intent intent = new Intent(activity, ErrorActivity.class);
			intent.putExtra("detail", "网络错误,无法获取到用户信息");
			intent.putExtra("clazz",
					"com.galnerel.lockscreen.activity.RegistPhoneActivity");
			startActivity(intent);
			activity.finish();
		}
		setContentView(R.layout.activity_regist_phone);
		// Only an explicit "comeForm" extra changes from; without that extra the screen stays in
		// mode 0.
		if (activity.getIntent().hasExtra("comeForm")) {
			from = getIntent().getIntExtra("comeForm", 0);
		}
		initTitle();
		initViews();
	}
}
