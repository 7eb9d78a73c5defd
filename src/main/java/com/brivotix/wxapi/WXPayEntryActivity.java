package com.brivotix.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.brivotix.util.pay.WXPay;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat opens this screen with its answer to a payment; it hands the answer to WXPay and closes. No layout.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this)) finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        WXPay.onResp(this, resp.errCode);
        finish();
    }
}
