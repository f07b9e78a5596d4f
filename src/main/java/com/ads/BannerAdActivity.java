/*
 * Loads and shows a TopOn (AnyThink) banner along the bottom of the Cocos2d-x activity and reports
 * outcomes to Lua callbacks registered on AppActivity. preLoadBanner creates the view and starts a
 * load; the bLoad flag, set by showBanner only when it first creates the container, decides
 * whether a finished load displays the banner at once or only reports to reLoadBannerCall. Show
 * and click state collect in reward, bclick and AdsInfo. closeBanner sends a colon-separated
 * result string to _BannerADluaFunc and destroys the view, so the next showBanner has to build a
 * new one.
 */
package com.ads;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerAdActivity {

    /**
     * Container for the banner, created on the first showBanner and kept afterwards; later calls
     * detach and re-add it.
     */
    FrameLayout frameLayout;
    /**
     * Set to 2 when a load starts or fails and to 0 once the banner is shown.
     */
    public int reward;
    /**
     * 1 once the banner has been clicked since the last preload or show; it becomes the second
     * field of callInfo's result.
     */
    private int bclick;
    /**
     * Latest ad info string from a show or an auto-refresh.
     */
    public String AdsInfo;

    //TopOn Banner广告 begin
    ATBannerView mBannerView;
    private String placeCode;
    /**
     * True only while showBanner has just created the container, so onBannerLoaded displays the
     * banner and a failure goes to the close callback instead of the preload callback.
     */
    private boolean bLoad;
    /**
     * Builds a fresh banner view for the placement, sized to the full screen width, attaches the
     * listener and starts loading.
     */
    public void preLoadBanner(String placeId){
        if(!placeId.equals(""))
        {
            placeCode = placeId;
        }
        else{
            placeCode = "";
        }
        reward = 2;
        bclick = 0;
        mBannerView = new ATBannerView(AppActivity.instance);
        mBannerView.setPlacementId(placeCode);
        int Width = AppActivity.instance.getResources().getDisplayMetrics().widthPixels;

        // Height keeps a 6.4:1 ratio: a 1080-pixel-wide screen gives 1080/6.4 = 168.75, truncated
        // to 168 pixels.
        FrameLayout.LayoutParams mWrapContentParams = new FrameLayout.LayoutParams(Width,(int)(Width/6.4));
        mBannerView.setLayoutParams(mWrapContentParams);
        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                Log.i("BannerAdActivity","onBannerLoaded");
                if(bLoad){
                    // Shows using the Width captured at preload time.
                    showBanner(placeCode,Width);
                }else{
                    try{
                        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                // "0" reports a successful preload to Lua; a failed preload
                                // reports "2".
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity.reLoadBannerCall,"0");
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity.reLoadBannerCall);
                            }
                        });
                    }catch (Throwable e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onBannerFailed(AdError e) {
                Log.i("BannerAdActivity","onBannerFailed：" + e.printStackTrace());
                reward = 2;
                if(bLoad) {
                    // Fallback result: status 2, no click and zeroed ad fields, in the same layout
                    // callInfo produces.
                    closeBanner("2:0:0:0:0");
                }else{
                    try{
                        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity.reLoadBannerCall,"2");
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity.reLoadBannerCall);
                            }
                        });
                    }catch (Throwable b)
                    {
                        b.printStackTrace();
                    }
                }
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
                Log.i("BannerAdActivity","onBannerClicked:" + atAdInfo.toString());
                bclick = 1;
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                Log.i("BannerAdActivity","onBannerShow:" + atAdInfo.toString());
                AdsInfo = atAdInfo.toString();
                reward = 0;
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                Log.i("BannerAdActivity","onBannerClose:" + atAdInfo.toString());
                // Result 0 plus the click flag and the ad's placement, firm and price fields taken
                // from its info JSON.
                String placeRet = callInfo(0,atAdInfo.toString());
                closeBanner(placeRet);
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                Log.i("BannerAdActivity","onBannerAutoRefreshed:" + atAdInfo.toString());
                AdsInfo = atAdInfo.toString();
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                Log.i("BannerAdActivity","onBannerAutoRefreshFail");
            }
        });
        mBannerView.loadAd();
    }

	/**
	 * Places the banner in frameLayout at the bottom of the screen and adds that container to the
	 * activity. Each view is first detached from any current parent, since an Android view may
	 * have only one parent and adding it again would throw.
	 */
	public void showBanner(String placeId,int Width){
        bclick = 0;
        bLoad = false;
        if(frameLayout==null)
        {
            frameLayout=new FrameLayout(AppActivity.instance);
            bLoad = true;
        }
        if(mBannerView==null)
        {
            // When no view exists, a load is started and the still-loading view is added below.
            preLoadBanner(placeId);
        }
        ViewGroup parent = (ViewGroup) mBannerView.getParent();
        if (parent != null) {
            parent.removeView(mBannerView);
        }

        int height = (int)(Width/6.4);
        FrameLayout.LayoutParams mWrapContentParams = new FrameLayout.LayoutParams(Width,height);
        frameLayout.addView(mBannerView,mWrapContentParams);
        // Puts the container's top edge one banner height above the bottom, using the renderer's
        // screen height.
        frameLayout.setY(Cocos2dxRenderer.ScreenHeight-height);
        frameLayout.setLayoutParams(mWrapContentParams);
        ViewGroup frameParent = (ViewGroup) frameLayout.getParent();
        if (frameParent != null) {
            frameParent.removeView(frameLayout);
        }
        AppActivity.instance.addContentView(frameLayout, mWrapContentParams);
    }
    /**
     * A null or empty info skips the Lua call, but the view is still torn down.
     */
    public void closeBanner(String info){
        System.out.println("topon closeBanner info : "+info);
        if(info!=null&&!info.equals(""))
        {
            try{
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity._BannerADluaFunc,info);
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity._BannerADluaFunc);
                    }
                });
            }catch (Throwable e)
            {
                e.printStackTrace();
            }
        }
        if (mBannerView != null) {
            mBannerView.removeAllViews();
            ViewGroup parent = (ViewGroup) mBannerView.getParent();
            if (parent != null) {
                parent.removeView(mBannerView);
            }
            mBannerView.destroy();
        }
        // Clearing the reference makes the next showBanner call preLoadBanner again.
        mBannerView = null;
    }
	/**
	 * Rounds to the nearest pixel: 50 dp at density 2.75 gives 137.5 + 0.5, truncated to 138.
	 */
	public int dip2px(float dipValue) {
        final float scale = AppActivity.instance.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
    /**
     * Returns result:click:placement:firm:price. A missing JSON key throws JSONException, which is
     * printed and leaves that field and the later ones empty. For example, result 0 with no click
     * and info lacking adsource_price gives "0:0:pid:fid:". Null or empty info gives
     * result:click:0:0:0.
     */
    public String callInfo(int result, String info){
        String Info = "";
        String placement_id = "";
        String firm_id = "";
        String adsourceBidPrice = "";

        if(info != null && !info.isEmpty()) {
            try {

                JSONObject adInfo = new JSONObject(info);
                placement_id = adInfo.getString("network_placement_id");
                firm_id = adInfo.getString("network_firm_id");
                adsourceBidPrice = adInfo.getString("adsource_price");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Info = result + ":" + bclick +  ":" + placement_id + ":" + firm_id + ":" +adsourceBidPrice;
        }else{
            Info = result + ":" + bclick +  ":0:0:0";
        }
        return Info;
    }
}
