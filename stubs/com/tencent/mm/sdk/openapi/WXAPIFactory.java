/*
 * Stand-in for the WeChat SDK and the WeChat app: sendReq answers at once by starting the app's
 * own entry activity, <package>.wxapi.WXEntryActivity (WXPayEntryActivity for a pay request),
 * with the answer in the intent; handleIntent reads it back for the handler. A login is answered
 * with a new code each time; a pay is answered unpaid (ERR_USER_CANCEL) unless a test sets paid.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

public class WXAPIFactory {

    /** Set only by a test's own call: pay requests are then answered paid. */
    public static boolean paid;

    private static final String TYPE = "stand_in_wx_type";
    private static final String ERR_CODE = "stand_in_wx_err_code";
    private static final String ERR_STR = "stand_in_wx_err_str";
    private static final String CODE = "stand_in_wx_code";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                boolean pay = req.getType() == PayResp.TYPE;
                Intent answer = new Intent().setClassName(context,
                        context.getPackageName() + ".wxapi." + (pay ? "WXPayEntryActivity" : "WXEntryActivity"));
                answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                answer.putExtra(TYPE, req.getType());
                // No field of a pay request, sign included, is checked before it is answered;
                // WeChat itself refuses an order with a bad sign.
                boolean cancelled = pay && !paid;
                answer.putExtra(ERR_CODE, cancelled ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK);
                answer.putExtra(ERR_STR, cancelled ? "user cancelled" : "");
                if (!pay) {
                    answer.putExtra(CODE, UUID.randomUUID().toString());
                }
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(TYPE)) {
                    return false;
                }
                BaseResp resp;
                if (intent.getIntExtra(TYPE, 0) == SendAuth.TYPE) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(CODE);
                    resp = auth;
                } else {
                    resp = new PayResp();
                }
                resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
                resp.errStr = intent.getStringExtra(ERR_STR);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
