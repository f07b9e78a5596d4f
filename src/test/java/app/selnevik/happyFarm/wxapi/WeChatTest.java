/*
 * Drives the WeChat flows end to end. A bridge call starts an activity, the WeChat API starts the
 * entry activity that answers, and once the looper idles the test reads what reached Lua. It
 * covers login, a non-login response passed straight to the entry activity, and payment, which is
 * cancelled unless WXAPIFactory.paid is set.
 */
package app.selnevik.happyFarm.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ads.LaunchedGame;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.WXPayActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class WeChatTest extends LaunchedGame {

    private static final String ORDER = "{\"appid\":\"wx-app\",\"partnerid\":\"1900000109\","
            + "\"prepayid\":\"wx201410272009395522657a690389285100\",\"package\":\"Sign=WXPay\","
            + "\"noncestr\":\"5K8264ILTKCH16CQ2502SI8ZNMTM67VS\",\"timestamp\":\"1412000000\",\"sign\":\"C380BEC2BFD727A4B6845133519F3AD6\"}";

    @Test
    public void loginGivesLuaTheCode() throws Exception {
        AppActivity.wxLogin(81);
        // Sending the login request makes the game activity start WXEntryActivity, and launching
        // it delivers the response.
        WXEntryActivity entry = launchStarted(app, WXEntryActivity.class);
        runLooper();
        assertTrue(entry.isFinishing());
        assertEquals(81, (int) lua().get(0).getKey());
        JSONObject answer = new JSONObject(lua().get(0).getValue());
        assertEquals("0", answer.getString("errCode"));
        assertTrue(answer.getString("code").length() > 0);
    }

    @Test
    public void otherAnswerGivesLuaTheErrCodeAlone() {
        AppActivity._luaFunctionId = 82;
        PayResp resp = new PayResp();
        resp.errCode = -2;
        // Any response other than a login reaches Lua as its errCode alone, with no JSON.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        runLooper();
        assertEquals(List.of(call(82, "-2")), lua());
    }

    private List<?> pay(int luaFunc) {
        AppActivity.wxPay(ORDER, luaFunc);
        WXPayActivity payActivity = launchStarted(app, WXPayActivity.class);
        // Sending the PayReq starts the pay entry activity from WXPayActivity, and that activity
        // closes both.
        WXPayEntryActivity entry = launchStarted(payActivity, WXPayEntryActivity.class);
        runLooper();
        assertTrue(payActivity.isFinishing());
        assertTrue(entry.isFinishing());
        return lua();
    }

    @Test
    public void payIsUnpaidUnlessTheTestSaysPaid() {
        // An unpaid answer joins errCode and errStr with no separator, for example -2 and "user
        // cancelled" give "-2user cancelled".
        assertEquals(List.of(call(83, "-2user cancelled")), pay(83));
        lua().clear();
        WXAPIFactory.paid = true;
        assertEquals(List.of(call(84, "0")), pay(84));
    }
}
