/*
 * Exists only while a payment is in flight. onCreate parses the order and sends it, and the
 * activity then stays open until the pay entry activity finishes it through the static instance.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the order it is started with ("order": the prepay fields as JSON) to WeChat as a PayReq.
 * WXPayEntryActivity finishes it when WeChat answers.
 */
public class WXPayActivity extends Activity {

    public static WXPayActivity instance;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published before sending, so the answering activity can find and finish this one.
        instance = this;
        api = WXAPIFactory.createWXAPI(this, "");
        try {
            // Every key read below is required. A missing one throws JSONException, so no request
            // is sent and the activity closes at once.
            JSONObject order = new JSONObject(getIntent().getStringExtra("order"));
            PayReq req = new PayReq();
            req.appId = order.getString("appid");
            req.partnerId = order.getString("partnerid");
            req.prepayId = order.getString("prepayid");
            req.packageValue = order.getString("package");
            req.nonceStr = order.getString("noncestr");
            req.timeStamp = order.getString("timestamp");
            req.sign = order.getString("sign");
            api.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
        }
    }
}
