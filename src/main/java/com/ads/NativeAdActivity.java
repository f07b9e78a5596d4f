/*
 * Shows a native ad in a frame at the bottom of the Cocos2d-x activity and reports its life to
 * Lua. showNative either renders an ad that reLoadNative already fetched or starts reLoadNative
 * with bShow set, so onNativeAdLoaded renders the ad itself. displayNative binds the ad to one
 * reused ATNativeAdView through NativeDemoRender and adds that view to the activity. closeNative,
 * a load failure and the dislike button all tear down through destoryNative. Results go to three
 * Lua functions kept in AppActivity: preNativeFunc for preloads (0 loaded, 3 failed),
 * _NativeADluaFunc for video start, dislike and failures, and _CloseNative for value:bClick:0:0:0.
 */
package com.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.cocos2dx.lua.AppActivity;

public class NativeAdActivity {

    private static String TAG = "topon NativeAdActivity";
    /**
     * 1 after a click on the current ad; sent as the second field of the close message.
     */
    private int bClick;
    /**
     * Whether a load result should display the ad (true) or only report a preload (false).
     */
    private boolean bShow;
    ATNative atNatives;
    private String placeCode= "YOUR_NATIVE_PLACEMENT_ID";
    /**
     * Ad bound to the view; it is destroyed before another ad replaces it.
     */
    NativeAd mNativeAd;
    FrameLayout.LayoutParams containerLP;
    /**
     * One view reused across shows, created lazily and kept by destoryNative.
     */
    ATNativeAdView anyThinkNativeAdView;
    /**
     * Width last given to showNative, reused when a delayed load displays the ad.
     */
    private float DW;


    public void showNative(String placeCode,float DW){
        bClick = 0;
        if(anyThinkNativeAdView==null){
            anyThinkNativeAdView = new ATNativeAdView(AppActivity.instance);
        }
        this.DW=DW;
        // Height keeps a 15:11 ratio and the int casts truncate, e.g. DW 700 gives 700 by 513.
        containerLP = new FrameLayout.LayoutParams((int)DW,(int)(DW*11/15));
        if(!placeCode.equals("")){
            this.placeCode = placeCode;
        }else{
            this.placeCode = "YOUR_NATIVE_PLACEMENT_ID";
        }
        System.out.println(TAG+"placeCode : "+this.placeCode);

        if (atNatives != null  && atNatives.getNativeAd()!=null) {
            System.out.println(TAG+"原生广告有预加载");
            bShow = true;
            displayNative(DW);
        }else{
            System.out.println(TAG+"原生广告没有预加载");
            reLoadNative(this.placeCode);
            // Set after reLoadNative, which clears bShow; when the load finishes, the callback
            // then displays the ad instead of reporting a preload.
            bShow=true;
        }
    }


    private void displayNative(float DW){

        // A new renderer for each display, so its click list holds only this ad's views.
        NativeDemoRender render = new NativeDemoRender(AppActivity.instance.getApplicationContext());
        NativeAd nativeAd = atNatives.getNativeAd();

        if (nativeAd != null) {
            // The previous ad is destroyed before being replaced.
            if (mNativeAd != null) {
                mNativeAd.destory();
            }

            System.out.println(TAG+"  有素材");
            mNativeAd = nativeAd;
            mNativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                    //展示回调

                    System.out.println(TAG+"native ad onAdImpressed: " + entity.toString());
                }

                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                    //点击回调
                    System.out.println(TAG+"native ad onAdClicked: " + entity.toString());
                    bClick = 1;
                }

                @Override
                public void onAdVideoStart(ATNativeAdView view) {
                    //视频开始回调

                    System.out.println(TAG+"native ad onAdVideoStart");
                    // Video start is sent as 0:0:0:0:0 without releasing the function; it is
                    // released later by closeNative, dislike or a load failure.
                    try {
                        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity._NativeADluaFunc,"0:0:0:0:0");
                            }
                        });
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onAdVideoEnd(ATNativeAdView view) {
                    // 视频结束回调
                    System.out.println(TAG+"native ad onAdVideoEnd");

                    // The end of a video is handled as a close with value 0.
                    closeNative(0);
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView view, int progress) {
                    //video progress
                    System.out.println(TAG+"native ad onAdVideoProgress:" + progress);
                }
            });

            // 用于处理dislike点击回调
            mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
                    System.out.println(TAG+"native ad onAdCloseButtonClick");
                    // Dislike detaches the view and reports 3:0:0:0 to the ad function before
                    // tearing down.
                    if(view.getParent() != null){
                        ((ViewGroup)view.getParent()).removeView(view);
                    }

                    try {
                        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity._NativeADluaFunc,"3:0:0:0");
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity._NativeADluaFunc);
                            }
                        });
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    destoryNative();
                }
            });



            try {
                // A render failure is only printed; prepare below still runs on the view.
                mNativeAd.renderAdView(anyThinkNativeAdView, render);
            }catch (Exception e){
                e.printStackTrace();
            }

            anyThinkNativeAdView.setVisibility(View.VISIBLE);
            // Registers the renderer's click views and the layout params with the SDK.
            mNativeAd.prepare(anyThinkNativeAdView, render.getClickView(), containerLP);
        }

        // Pins the view to the bottom: y is screen height minus view height, e.g. 1334 - 550 = 784
        // for DW 750.
        anyThinkNativeAdView.setY(Cocos2dxRenderer.ScreenHeight - (int)(DW*11/15));
        anyThinkNativeAdView.setLayoutParams(containerLP);
        // Detached first, because Android throws when addContentView gets a view that already has
        // a parent.
        ViewGroup parent = (ViewGroup)anyThinkNativeAdView.getParent();
        if(parent != null){
            parent.removeView(anyThinkNativeAdView);
        }
        AppActivity.instance.addContentView(anyThinkNativeAdView,containerLP);

    }



    public void reLoadNative(String placeCode){
        // Starts as a preload; showNative sets bShow afterwards to turn it into a show.
        bShow=false;
        if(!placeCode.equals("")){
            this.placeCode = placeCode;
        }else{
            this.placeCode = "YOUR_NATIVE_RELOAD_PLACEMENT_ID";
        }

        if(anyThinkNativeAdView==null){
            anyThinkNativeAdView = new ATNativeAdView(AppActivity.instance);
        }

        // Each call builds a new ATNative and drops the reference to the previous one.
        atNatives = new ATNative(AppActivity.instance.getApplicationContext(), this.placeCode, new ATNativeNetworkListener() {

            @Override
            public void onNativeAdLoaded() {
                //原生广告加载完成
                System.out.println(TAG+" onNativeAdLoaded");

                // displayNative reads atNatives, so it must still be set.
                if(bShow && atNatives!=null){
                    displayNative(DW);
                }else {
                    try {
                        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                            @Override
                            public void run() {   //预加载结果，value : 0 加载成功 ,3 加载失败
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity.preNativeFunc,"0");
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity.preNativeFunc);
                            }
                        });
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                //原生广告加载失败
                System.out.println(TAG+" bShow, "+bShow+" onNativeAdLoadFail "+adError.printStackTrace());

                // While showing, the failure goes to the ad function as 3:0:0:0; otherwise the
                // preload function gets 3.
                if(bShow){
                    try {
                        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity._NativeADluaFunc,"3:0:0:0");
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity._NativeADluaFunc);
                            }
                        });
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }else{
                    try {
                        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                            @Override
                            public void run() {   //预加载结果，value : 0 加载成功 ,3 加载失败
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity.preNativeFunc,"3");
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity.preNativeFunc);
                            }
                        });
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                // Either way the ad and view are cleared, so the next showNative loads again.
                destoryNative();
            }
        });

        atNatives.makeAdRequest();
    }


    //关闭原生广告，回调lua value:bClick:0:0:0
    public void closeNative(int value){
        // Built before bClick is reset below; the queued code runs later.
        final String info = value+":"+bClick+":0:0:0";
        try {
            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                @Override
                public void run() {
                    //0:0:0:0:0
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity._CloseNative,info);
                    // Both the close and ad functions are released after this one call.
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity._CloseNative);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity._NativeADluaFunc);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Reset after info is built; with bShow false, a later load result counts as a preload.
        bClick = 0;
        bShow = false;
        destoryNative();
    }


    //关闭原生广告
    private void destoryNative(){
        // Clears the ad and loader so showNative must reload; the view object itself stays for
        // reuse.
        if (mNativeAd != null) {
            mNativeAd.destory();
        }
        mNativeAd = null;
        atNatives = null;

        if(anyThinkNativeAdView != null) {
            anyThinkNativeAdView.removeAllViews();
            ViewGroup parent = (ViewGroup)anyThinkNativeAdView.getParent();
            if(parent != null){
                parent.removeView(anyThinkNativeAdView);
            }
        }
    }

}
