/*
 * Stand-in for the TopOn (AnyThink) ad SDK: a banner view. A loaded banner is a plain solid
 * placeholder, shown once it is on screen. click and close are what a person does with it; the
 * start and the tests call them in its place.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInNetwork;

public class ATBannerView extends FrameLayout {

    private String placementId;
    private ATBannerListener listener;
    private boolean loaded;
    private boolean shown;
    private boolean destroyed;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    /**
     * Never reloads by itself, so onBannerAutoRefreshed and onBannerAutoRefreshFail are never
     * called; the SDK's banner can refresh on a configured interval and reports each refresh
     * through them.
     */
    public void loadAd() {
        StandInNetwork.answer(() -> {
            if (destroyed) {
                return;
            }
            AdError error = StandInNetwork.loadError(placementId);
            if (error != null) {
                listener.onBannerFailed(error);
                return;
            }
            loaded = true;
            View ad = new View(getContext());
            ad.setBackgroundColor(Color.rgb(255, 193, 7));
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            listener.onBannerLoaded();
            showWhenOnScreen();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showWhenOnScreen();
    }

    private void showWhenOnScreen() {
        if (loaded && !shown && !destroyed && isAttachedToWindow()) {
            shown = true;
            listener.onBannerShow(new ATAdInfo(placementId));
        }
    }

    public void destroy() {
        destroyed = true;
    }

    public void click() {
        listener.onBannerClicked(new ATAdInfo(placementId));
    }

    public void close() {
        listener.onBannerClose(new ATAdInfo(placementId));
    }
}
