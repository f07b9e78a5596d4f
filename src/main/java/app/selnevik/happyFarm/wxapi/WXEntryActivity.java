/*
 * Receives results that the WeChat SDK delivers through this activity's intents and forwards them
 * to a Lua callback in the Cocos2d-x engine. onCreate and onNewIntent both hand the current intent
 * to the SDK, which calls onResp back on this handler. onResp builds a payload and queues it on
 * the GL thread, where the Lua function whose id is held in AppActivity._luaFunctionId is called
 * once and then released. The activity finishes itself without waiting for the queued work to run.
 */
package app.selnevik.happyFarm.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "");
        api.handleIntent(this.getIntent(), this);
       
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// setIntent keeps getIntent in step with the newest intent before it is handled.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {		
		
	}

	@Override
	public void onResp(BaseResp resp) {
		System.out.println("onResp 1...");
		if (resp.getType()==1) {
			System.out.println("onResp 2...");
		}
		if (resp.errCode ==BaseResp.ErrCode.ERR_USER_CANCEL) {
		}
		// Captured as a final string so the queued Runnable can use it after onResp returns.
		final String num = String.valueOf(resp.errCode);
		Log.d(TAG, "onShareFinish, errCode = " + resp.errCode);

			Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() { 
						// Login (SendAuth) responses send a JSON object holding errCode and the
						// auth code; any other response sends only the error code as text.
						if (resp.getClass().equals(SendAuth.Resp.class))
						{
							JSONObject ret = new JSONObject();
							try {
								ret.put("errCode",num);
								SendAuth.Resp tResp = (SendAuth.Resp) resp;
								if(tResp!=null)
								{
									System.out.println("onResp 8..."+num);
									ret.put("code",tResp.code);
								}
							}catch (JSONException e) {
									e.printStackTrace();
							}
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity._luaFunctionId,ret.toString());
						}else {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity._luaFunctionId,num);
                        }
						// The Lua function is released after this single call, so Lua must
						// register a new id before the next request.
						Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity._luaFunctionId);
                    }
                });
		finish();

	}

}
