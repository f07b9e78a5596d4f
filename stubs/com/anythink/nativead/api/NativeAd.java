/*
 * Stand-in for the TopOn (AnyThink) ad SDK: a loaded native ad. prepare() makes the given views
 * report a click, adds the ad's close button and reports the impression (and, for a video ad, the
 * video's start). click, pressClose and endVideo are what a person, or the video, does with it;
 * the start and the tests call them in its place.
 */
package com.anythink.nativead.api;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandInNetwork;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.ArrayList;
import java.util.List;

public class NativeAd {

    private final ATAdInfo info;
    private final CustomNativeAd ad;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private ATNativeAdView adView;
    private final List<View> clickViews = new ArrayList<>();
    private View closeButton;
    private boolean destroyed;

    NativeAd(String placementId, CustomNativeAd ad) {
        this.info = new ATAdInfo(placementId);
        this.ad = ad;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        this.dislikeListener = listener;
    }

    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer<CustomNativeAd> renderer) {
        // networkType is always 0 here; the SDK passes the ad's network firm id, which ATAdInfo
        // here reports as 99.
        View drawn = renderer.createView(view.getContext(), 0);
        renderer.renderAdView(drawn, ad);
        view.removeAllViews();
        view.addView(drawn);
    }

    /**
     * layoutParams is ignored and the close button always goes to the top end; onAdVideoProgress
     * is never called, though the SDK reports a video ad's progress through it.
     */
    public void prepare(ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        adView = view;
        this.clickViews.clear();
        this.clickViews.addAll(clickViews);
        for (View clickView : clickViews) {
            clickView.setOnClickListener(v -> eventListener.onAdClicked(view, info));
        }
        TextView close = new TextView(view.getContext());
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setOnClickListener(v -> dislikeListener.onAdCloseButtonClick(view, info));
        view.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        closeButton = close;
        StandInNetwork.answer(() -> {
            if (destroyed) {
                return;
            }
            eventListener.onAdImpressed(view, info);
            if (ad.getAdMediaView() != null) {
                eventListener.onAdVideoStart(view);
            }
        });
    }

    /**
     * Only stops an impression still pending; the click listeners and close button stay on the
     * views, while the SDK's destory releases the ad.
     */
    public void destory() {
        destroyed = true;
    }

    public void click() {
        if (!clickViews.isEmpty()) {
            clickViews.get(0).performClick();
        }
    }

    public void pressClose() {
        closeButton.performClick();
    }

    public void endVideo() {
        eventListener.onAdVideoEnd(adView);
    }
}
