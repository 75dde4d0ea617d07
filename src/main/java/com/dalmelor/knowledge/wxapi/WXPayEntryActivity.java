/*
 * Receives the WeChat payment result through App.api and posts EventUpdateMain(true) on EventBus
 * for a successful pay response.
 */
package com.dalmelor.knowledge.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.dalmelor.knowledge.base.App;
import com.dalmelor.knowledge.config.EventMessageObj;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调: a successful payment is posted as EventUpdateMain (MemberActivity listens).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the registered API object nothing can handle the intent, so the screen closes at
        // once.
        if (App.api == null) {
            finish();
            return;
        }
        App.api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Failed or cancelled payments, and responses of other types, post nothing.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new EventMessageObj.EventUpdateMain(true));
        }
        // Finishing after each response keeps this invisible screen from staying on top.
        finish();
    }
}
