/*
 * Receives WeChat payment results through this activity's intents and hands them to the Lua
 * callback in AppActivity._luaFunctionId on the Cocos2d-x GL thread. onCreate shows the pay_result
 * layout and, like onNewIntent, passes the intent to the SDK, which calls onResp. After any
 * response both this activity and WXPayActivity.instance are finished, whether or not Lua was
 * notified.
 */
package app.selnevik.happyFarm.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.selnevik.happyFarm.R;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.WXPayActivity;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    
	private static final String TAG = "";
    
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
		System.out.println("");
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        api = WXAPIFactory.createWXAPI(this, "");
        api.handleIntent(this.getIntent(), this);
       
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {		
		
	}

	@Override
	public void onResp(BaseResp resp) {

		// Error code and error text are joined with no separator; errCode 0 with a null errStr
		// gives "0null".
		final String num = String.valueOf(resp.errCode)+""+resp.errStr;
		System.out.println(""+resp.errCode);
		System.out.println(""+resp.errStr);
		// Only responses of type 5 reach Lua; others still close both activities.
		if (resp.getType()==5) {
			Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
				@Override
				public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity._luaFunctionId,num);
						// Released after one call, so each payment needs a freshly registered
						// callback.
						Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity._luaFunctionId);
                    }
                });

		}
		// Closes the WXPayActivity held in its static instance field before closing this one.
		WXPayActivity.instance.finish();
		finish();

	}

}
