/*
 * Stand-in for the TopOn (AnyThink) ad SDK: a rewarded video. click, watchToEnd (which earns the
 * reward), close and failPlay are what a person, or the video, does with the shown ad; the start
 * and the tests call them in its place.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAd;

import java.util.Map;

public class ATRewardVideoAd extends StandInAd {

    private ATRewardVideoListener listener;
    private Map<String, Object> localExtra;

    public ATRewardVideoAd(Context context, String placementId) {
        super(placementId);
    }

    /**
     * Stored but never read here; the SDK passes it on with the request, such as a user id for
     * reward checks.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity, String scenario) {
        if (takeReadyAd()) {
            listener.onRewardedVideoAdPlayStart(info());
        }
    }

    public void click() {
        listener.onRewardedVideoAdPlayClicked(info());
    }

    public void watchToEnd() {
        listener.onRewardedVideoAdPlayEnd(info());
        listener.onReward(info());
    }

    public void close() {
        listener.onRewardedVideoAdClosed(info());
    }

    public void failPlay() {
        listener.onRewardedVideoAdPlayFailed(new AdError("video failed to play"), info());
    }

    @Override
    protected void onLoaded() {
        listener.onRewardedVideoAdLoaded();
    }

    @Override
    protected void onLoadFailed(AdError error) {
        listener.onRewardedVideoAdFailed(error);
    }
}
