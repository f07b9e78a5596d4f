/*
 * Stand-in for the TopOn (AnyThink) ad SDK: a native ad request. getNativeAd() gives the loaded
 * ad, null before.
 */
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInNetwork;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public class ATNative {

    private final Context context;
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private NativeAd nativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void makeAdRequest() {
        StandInNetwork.answer(() -> {
            AdError error = StandInNetwork.loadError(placementId);
            if (error != null) {
                listener.onNativeAdLoadFail(error);
                return;
            }
            nativeAd = new NativeAd(placementId, new CustomNativeAd(context, placementId, StandInNetwork.videoAds));
            listener.onNativeAdLoaded();
        });
    }

    /**
     * Returns the same ad on every call; the SDK's getNativeAd takes an ad out of its cache, so
     * another call gives another ad or null.
     */
    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
