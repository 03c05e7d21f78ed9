/*
 * Lists the user's prize exchange records and lets them see a record's status, urge payment, or
 * resubmit a record with a corrected account. initViews builds the list, loads the history from
 * the server straight away, and inflates two dialog layouts whose views go into two holders.
 * Tapping a row picks a dialog by the record's status code; code "5" opens the editable account
 * dialog and stores the row's id in selectedId. Every server call sends the app name and version,
 * but only the account change adds an MD5 signature.
 */
package com.galnerel.lockscreen.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.adapter.HistoryAdapter;
import com.galnerel.lockscreen.base.BaseActivity;
import com.galnerel.lockscreen.core.GlobalUtil;
import com.galnerel.lockscreen.model.MoneyExchangeHistoryEntity;
import com.galnerel.lockscreen.model.UserEntity;
import com.galnerel.lockscreen.util.AppUtil;
import com.galnerel.lockscreen.util.DialogFactory;
import com.galnerel.lockscreen.util.Md5Utils;
import com.galnerel.lockscreen.util.ParamSigner;
import com.galnerel.lockscreen.util.StringUtil;
import com.galnerel.lockscreen.util.ToastUtils;
import com.galnerel.lockscreen.wight.OnHeaderRefreshListener;
import com.galnerel.lockscreen.wight.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class ExchangeHistoryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnHeaderRefreshListener {

    private ListView listView;
    PullToRefreshView refreshView;
    LinearLayout emptyLayout, contentLayout;
    private Button urgeButton;
    ExchangeHistoryCallback loadingCallback;
    HistoryAdapter historyAdapter;
    List historyList;

    private UserEntity user;

    private DialogFactory dialogUtil;

    private View statusView, accountView;
    private ExchangeRecordViewHolder statusHolder;
    private ExchangeEditViewHolder accountHolder;

    Dialog statusDialog, accountDialog;

    public void initViews() {
        /*** 宿主信息 ***/
        listView = (ListView) findViewById(R.id.historyList);
        refreshView = (PullToRefreshView) findViewById(R.id.refreshView);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
        urgeButton = (Button) findViewById(R.id.urgebutton);
        contentLayout = (LinearLayout) findViewById(R.id.layout_content);

        /*** 下拉刷新 ***/
        refreshView.setHeadRefresh(false);
        refreshView.setFooterRefresh(false);
        refreshView.setOnHeaderRefreshListener(this);

        /*** 初始化列表 ***/
        historyList = new ArrayList<MoneyExchangeHistoryEntity>();
        historyAdapter = new HistoryAdapter(historyList, activity);
        listView.setAdapter(historyAdapter);
        listView.setOnItemClickListener(this);

        /*** title初始化 ***/
        titleText.setVisibility(View.INVISIBLE);
        leftText.setText("返回");
        rightText.setText("兑换记录");

        leftText.setOnClickListener(this);
        urgeButton.setOnClickListener(this);

        /*** 其它初始化 ***/
        user = new UserEntity(activity);

        /*** 加载提现记录 ***/
        loadingCallback = new ExchangeHistoryCallback(this, activity, "加载中...");
        // loadHistory runs here, before the dialog views below exist. It needs only user and
        // loadingCallback, which are both set just above.
        loadHistory();

        dialogUtil = new DialogFactory();

        /*** 状态显示模态框 ***/
        statusView = View.inflate(activity, R.layout.dialog_exchangerecord_layout, null);

        /*** 账户修改模态框 ***/
        accountView = View.inflate(activity, R.layout.dialog_exchangeedit_layout, null);

        statusHolder = new ExchangeRecordViewHolder(this);
        accountHolder = new ExchangeEditViewHolder(this);

        // 状态模态框
        statusHolder.detailView = (TextView) statusView.findViewById(R.id.detailText);
        statusHolder.confirmView = (TextView) statusView.findViewById(R.id.exchangerecord_price);
        statusHolder.titleView = (TextView) statusView.findViewById(R.id.exchangerecord_title);

        statusHolder.confirmView.setOnClickListener(new DismissStatusDialogListener(this));

        // 编辑账户模态框
        accountHolder.detailView = (TextView) accountView.findViewById(R.id.detailText);
        accountHolder.confirmView = (TextView) accountView.findViewById(R.id.exchangerecord_price);
        accountHolder.titleView = (TextView) accountView.findViewById(R.id.exchangerecord_title);
        accountHolder.cancelView = (TextView) accountView.findViewById(R.id.exchangerecord_cancel);
        accountHolder.inputView = (EditText) accountView.findViewById(R.id.exchangerecord_account);

        accountHolder.cancelView.setOnClickListener(new DismissAccountDialogListener(this));
        accountHolder.confirmView.setOnClickListener(new ExchangeClickListener(this));
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The reset task runs 500 ms after the pull, posted on the refresh view's queue, which is
        // the UI thread.
        refreshView.postDelayed(new ResetPageTask(this), 500);
    }

    String selectedId;

    /**
     * An empty account is rejected with a toast. Otherwise the record id, tao ID, app name,
     * version and new account are posted to the account-change endpoint. The sign value is an MD5
     * of ParamSigner.sortAndConcat over params.toString(). It is computed before "sign" itself is
     * added, so the signature covers every other field.
     */
    public void changeAccount(String id) {
        if (StringUtil.isEmpty(accountHolder.inputView.getText().toString())) {
            ToastUtils.showToast(activity, "账号不能为空");
        } else {
            AjaxParams params = new AjaxParams();
            params.put("id", id);
            params.put("taoid", AppUtil.getTaoId(activity));
            params.put("app", GlobalUtil.APP_NAME);
            params.put("version", GlobalUtil.APP_VERSION);
            params.put("account", accountHolder.inputView.getText().toString());
            params.put("sign", Md5Utils.md5(ParamSigner.sortAndConcat(params.toString(), activity)));
            application.getFinalHttp().post(GlobalUtil.HOST + "/prize/accountchg", params,
                    new ChangeAccountCallback(this, activity, "提交中..."));
        }
    }

    /**
     * Fetches the list with a GET keyed by uid. The callback object is created once in initViews
     * and reused for each call.
     */
    public void loadHistory() {
        /*** 加载历史记录 ***/
        AjaxParams params = new AjaxParams();
        params.put("uid", user.getUid());
        params.put("taoid", AppUtil.getTaoId(activity));
        params.put("app", GlobalUtil.APP_NAME);
        params.put("version", GlobalUtil.APP_VERSION);
        application.getFinalHttp().get(GlobalUtil.HOST + "/prize/chglist", params, loadingCallback);
    }

    /**
     * Posts a payment reminder keyed only by uid, app and version. Unlike the other calls, it
     * sends no tao ID.
     */
    public void urgePayment() {
        /*** 催款 ***/
        AjaxParams params = new AjaxParams();
        params.put("uid", user.getUid());
        params.put("app", GlobalUtil.APP_NAME);
        params.put("version", GlobalUtil.APP_VERSION);
        application.getFinalHttp().post(GlobalUtil.HOST + "/gift/cuikuan", params,
                new UrgePaymentCallback(this, activity, "催款中..."));
    }

    @Override
    public void onClick(View v) {
        if (v == leftText) {
            finish();
        } else if (v == urgeButton) {
            urgePayment();
        }
    }

    int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exchangehistory_layout);
        initTitle();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        historyAdapter.release();
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // Both dialogs are built lazily on the first row tap and reused for every later tap.
        if (statusDialog == null)
            statusDialog = dialogUtil.createDialog(statusView, R.style.MyDialogStyle, activity);
        if (accountDialog == null)
            accountDialog = dialogUtil.createDialog(accountView, R.style.MyDialogStyle, activity);
        // Codes "1", "2" and "4" reuse the status dialog with a different title and text, and "5"
        // uses the account dialog. Any other code shows nothing.
        switch (((MoneyExchangeHistoryEntity) historyList.get(position)).status) {
            case "1":
                statusHolder.titleView.setText("待审核");
                statusHolder.detailView.setText("您的兑换请求正在等待工作人员的审核，兑换次日24点之前会到帐，如果着急，可以在次日中午12点催款或者提高ID等级。");
                statusDialog.show();
                break;
            case "2":
                statusHolder.titleView.setText("已到帐");
                statusHolder.detailView.setText("您的兑换已经发放到帐，请在您的账户中查询！");
                statusDialog.show();
                break;
            case "4":
                statusHolder.titleView.setText("待付款");
                statusHolder.detailView.setText("您的兑换请求已通过审核，并创建了支付订单，次日24日之前会到帐哦，请到您的账户中查询");
                statusDialog.show();
                break;
            case "5":
                // selectedId is set only here, to the id of the record whose account dialog is
                // about to open.
                selectedId = ((MoneyExchangeHistoryEntity) historyList.get(position)).id;
                accountHolder.titleView.setText("未实名");
                // The text is built from the record's date, type name, price and account. type is
                // parsed as an int and used as an index into typeName, so type "0" selects
                // typeName[0].
                accountHolder.detailView.setText("您在"
                        + ((MoneyExchangeHistoryEntity) historyList.get(position)).create_at
                        + "\n兑换："
                        + ((MoneyExchangeHistoryEntity) historyList.get(position)).typeName[Integer
                        .parseInt(((MoneyExchangeHistoryEntity) historyList.get(position)).type)]
                        + ((MoneyExchangeHistoryEntity) historyList.get(position)).price + "元\n"
                        + "账号:" + ((MoneyExchangeHistoryEntity) historyList.get(position)).account
                        + "\n" + "未实名或错误，请在此修改重新提交兑换。");
                accountDialog.show();
                break;
        }
    }

}
