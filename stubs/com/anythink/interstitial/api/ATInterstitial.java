/*
 * Stand-in for the TopOn (AnyThink) ad SDK: an interstitial. click, close and failVideo are what a
 * person, or the video, does with the shown ad; the start and the tests call them in its place.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAd;

public class ATInterstitial extends StandInAd {

    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return checkAdStatus().isReady();
    }

    /**
     * onInterstitialAdVideoStart and onInterstitialAdVideoEnd are never called here; the SDK calls
     * them while a video interstitial plays.
     */
    public void show(Activity activity, String scenario) {
        if (takeReadyAd()) {
            listener.onInterstitialAdShow(info());
        }
    }

    public void click() {
        listener.onInterstitialAdClicked(info());
    }

    public void close() {
        listener.onInterstitialAdClose(info());
    }

    public void failVideo() {
        listener.onInterstitialAdVideoError(new AdError("video failed to play"));
    }

    @Override
    protected void onLoaded() {
        listener.onInterstitialAdLoaded();
    }

    @Override
    protected void onLoadFailed(AdError error) {
        listener.onInterstitialAdLoadFail(error);
    }
}
