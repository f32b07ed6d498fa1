/*
 * Sends a WeChat Pay request through the static to() and receives the result in this activity. The
 * activity handles its launching intent in onCreate and any later one in onNewIntent. Both pass
 * the intent to IWXAPI.handleIntent, which calls back onReq or onResp here.
 */
package com.example.red_flower.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.red_flower.base.EventMessage;
import com.example.red_flower.bean.OrderPayBean;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat Pay: to() hands an order to WeChat; WeChat then opens this activity with the answer, and
 * a paid order posts EventMessage(11000) so that the screens reload the user's balance.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    /**
     * Registers the order's app id before sending and copies the order's signed fields into the
     * PayReq unchanged. The type value rides along as extData text.
     */
    public static void to(Context context, int type, OrderPayBean order) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, order.getAppid());
        api.registerApp(order.getAppid());
        PayReq req = new PayReq();
        req.appId = order.getAppid();
        req.partnerId = order.getPartnerid();
        req.prepayId = order.getPrepayid();
        req.nonceStr = order.getNoncestr();
        req.timeStamp = order.getTimestamp();
        req.packageValue = order.getPackageValue();
        req.sign = order.getSign();
        req.extData = String.valueOf(type);
        api.sendReq(req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No app id is given because this instance only parses incoming intents.
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() pointing at the newest intent once the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Failed payments, cancelled payments and other response types post nothing, and the
        // activity closes in every case.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new EventMessage(11000));
        }
        finish();
    }
}
