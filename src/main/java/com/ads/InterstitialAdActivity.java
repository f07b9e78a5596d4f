/*
 * Drives one interstitial ad for a Cocos2d-x Lua game. preLoadInteral builds an ATInterstitial
 * with a listener and starts a load. showInteral shows the ad when it is ready; otherwise it
 * reloads with bLoad set, so the load callback shows the ad. The bLoad flag decides where a load
 * result goes: with it false, success or failure reaches the preload Lua function as 0 or 2; with
 * it true, a failure reaches the close Lua function. click and interalInfo are filled by the
 * listener and packed into the close message by AdsInteralInfo, and each Lua function is released
 * right after its one call.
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

/**
 * 插屏广告
 * */
public class InterstitialAdActivity {

    private static String TAG = "topon InterstitialAdActivity"; //打印前缀

    /**
     * Set to 1 by the click callback and reset to 0 by each show, preload report and close report;
     * sent as the second field of the close message.
     */
    private int click;
    /**
     * True only between a show request that found no ready ad and the next load result; it makes
     * the listener show the ad or report through the close function instead of the preload
     * function.
     */
    private boolean bLoad; //是否重新加载后展示
    ATInterstitial mInterstitialAd;
    int mCurrentSelectIndex;
    /**
     * Placement id passed to init; an empty argument to the public methods falls back to a
     * placeholder id.
     */
    private String placeCode= "YOUR_INTERSTITIAL_PLACEMENT_ID";//插屏广告
    /**
     * JSON text from the last show, video-start or close callback, parsed by AdsInteralInfo.
     */
    String interalInfo;//回调广告信息
    /**
     * Last status snapshot; only judgeInteralLoading reads it.
     */
    ATAdStatusInfo adsInfo;

    //预加载插屏
    public void preLoadInteral(String placeCode){
        // An empty id picks the default placement; a null id throws here, because equals is called
        // on it.
        if(!placeCode.equals("")){
            this.placeCode = placeCode;
        }else{
            this.placeCode = "YOUR_INTERSTITIAL_PLACEMENT_ID";
        }

        mCurrentSelectIndex = 1;
        click = 0;
        bLoad = false;
        // Every call replaces any earlier ad object with a new one that has a fresh listener, so
        // the load below always goes to the new object.
        init(this.placeCode);
        mInterstitialAd.load(); //调用load()方法
    }

    //加载插屏
    public void loadInteral(String placeCode){
        // Reuses the existing ad object with its listener and placement; only the first call, or
        // one after clearInteral, builds a new one through preLoadInteral.
        if (mInterstitialAd != null) {
            mInterstitialAd.load();
        }else{
            preLoadInteral(placeCode);
        }
    }


    public void showInteral(String placeCode){
        // Reset before either branch, so a later close report starts with no click and a plain
        // load result counts as a preload.
        click = 0;
        bLoad = false;
        if(!placeCode.equals("")){
            this.placeCode = placeCode;
        }else{
            this.placeCode = "YOUR_INTERSTITIAL_SHOW_PLACEMENT_ID";//插屏广告
        }

        if (mInterstitialAd != null) {
            adsInfo = mInterstitialAd.checkAdStatus();
        }

        // A missing or not-ready ad is rebuilt and loaded, then bLoad is set so
        // onInterstitialAdLoaded calls back here to show it; bLoad must be set after
        // preLoadInteral because that call clears it.
        if (mInterstitialAd != null && mInterstitialAd.isAdReady()) {
            mInterstitialAd.show(AppActivity.instance, placeCode);
        }else{
            preLoadInteral(this.placeCode);
            System.out.println(TAG+"重新加载");
            bLoad = true;
        }
    }

    //判断插屏是否加载中
    public int judgeInteralLoading(){
        // Maps the status to 0 ready, 1 loading and 2 otherwise; a missing ad object also gives 2.
        if (mInterstitialAd != null) {
            adsInfo = mInterstitialAd.checkAdStatus();
            if(adsInfo.isReady()){
                return 0;//表示广告加载好了
            }else if(adsInfo.isLoading()){
                return 1;//广告正在加载
            }
            return 2;//广告未就绪
        }
        return 2;//广告未加载过
    }


    /**
     * Drops both this object's ad and the reference AppActivity keeps, so the next loadInteral
     * builds a new one.
     */
    public void clearInteral(){
        mInterstitialAd = null;
        AppActivity.interalAds =null;
    }


    //回调lua预加载，value: 0 广告加载好了 ,2 广告加载失败
    public void callPreInterAds(final int num){
        try {
            // Lua must run on the GL thread, so the call is queued there, and the function is
            // released right after its one call.
            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity.reLoadInterCall,""+num);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity.reLoadInterCall);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }

        click = 0;
        bLoad = false;
    }


    //关闭插屏广告，回调lua广告信息
    public void closeInterAds(final int num){
        // Built here, before click is reset below, so the message carries this show's click state.
        final String ads=AdsInteralInfo(num);

        try {
            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                @Override
                //num:click:nPlacementId:nFirmId:adsPrice   click: 是否点击广告， nPlacementId : 单元id，nFirmId: 广告平台，adsPrice: 价格
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity._InterstitialADluaFunc,ads);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity._InterstitialADluaFunc);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }

        click = 0;
        bLoad = false;
    }


    //@params placeCode 广告id
    private void init(String placeCode){
        mInterstitialAd = new ATInterstitial(AppActivity.instance, placeCode);
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                //插屏广告加载完成
                System.out.println(TAG+"onInterstitialAdLoaded");
                // The show request is replayed: showInteral clears bLoad first, then shows if
                // isAdReady() or starts another reload.
                if(bLoad){
                    showInteral(InterstitialAdActivity.this.placeCode);//如果变量bLoad为真，直接调用showInteral()显示一次
                }else{
                    callPreInterAds(0);
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                System.out.println(TAG+"onInterstitialAdLoadFail: "+adError.printStackTrace());

                //插屏失败回调
                if(bLoad){
                    // A failed reload during a show is reported through the close function with
                    // num 0; a failed preload sends 2 to the preload function.
                    closeInterAds(0);
                }else{
                    callPreInterAds(2);
                }
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo adInfo) {
                System.out.println(TAG+"onInterstitialAdClicked: "+adInfo.toString());
                //插屏点击回调
                click = 1;
             }

            @Override
            public void onInterstitialAdShow(ATAdInfo adInfo) {
                System.out.println(TAG+"onInterstitialAdShow: "+adInfo.toString());
                //插屏展示回调
                interalInfo=adInfo.toString();
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo adInfo) {
                //插屏关闭回调
                System.out.println(TAG+"onInterstitialAdClose: "+adInfo.toString());
                // Close info replaces the show info, so AdsInteralInfo reads this ad's fields.
                interalInfo=adInfo.toString();
                closeInterAds(0);
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo adInfo) {
                //打印回调的广告信息和类型
                System.out.println(TAG+"onInterstitialAdVideoStart: "+adInfo.toString());
                interalInfo=adInfo.toString();
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo adInfo) {
                System.out.println(TAG+"onInterstitialAdVideoEnd: "+adInfo.toString());
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                System.out.println(TAG+"onInterstitialAdVideoError: "+adError.printStackTrace());

                //插屏失败回调
                if (bLoad) {
                    // Same routing as a load failure: close report while showing, preload code 2
                    // otherwise.
                    closeInterAds(0);
                } else {
                    callPreInterAds(2);
                }
            }
        });
    }

    //多次提交点击展示广告信息
    //String interalInfo,回调广告信息
    private String AdsInteralInfo(int num){

        // The message is num:click:placement:firm:price, e.g. 0:1:123:15:0.5 after a clicked ad;
        // with no info it is num:click:0:0:0, e.g. 0:0:0:0:0.
        if(interalInfo !=null && interalInfo !=""){
            String placement = "";
            String adsType ="";
            String adsPrice ="";

            // getString throws on a missing key, so fields read before the error keep their values
            // and the rest stay empty; e.g. only a placement of 123 gives 0:0:123::.
            try {
                JSONObject jsonObject = new JSONObject(interalInfo);

                placement = jsonObject.getString("network_placement_id");
                adsType = jsonObject.getString("network_firm_id");
                adsPrice = jsonObject.getString("adsource_price");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            System.out.println(TAG+"  placement : "+placement+"   adsType  : "+adsType);
            return num + ":" + click + ":" + placement+":" + adsType+":" + adsPrice;
        }else{
            return num + ":" + click + ":0:0:0";
        }
    }


}
