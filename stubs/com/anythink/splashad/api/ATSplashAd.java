/*
 * Stand-in for the TopOn (AnyThink) ad SDK: a splash ad. Made, it loads; loaded, it shows a plain
 * solid placeholder in its container, counts down a second at a time and dismisses itself.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInNetwork;

import java.util.Map;

public class ATSplashAd {

    private static final long COUNTDOWN_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ATSplashAdListener listener;
    private final ATAdInfo info;
    private long millisLeft = COUNTDOWN_MILLIS;

    /**
     * onAdClick is never called here, as the placeholder takes no taps, and requestInfo is
     * ignored; the SDK reports a tap on its splash through onAdClick.
     */
    public ATSplashAd(Activity activity, ViewGroup container, String placementId,
                      ATMediationRequestInfo requestInfo, ATSplashAdListener listener) {
        this.listener = listener;
        this.info = new ATAdInfo(placementId);
        handler.post(() -> {
            AdError error = StandInNetwork.loadError(placementId);
            if (error != null) {
                listener.onNoAdError(error);
                return;
            }
            listener.onAdLoaded();
            View ad = new View(activity);
            ad.setBackgroundColor(Color.rgb(76, 175, 80));
            container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdShow(info);
            tick();
        });
    }

    private void tick() {
        if (millisLeft <= 0) {
            listener.onAdDismiss(info);
            return;
        }
        listener.onAdTick(millisLeft);
        millisLeft -= 1000;
        handler.postDelayed(this::tick, 1000);
    }

    public void onDestory() {
        handler.removeCallbacksAndMessages(null);
    }

    public static void checkSplashDefaultConfigList(Context context, String placementId, Map<String, Object> localExtra) {
    }
}
