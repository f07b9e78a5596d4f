/*
 * Loads and shows a TopOn (AnyThink) interstitial for the Cocos2d-x activity and reports results
 * to Lua. When preLoadFull or loadFull start a load, its outcome goes to reLoadFullCall as "0" or
 * "2". showFull starts a load and then sets bLoad, so that onInterstitialAdLoaded shows the ad.
 * The result of a shown ad, or of a load or video failure while bLoad is set, goes to
 * _FullscreenVideoADluaFunc as the colon-separated string from AdsFullInfo, and each report clears
 * click and bLoad. Both Lua callbacks are released after each call.
 */
package com.ads;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class FullVideoAdActivity {
    private static String TAG = "topon FullVideoAdActivity";

    /**
     * Null until preLoadFull runs; clearFull drops it along with AppActivity.fullAds.
     */
    ATInterstitial mInterstitialAd;
    private String placeCode = "";

    /**
     * When true, a finished load is shown and failures go to the show callback; when false,
     * results go to the preload callback.
     */
    private boolean bLoad;
    /**
     * Each call builds a new interstitial through init, replacing any earlier one, and resets
     * click and bLoad.
     */
    public void preLoadFull(String placeId){
        if(!placeId.equals(""))
        {
            placeCode = placeId;
        }
        else{
            placeCode = "";
        }
        mCurrentSelectIndex = 1;
        click = 0;
        bLoad = false;
        init(placeCode);
        mInterstitialAd.load();
    }
    /**
     * Reuses the existing interstitial when there is one instead of rebuilding it.
     */
    public void loadFull(String placeId){
        if(mInterstitialAd!=null)
        {
            mInterstitialAd.load();
        }
        else{
            preLoadFull(placeId);
        }
    }
    public void showFull(String placeId){
        click = 0;
        bLoad = false;
        if(!placeId.equals(""))
        {
            placeCode = placeId;
        }
        else{
            placeCode = "";
        }
        if(mInterstitialAd!=null)
        {
            adsInfo = mInterstitialAd.checkAdStatus();
        }
        // In both branches a load is started and bLoad is set only after it, so the ad is shown
        // from onInterstitialAdLoaded.
        if(mInterstitialAd!=null&& judgeFullLoading()==0)
        {
            mInterstitialAd.load();
            bLoad = true;
        }
        else{
            preLoadFull(placeCode);
            System.out.println(TAG+"");
            bLoad = true;
        }
    }

    ATAdStatusInfo adsInfo;
    /**
     * 0 when ready, 1 while loading, 2 when there is no ad object or it is neither ready nor
     * loading.
     */
    public int judgeFullLoading()
    {
        if(mInterstitialAd!=null)
        {
            adsInfo = mInterstitialAd.checkAdStatus();
            if(adsInfo.isReady())///已经加载完毕
            {
                return 0;
            }
            else if(adsInfo.isLoading())
            {
                return 1;//正在加载
            }

        }
        return 2;//需要加载
    }
    public void clearFull(){
        mInterstitialAd = null;
        AppActivity.fullAds = null;
    }
    /**
     * The status is sent as text: 0 for a loaded ad, 2 for a failure.
     */
    public void callPreInterAds(int status){
        try{
            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity.reLoadFullCall,status+"");
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity.reLoadFullCall);
                }
            });
        }catch (Throwable e)
        {
            e.printStackTrace();
        }
        click = 0;
        bLoad = false;
    }
    public void closeInterAds(int status){
        // The string is built before queueing, so it captures click as it is now; click is reset
        // right after.
        String info = AdsFullInfo(status);
        try{
            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity._FullscreenVideoADluaFunc,info);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity._FullscreenVideoADluaFunc);
                }
            });
        }catch (Throwable e)
        {
            e.printStackTrace();
        }
        click = 0;
        bLoad = false;

    }
    String interalInfo;
    int mCurrentSelectIndex;
    private int click;
    private void init(String placeCode) {
        mInterstitialAd = new ATInterstitial(AppActivity.instance, placeCode);
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                System.out.println(TAG + "onInterstitialAdLoaded ");
                if(bLoad){
                    // Shows with the placement id kept on the outer object, which showFull may
                    // have changed since init.
                    mInterstitialAd.show(AppActivity.instance,FullVideoAdActivity.this.placeCode);
                }else{
                    callPreInterAds(0);
                }

            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                System.out.println(TAG+"onInterstitialAdLoadFail: " + adError.printStackTrace());
                if(bLoad) {
                    closeInterAds(0);
                }else{
                    callPreInterAds(2);
                }
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                System.out.println(TAG+"onInterstitialAdClicked: " + atAdInfo.toString());
                click = 1;
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                System.out.println(TAG+"onInterstitialAdShow: " + atAdInfo.toString());
                interalInfo = atAdInfo.toString();
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                System.out.println(TAG+"onInterstitialAdClose: " + atAdInfo.toString());
               // Stored so AdsFullInfo can read the ad's network fields.
               interalInfo = atAdInfo.toString();
                closeInterAds(0);
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                System.out.println(TAG+"onInterstitialAdVideoStart: " + atAdInfo.toString());

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                System.out.println(TAG+"onInterstitialAdVideoEnd: " + atAdInfo.toString());
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                System.out.println(TAG+"onInterstitialAdVideoError: " + adError.printStackTrace());
                if(bLoad) {
                    closeInterAds(0);
                }else{
                    callPreInterAds(2);
                }

            }
        });
    }

    /**
     * Same layout as the banner's callInfo: result:click:placement:firm:price. Before any ad info
     * has been recorded, an unclicked close gives "0:0:0:0:0". A missing JSON key leaves that
     * field and the later ones empty.
     */
    private String AdsFullInfo(int result){
        String Info = "";
        String placement_id = "";
        String firm_id = "";
        String adsourceBidPrice = "";

        if (interalInfo != null && !interalInfo.isEmpty()) {
            try {
                JSONObject adInfo = new JSONObject(interalInfo);
                placement_id = adInfo.getString("network_placement_id");
                firm_id = adInfo.getString("network_firm_id");
                adsourceBidPrice = adInfo.getString("adsource_price");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println(TAG+"  placement : " + placement_id + "" + firm_id);
            Info = result + ":" + click +  ":" + placement_id + ":" + firm_id + ":" +adsourceBidPrice;
        }
        else{
            Info = result + ":" + click +":0:0:0";//头两位是广告展示状态和广告点击
        }
        return Info;
    }

}
