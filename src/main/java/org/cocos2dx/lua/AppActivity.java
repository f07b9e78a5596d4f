/*
 * Bridges the game's Lua scripts to Android. Each public static method first stores the Lua handle
 * it is given in a static slot, then starts an activity or passes the work to an ad wrapper on the
 * UI thread. The wrappers, the splash and the WeChat activities read those slots later to report
 * back, so a slot only ever holds the handle of the latest call of its kind. The ad wrappers are
 * built lazily, kept in static fields across calls, and dropped again by the clear methods or by
 * the tests. Nothing works until onCreate has set instance.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.ads.BannerAdActivity;
import com.ads.FullVideoAdActivity;
import com.ads.InterstitialAdActivity;
import com.ads.NativeAdActivity;
import com.ads.RewardVideoAdActivity;
import com.ads.SplashAdShowActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * The game's activity. Lua calls its public static methods through the engine's LuaJavaBridge,
 * each with the handle of the Lua function that gets the result; the ad wrappers report to the
 * handles kept here.
 */
public class AppActivity extends Cocos2dxActivity {

    /**
     * Set in onCreate. Every bridge method uses it as the Context for intents and runOnUiThread,
     * so no bridge call may arrive before the activity is created.
     */
    public static AppActivity instance;

    /**
     * Shared by wxLogin and wxPay. Starting one replaces the handle of the other, so the WeChat
     * answer goes to whichever was called last.
     */
    public static int _luaFunctionId;
    public static int _SplashADluaFunc;
    /**
     * The reLoad fields and preNativeFunc get the load outcome, and the fields ending in luaFunc
     * get the show or close outcome. The tests see each handle released after its report, so the
     * next call must set it again.
     */
    public static int reLoadBannerCall;
    public static int _BannerADluaFunc;
    public static int reLoadFullCall;
    public static int _FullscreenVideoADluaFunc;
    public static int reLoadInterCall;
    public static int _InterstitialADluaFunc;
    public static int reLoadCall;
    public static int _RewardVideoluaFunc;
    public static int _NativeADluaFunc;
    public static int preNativeFunc;
    public static int _CloseNative;

    /**
     * Built by the private getters below and reused until cleared. The tests set these to null
     * before each case to get fresh wrappers, and clearInteral leaves interalAds null.
     */
    public static RewardVideoAdActivity rewardAds;
    public static InterstitialAdActivity interalAds;
    public static FullVideoAdActivity fullAds;
    public static BannerAdActivity bannerAds;
    public static NativeAdActivity nativeAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any bridge call, since every static method dereferences instance.
        instance = this;
    }

    //开屏广告
    public static void showSplashAd(final String placeId, final int luaFunc) {
        // Stored before the splash starts because callSplashAdsLuaFunc reads it later, when the
        // splash reports.
        _SplashADluaFunc = luaFunc;
        Intent intent = new Intent(instance, SplashAdShowActivity.class);
        // The splash reads the placement id from the "postCode" extra, as the splash test checks.
        intent.putExtra("postCode", placeId);
        instance.startActivity(intent);
    }

    public static void callSplashAdsLuaFunc() {
        // Queued for the GL thread instead of run here, because cocos2d-x Lua is called on the
        // renderer's thread. In the tests the queued event runs when the main looper idles.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_SplashADluaFunc, "0");
                // The handle is used for one "0" report and then released, so a new showSplashAd
                // must set it again before the next report.
                Cocos2dxLuaJavaBridge.releaseLuaFunction(_SplashADluaFunc);
            }
        });
    }

    //激励视频
    private static RewardVideoAdActivity rewardAds() {
        // The first call creates the wrapper, and later calls reuse it until a clear or a test
        // resets the field.
        if (rewardAds == null) {
            rewardAds = new RewardVideoAdActivity();
        }
        return rewardAds;
    }

    public static void reLoadReward(final String placeId, final int luaFunc) {
        // reLoadReward and loadReward share this slot. The tests see "0" on a load and "2" on no
        // fill.
        reLoadCall = luaFunc;
        // When the bridge call already runs on the UI thread, as in the tests, runOnUiThread
        // executes the lambda at once. That is why the load state already reads 1 before the
        // looper idles.
        instance.runOnUiThread(() -> rewardAds().reLoadReward(placeId));
    }

    public static void loadReward(final String placeId, final int luaFunc) {
        reLoadCall = luaFunc;
        instance.runOnUiThread(() -> rewardAds().loadReward(placeId));
    }

    public static void showReward(final String placeId, final int luaFunc) {
        // Kept apart from the load slot so that a load still in progress answers its own handle.
        // The tests see status 0 after a watched video and 2 otherwise, with a second field of 1
        // when the ad was clicked.
        _RewardVideoluaFunc = luaFunc;
        instance.runOnUiThread(() -> rewardAds().showReward(placeId));
    }

    /**
     * Runs on the caller's thread, not the UI thread. The tests read 1 while loading, 0 once
     * loaded and 2 after a show or a failed load.
     */
    public static int judgmentRewardLoding() {
        return rewardAds().judgmentRewardLoding();
    }

    public static void clearReward() {
        // Runs on the caller's thread. The next load after it builds a new ad object.
        rewardAds().clearReward();
    }

    //插屏广告
    private static InterstitialAdActivity interalAds() {
        if (interalAds == null) {
            interalAds = new InterstitialAdActivity();
        }
        return interalAds;
    }

    public static void preLoadInteral(final String placeId, final int luaFunc) {
        // preLoadInteral and loadInteral share reLoadInterCall, and the later call takes the
        // report.
        reLoadInterCall = luaFunc;
        instance.runOnUiThread(() -> interalAds().preLoadInteral(placeId));
    }

    public static void loadInteral(final String placeId, final int luaFunc) {
        reLoadInterCall = luaFunc;
        instance.runOnUiThread(() -> interalAds().loadInteral(placeId));
    }

    public static void showInteral(final String placeId, final int luaFunc) {
        // A preloaded interstitial shows at once. Without one, it loads first and reports to this
        // handle on close or on a failed load.
        _InterstitialADluaFunc = luaFunc;
        instance.runOnUiThread(() -> interalAds().showInteral(placeId));
    }

    public static int judgeInteralLoading() {
        // Uses the same 1, 0 and 2 states as judgmentRewardLoding.
        return interalAds().judgeInteralLoading();
    }

    public static void clearInteral() {
        interalAds().clearInteral();
    }

    //全屏视频广告
    private static FullVideoAdActivity fullAds() {
        if (fullAds == null) {
            fullAds = new FullVideoAdActivity();
        }
        return fullAds;
    }

    public static void preLoadFull(final String placeId, final int luaFunc) {
        reLoadFullCall = luaFunc;
        instance.runOnUiThread(() -> fullAds().preLoadFull(placeId));
    }

    public static void loadFull(final String placeId, final int luaFunc) {
        reLoadFullCall = luaFunc;
        instance.runOnUiThread(() -> fullAds().loadFull(placeId));
    }

    public static void showFull(final String placeId, final int luaFunc) {
        // A show with no preloaded ad still reports its close, or its failed load, to this handle.
        _FullscreenVideoADluaFunc = luaFunc;
        instance.runOnUiThread(() -> fullAds().showFull(placeId));
    }

    public static int judgeFullLoading() {
        return fullAds().judgeFullLoading();
    }

    public static void clearFull() {
        fullAds().clearFull();
    }

    //Banner广告
    private static BannerAdActivity bannerAds() {
        if (bannerAds == null) {
            bannerAds = new BannerAdActivity();
        }
        return bannerAds;
    }

    public static void preLoadBanner(final String placeId, final int luaFunc) {
        reLoadBannerCall = luaFunc;
        instance.runOnUiThread(() -> bannerAds().preLoadBanner(placeId));
    }

    /**
     * width is in pixels. The tests expect a height of width / 6.4, for example 640 gives 100,
     * with the banner pinned to the bottom of the content view.
     */
    public static void showBanner(final String placeId, final int width, final int luaFunc) {
        _BannerADluaFunc = luaFunc;
        instance.runOnUiThread(() -> bannerAds().showBanner(placeId, width));
    }

    public static void closeBanner() {
        // Keeps no handle, so a close from Lua reports nothing, while a close from the banner
        // itself reports to _BannerADluaFunc.
        instance.runOnUiThread(() -> bannerAds().closeBanner(""));
    }

    //原生广告
    private static NativeAdActivity nativeAds() {
        if (nativeAds == null) {
            nativeAds = new NativeAdActivity();
        }
        return nativeAds;
    }

    public static void reLoadNative(final String placeId, final int luaFunc) {
        // The tests see this handle get "0" when loaded and "3" on no fill.
        preNativeFunc = luaFunc;
        instance.runOnUiThread(() -> nativeAds().reLoadNative(placeId));
    }

    // luaFunc gets the video start, the close button and a failed load; closeFunc the close
    public static void showNative(final String placeId, final float width, final int luaFunc, final int closeFunc) {
        _NativeADluaFunc = luaFunc;
        // A video ad's end reports to this handle, and closeNative later replaces it with its own.
        _CloseNative = closeFunc;
        instance.runOnUiThread(() -> nativeAds().showNative(placeId, width));
    }

    public static void closeNative(final int value, final int luaFunc) {
        // After this close the tests see the click-state report go to this handle, with the show
        // handle released afterwards without a call.
        _CloseNative = luaFunc;
        instance.runOnUiThread(() -> nativeAds().closeNative(value));
    }

    //微信登录
    public static void wxLogin(final int luaFunc) {
        _luaFunctionId = luaFunc;
        // The answer comes back through WXEntryActivity. A login reaches Lua as JSON with errCode
        // and code, while other responses reach it as the bare errCode.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        WXAPIFactory.createWXAPI(instance, "").sendReq(req);
    }

    //微信支付, order: the prepay fields from the game's server as JSON
    public static void wxPay(final String order, final int luaFunc) {
        _luaFunctionId = luaFunc;
        // The order string is passed through unparsed. WXPayActivity builds the PayReq from it,
        // and the result later reaches _luaFunctionId.
        Intent intent = new Intent(instance, WXPayActivity.class);
        intent.putExtra("order", order);
        instance.startActivity(intent);
    }
}
