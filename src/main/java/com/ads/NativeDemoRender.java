/*
 * Renders a native ad into one FrameLayout for the SDK. createView hands out that layout, detached
 * from any old parent, and renderAdView fills it and collects views for click handling. Express
 * (template) ads get only their media view at full size. Other ads get the media view, or a main
 * image loaded from a URL when there is none. An icon image joins the click list only when the ad
 * has no icon view. getClickView exposes the list, which each render clears first.
 */
package com.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lua.AppActivity;

public class NativeDemoRender implements ATNativeAdRenderer<CustomNativeAd> {

    /**
     * Context used to build the image views.
     */
    Context mContext;

     /**
      * Network type from the last createView call.
      */
     int mNetworkType;
     List<View> mClickView = new ArrayList<>();//广告
     /**
      * Built on the first createView and reused afterwards.
      */
     FrameLayout mDevelopView;//原生Rootview

    public NativeDemoRender(Context context) {
        mContext = context;
    }

    @Override
    public View createView(Context context, int networkType) {
        if(mDevelopView==null){
            mDevelopView = new FrameLayout(AppActivity.instance);
            System.out.println("topon NativeAdActivity : 创建View ");
        }
        System.out.println("topon NativeAdActivity : 不创建View ");

        mNetworkType = networkType;

        // Removed from its old parent so the SDK can attach it again without an already-has-parent
        // error.
        if (mDevelopView.getParent() != null) {
            ((ViewGroup)mDevelopView.getParent()).removeView(mDevelopView);
        }

        return mDevelopView;
    }

    @Override
    public void renderAdView(View view, CustomNativeAd customNativeAd) {
        // Clears the list and the layout so views from an earlier render do not remain.
        mClickView.clear();
        mDevelopView.removeAllViews();
        System.out.println("topon NativeAdActivity renderAdView");


        View mediaView = customNativeAd.getAdMediaView(mDevelopView, -1);

        // Express ads draw their own content, so only the media view is added and the click list
        // stays empty.
        if (customNativeAd.isNativeExpress()) {//模版广告
            if (mediaView.getParent() != null) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }

            mDevelopView.addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            return;
        }

        View iconView = customNativeAd.getAdIconView();
        ATNativeImageView imageView = new ATNativeImageView(mContext);
        // With no icon view, an image is built from the icon URL; it goes into the click list but
        // not into the layout.
        if(iconView == null) {
            imageView.setImage(customNativeAd.getIconImageUrl());
            mClickView.add(imageView);
        }

        if (mediaView != null) {//自定义视频或者大图
            if (mediaView.getParent() != null) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }

            mDevelopView.addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {//原生大图
            // No media view: a full-size main image from its URL fills the layout and takes
            // clicks.
            ATNativeImageView mainImageView = new ATNativeImageView(mContext);
            mainImageView.setImage(customNativeAd.getMainImageUrl());
            FrameLayout.LayoutParams logoLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mainImageView.setLayoutParams(logoLayoutParams);
            mDevelopView.addView(mainImageView, logoLayoutParams);

            mClickView.add(mainImageView);
        }
    }

    /**
     * Returns the live list, which the next renderAdView clears.
     */
    public List<View> getClickView() {
        return mClickView;
    }
}
