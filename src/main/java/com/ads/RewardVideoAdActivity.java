/*
 * Drives one rewarded video placement for the Lua game layer: it preloads or loads an
 * ATRewardVideoAd, shows it when ready, and reports each outcome back to Lua. Lua calls in through
 * reLoadReward, loadReward, showReward and judgmentRewardLoding. The listener set up in init
 * updates the shared bLoad, bclick and breward fields and posts result strings onto the GL thread
 * through Cocos2dxLuaJavaBridge. Preload outcomes go to AppActivity.reLoadCall and show outcomes
 * go to AppActivity._RewardVideoluaFunc, and each handle is released right after its call.
 */
package com.ads;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardVideoAdActivity {
    private static String TAG = "topon RewardVideoAdActivity";
    /**
     * When true, the next successful load shows the ad at once and a failed load is reported as a
     * show result. When false, a load counts as a preload, and only reLoadCall hears about it.
     */
    private boolean bLoad;
    private int bclick = 0;// 点击 1 表示点击了广告 0 未点击
    private int breward = 2;// 奖励 0 表示获得奖励 2 未获得
    private String PlaceCode;
    /**
     * Holds the JSON text of the last ATAdInfo from play start or close, which AdsInfo parses. It
     * is not reset with the flags, so it keeps the last ad's text until the next play start or
     * close.
     */
    String RewardInfo;
    ATRewardVideoAd mRewardVideoAd;
    ATAdStatusInfo atAdStatusInfo;

    /**
     * Builds a fresh ad object and starts loading it. Click, reward and bLoad are reset first, so
     * the new load starts as a preload. A non-empty code replaces PlaceCode, which the listener
     * later uses to show the ad; an empty code falls back to a fixed placement id.
     */
    public void reLoadReward(String postCode){
        if (!postCode.equals("")) {
            PlaceCode = postCode;
        } else {
            PlaceCode = "YOUR_PLACEMENT_ID";
        }
        System.out.println(TAG+ "激励视频 预加载");
        bclick = 0;// 点击 1 表示点击了广告 0 未点击
        breward = 2;// 奖励 0 表示获得奖励 2 未获得
        bLoad = false;
        init(PlaceCode);
        mRewardVideoAd.load();
    }
    /**
     * Shows at once when the ad is ready. While it is still loading, Lua's show callback gets
     * "2:0:0:0" (no reward, no click) right away instead of waiting. With no ad object or no
     * loaded ad, it reloads and sets bLoad, so onRewardedVideoAdLoaded shows the ad when it
     * arrives.
     */
    public void showReward(String postCode){
        if (!postCode.equals("")) {
            PlaceCode = postCode;
        } else {
            PlaceCode = "YOUR_PLACEMENT_ID";
        }
        System.out.println(TAG +"showReward 激励视频展示");
        if (mRewardVideoAd != null) {
            atAdStatusInfo = mRewardVideoAd.checkAdStatus();
            if (atAdStatusInfo.isReady()) {
                //广告就绪，可以直接调用广告展示接口
                mRewardVideoAd.show(AppActivity.instance, PlaceCode);
            }else {
                if (atAdStatusInfo.isLoading()) {
                    //广告正在加载中，无法直接调用展示广告接口
                    System.out.println(TAG +"showReward ; atAdStatusInfo.isLoading()");
                    try {
                        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity._RewardVideoluaFunc,"2:0:0:0");
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity._RewardVideoluaFunc);
                            }
                        });
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                } else {
                    //没有广告，需要请求加载广告
                    System.out.println(TAG +"showReward ; 没有广告 加载");
                    reLoadReward(PlaceCode);
                    // Set after reLoadReward because reLoadReward clears bLoad; this marks the
                    // pending load as a show request.
                    bLoad = true;
                }
            }
        } else{
            //mRewardVideoAd为空 无法调用广告展示
            reLoadReward(PlaceCode);
            bLoad = true;
        }
    }
    /**
     * Only reads the ad status and never loads or shows anything, so Lua can poll it before
     * calling showReward.
     */
    public int judgmentRewardLoding(){
        if (mRewardVideoAd != null) {
            System.out.println("topon RewardVideoAdActivity mRewardVideoAd != null");
            atAdStatusInfo = mRewardVideoAd.checkAdStatus();
            if (atAdStatusInfo.isReady()) {
                return 0;//广告就绪
            }else {
                if (atAdStatusInfo.isLoading()) {
                    return 1;//正在加载
                }
            }
        }else{
            System.out.println("topon RewardVideoAdActivity mRewardVideoAd == null");
        }
        return 2;//没广告或广告异常
    }
    //激励视频广告 加载
    public void loadReward(String postCode){
        // Reuses the existing ad object when there is one, keeping its listener and the current
        // bLoad, click and reward values. Only when there is no object does it build a new one
        // through reLoadReward.
        System.out.println(TAG+"  loadReward mRewardVideoAd: "+mRewardVideoAd+"  code : "+postCode);
        if (mRewardVideoAd != null) {
            mRewardVideoAd.load();
        } else {
            reLoadReward(postCode);
        }
    }

    /**
     * Creates a new ad object on each call, replacing any earlier one, and attaches local extras
     * with fixed user fields. All listener callbacks read and write this instance's fields, so the
     * flags reflect whichever ad reported last.
     */
    private void init(String postCode) {
        System.out.println(TAG+" onRewardedVideoAd  init");
        mRewardVideoAd = new ATRewardVideoAd(AppActivity.instance,postCode);
        Map<String, Object> serverMap = new HashMap<>();
        serverMap.put("user_id", "test_userid_001");
        serverMap.put("user_custom_data", "test_userdata_001");
        //设置本次广告过程 服务端的回调参数
        mRewardVideoAd.setLocalExtra(serverMap);
        //设置广告加载、展示监听器
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                //广告加载完成，可以展示
                System.out.println(TAG+" onRewardedVideoAdLoaded  bLoad "+bLoad);
                // A show request is pending, so the ad is shown now with the current PlaceCode.
                // Otherwise the preload caller is told "0" for loaded.
                if (bLoad){
                    mRewardVideoAd.show(AppActivity.instance,PlaceCode);
                }else{
                       Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity.reLoadCall,"0");
                                    Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity.reLoadCall);
                                }
                            });

                }
            }
            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                //广告加载失败回调
                System.out.println(TAG+" onRewardedVideoAdFailed error:"+adError.printStackTrace());
                // A failed load during a show request goes to the show callback with no placement
                // data, e.g. "2:0:0:0" when nothing was clicked or rewarded. A failed preload
                // sends "2" to reLoadCall instead.
                if (bLoad){
                    try {
                        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity._RewardVideoluaFunc,breward+":"+bclick+":0:0");
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity._RewardVideoluaFunc);
                            }
                        });
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }else{
                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity.reLoadCall,"2");
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity.reLoadCall);
                        }
                    });
                }
                // Resets the flags so the next load starts as a preload with no click or reward
                // recorded.
                bLoad = false;
                bclick = 0;
                breward = 2;
            }
            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                //广告开始播放回调
                System.out.println(TAG+" onRewardedVideoAdPlayStart: "+entity.toString());
                // Saved here so AdsInfo can report the placement even when play fails before the
                // ad is closed.
                RewardInfo = entity.toString();
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                //广告播放结束回调
                System.out.println(TAG+" onRewardedVideoAdPlayEnd: "+entity.toString());
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, final ATAdInfo entity) {
                //广告播放失败回调
                System.out.println(TAG+" onRewardedVideoAdPlayFailed error:"+adError.printStackTrace());
                // Built before bLoad, bclick and breward are reset below, as in the close callback.
                final String adsInfo = AdsInfo();
                try {
                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity._RewardVideoluaFunc,adsInfo);
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity._RewardVideoluaFunc);
                        }
                    });
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                bLoad = false;
                bclick = 0;// 点击 1 表示点击了广告 0 未点击
                breward = 2;// 奖励 0 表示获得奖励 2 未获得
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                //广告点击回调
                System.out.println(TAG+" onRewardedVideoAdPlayClicked: "+entity.toString());
                // Only records the click; it reaches Lua later in the close or play-failure
                // result.
                bclick = 1;//点击了广告
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                //广告关闭回调，把结果通知给 Lua
                System.out.println(TAG+" onRewardedVideoAdClosed: "+entity.toString());
                RewardInfo = entity.toString();
                // For a rewarded and clicked ad this gives "0:1:" followed by the placement, the
                // network firm id and the price.
                final String adsInfo = AdsInfo();
                try {
                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity._RewardVideoluaFunc,adsInfo);
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity._RewardVideoluaFunc);
                        }
                    });
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                bLoad = false;
                bclick = 0;// 点击 1 表示点击了广告 0 未点击
                breward = 2;// 奖励 0 表示获得奖励 2 未获得
            }

            @Override
            public void onReward(ATAdInfo entity) {
                //获取奖励回调接口，获取奖励后，可以进行奖励数据的发放操作
                System.out.println(TAG+" onReward: "+entity.toString());
                // Only sets the flag; the reward itself is reported when the ad closes.
                breward = 0; //获得奖励
            }
        });
    }
    /**
     * Drops this object's ad and the shared AppActivity.rewardAds reference. A later loadReward or
     * showReward on this object then rebuilds the ad through reLoadReward.
     */
    public void clearReward(){
        mRewardVideoAd = null;
        AppActivity.rewardAds = null;
    }
    /**
     * Formats the Lua result as reward:click:placement:firm:price, taken from the
     * network_placement_id, network_firm_id and adsource_price fields of RewardInfo. With no
     * stored info, the last three fields are 0. If parsing fails partway, the fields read so far
     * stay and the rest are empty. For example, unparseable text with no reward gives "2:0:::".
     */
    private String AdsInfo(){
        String adsInfo = "";
        String placement = "";
        String adsType = "";
        String ecpm = "";
        if (RewardInfo != null && RewardInfo != "") {
            try {
                JSONObject jsonObj = new JSONObject(RewardInfo);
                placement = jsonObj.getString("network_placement_id");
                adsType = jsonObj.getString("network_firm_id");
                ecpm = jsonObj.getString("adsource_price");//广告源单次展示收益(实时)
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println(TAG+"  placement : "+placement+"   adsType  : "+adsType+"  ecpm : "+ecpm);
            adsInfo = breward+":"+bclick+":"+placement+":"+adsType+":"+ecpm;
        } else {
            adsInfo = breward+":"+bclick+":0:0:0";
        }
        return adsInfo;
    }
}
