/*
 * Lets the user pick one prize from an exchange menu passed in through the "data" intent extra,
 * then submit it together with an account number. The nested MyAdapter shows the menu, and its
 * selectPosition is the one shared record of the choice. initViews preselects row 0 when the list
 * has items, onItemClick moves the selection, getView highlights it, and submitExchange reads it
 * to pick the prize id. The hint, prefill and input type of the account field follow the menu's
 * type. Submitting posts a signed form to the prize exchange endpoint, and ExchangeMoneyHandler
 * handles the reply.
 */
package com.galnerel.lockscreen.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.adapter.BaseListAdapter;
import com.galnerel.lockscreen.base.BaseActivity;
import com.galnerel.lockscreen.core.GlobalUtil;
import com.galnerel.lockscreen.model.ExchangeMenuEntity;
import com.galnerel.lockscreen.model.ExchangeMenuEntity.ExchangeMenuDetail;
import com.galnerel.lockscreen.model.UserEntity;
import com.galnerel.lockscreen.util.AppUtil;
import com.galnerel.lockscreen.util.Md5Utils;
import com.galnerel.lockscreen.util.ParamSigner;
import com.galnerel.lockscreen.util.StringUtil;
import com.galnerel.lockscreen.util.ToastUtils;

import net.tsz.afinal.http.AjaxParams;

import java.util.List;

public class OutMoneyActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ListView menuList;// 兑换菜单
	private MyAdapter menuAdapter;// 菜单适配器
	private TextView moneyView;// 多少钱
	private EditText accountInput;// 您的兑换账号
	/**
	 * Parsed with Integer.parseInt from the chosen item's price string, so a price that is not a
	 * decimal integer throws NumberFormatException.
	 */
	int price;// 单价，用于显示用户点击后的价格
	private Button submitButton;// 提交按钮
	UserEntity user;// 用户信息
	private ExchangeMenuEntity exchangeMenu;

	public void initViews() {
		exchangeMenu = (ExchangeMenuEntity) getIntent().getSerializableExtra(
				"data");

		moneyView = (TextView) findViewById(R.id.price);
		accountInput = (EditText) findViewById(R.id.account);
		menuList = (ListView) findViewById(R.id.chat_listview);
		submitButton = (Button) findViewById(R.id.submit);
		menuAdapter = new MyAdapter(this, exchangeMenu.list, activity);
		menuList.setAdapter(menuAdapter);
		user = new UserEntity(activity);
		titleText.setVisibility(View.INVISIBLE);
		leftText.setText("返回");
		rightText.setText(exchangeMenu.title);
		leftText.setOnClickListener(this);
		menuList.setOnItemClickListener(this);
		submitButton.setOnClickListener(this);

		// Preselecting the first item keeps selectPosition at a valid index whenever the list has
		// items. For a null or empty list it stays -1, and onClick then refuses to submit.
		if (exchangeMenu.list != null && exchangeMenu.list.size() > 0) {
			price = Integer
					.parseInt(exchangeMenu.list.get(0).price);
			menuAdapter.selectPosition = 0;
			menuAdapter.notifyDataSetChanged();
			moneyView.setText(price + "");
		}

		if (exchangeMenu != null) {
			// Type "1" takes an Alipay account as free text, "2" a QQ number and "3" a phone
			// number, and the last two are limited to digits. Each branch prefills the value
			// stored in UserEntity when that value is not empty. Any other type keeps the layout's
			// own hint and input type.
			switch (exchangeMenu.type) {
			case "1":
				accountInput.setHint("请输入支付宝账号");
				if (!StringUtil.isEmpty(user.getAlipay())) {
					accountInput.setText(user.getAlipay());
				}
				break;
			case "2":
				accountInput.setHint("请输入QQ号");
				if (!StringUtil.isEmpty(user.getQq())) {
					accountInput.setText(user.getQq());
				}
				accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
				break;
			case "3":
				accountInput.setHint("请输入电话号码");
				if (!StringUtil.isEmpty(user.getPhone())) {
					accountInput.setText(user.getPhone());
				}
				accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
				break;
			}

		}
	}

	public void submitExchange() {
		AjaxParams params = new AjaxParams();
		params.put("uid", user.getUid());
		params.put("taoid", AppUtil.getTaoId(activity));
		params.put("account", accountInput.getText().toString());
		params.put("prizeid",
				exchangeMenu.list.get(menuAdapter.selectPosition).id);
		params.put("app", GlobalUtil.APP_NAME);
		params.put("version", GlobalUtil.APP_VERSION);
		// The sign is computed last so that it covers every parameter already put. A parameter
		// added after this line would still be sent but would be left out of the signature.
		params.put("sign", Md5Utils.md5(ParamSigner.sortAndConcat(params.toString(), activity)));

		application.getFinalHttp().post(GlobalUtil.HOST + "/prize/exchange", params,
				new ExchangeMoneyHandler(this, activity, "兑换中..."));
	}

	@Override
	public void onClick(View v) {
		if (v == leftText) {
			finish();
		} else if (v == submitButton) {
			// The empty-account check comes first, so when the account is empty and nothing is
			// selected, the user sees only the account message.
			if (StringUtil.isEmpty(accountInput.getText().toString())) {
				ToastUtils.showToast(activity, "兑换账号不能为空.");
			} else if (menuAdapter.selectPosition < 0) {
				// An empty list leaves nothing selected to exchange.
				ToastUtils.showToast(activity, "暂无可兑换的项目.");
			} else {
				submitExchange();
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.out_money_activity);
		initTitle();
		initViews();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int selectPosition,
			long id) {
		// The adapter's selection is updated before notifyDataSetChanged, so the redraw highlights
		// the row that was tapped.
		menuAdapter.selectPosition = selectPosition;
		price = Integer
				.parseInt(exchangeMenu.list.get(selectPosition).price);
		moneyView.setText(price + "");
		menuAdapter.notifyDataSetChanged();
	}

	static class MyAdapter extends BaseListAdapter {
		/**
		 * A single holder field is reused across getView calls and always refers to the row
		 * currently being bound; each recycled row keeps its own holder in its tag.
		 */
		OutMoneyViewHolder holder;

		public MyAdapter(OutMoneyActivity activity, List list, Context context) {
			super(list, context);
			this.activity = activity;
		}

		/**
		 * -1 means no row is selected; no position matches it in getView, so every row draws
		 * unhighlighted.
		 */
		public int selectPosition = -1;
		final OutMoneyActivity activity;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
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

			// The selected row gets a white background with orange text, and every other row a
			// light grey background with grey text. Both branches set both colours because a
			// recycled view keeps whatever the previous row set.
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
}
