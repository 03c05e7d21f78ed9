/*
 * Activity that receives WeChat SDK callbacks: it creates and registers an IWXAPI with the app id,
 * then hands its launch intent and any later intent to handleIntent. On a response it shows a
 * toast for the result code and finishes; requests from WeChat are ignored.
 */
package com.galnerel.lockscreen.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galnerel.lockscreen.core.GlobalUtil;
import com.galnerel.lockscreen.util.ToastUtils;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信回调界面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.api = WXAPIFactory.createWXAPI(this, GlobalUtil.WX_APP_ID, false);

        this.api.registerApp(GlobalUtil.WX_APP_ID);

        this.api.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        // setIntent keeps getIntent in step with the newest intent before that intent is handled.
        setIntent(intent);

        this.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {

        String result;

        // Success, user cancel and auth denied each get their own send-result message; any other
        // code falls back to a generic returned message.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "发送成功";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "发送取消";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "发送被拒绝";
                break;
            default:
                result = "发送返回";
                break;
        }

        ToastUtils.showToast(this, result);

        // The activity closes after each response.
        finish();
    }
}
