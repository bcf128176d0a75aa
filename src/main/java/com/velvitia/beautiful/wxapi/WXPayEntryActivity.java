/*
 * Receives WeChat's reply to a pay request, lets the SDK's IWXAPI parse the intent and call back
 * onResp, and turns a successful payment into a bus event for the screen named by the PayResp's
 * extData. The activity then closes itself. Replies reach handleIntent both from the intent that
 * starts the screen and from any later intent delivered to a live instance.
 */
package com.velvitia.beautiful.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velvitia.beautiful.event.BusManager;
import com.velvitia.beautiful.event.myevent.ConsultOrderEvent;
import com.velvitia.beautiful.event.myevent.MemberOrderEvent;

/**
 * WeChat starts this class with its pay answer; a successful payment is told to the screen that asked
 * for it through the PayReq's extData ("memberPay" or "consultPay").
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate and reused by onNewIntent, which therefore relies on onCreate having run
     * first.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this answer rather than the
        // one that first started the screen.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a PayResp with ERR_OK posts an event; a cancel such as errCode -2 or any non-pay
        // response just falls through to finish.
        if (resp instanceof PayResp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            String extData = ((PayResp) resp).extData;
            // equals is called on the literal, so a null or unknown extData posts nothing.
            if ("consultPay".equals(extData)) {
                BusManager.getBus().post(new ConsultOrderEvent());
            } else if ("memberPay".equals(extData)) {
                BusManager.getBus().post(new MemberOrderEvent());
            }
        }
        // Runs for every answer, so the screen never stays on top.
        finish();
    }
}
