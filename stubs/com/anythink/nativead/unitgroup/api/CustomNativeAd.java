/*
 * Stand-in for the TopOn (AnyThink) ad SDK: a native ad's material. A self-rendered ad has icon
 * and main image URLs; a video ad has a media view, a plain solid placeholder.
 */
package com.anythink.nativead.unitgroup.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class CustomNativeAd {

    private final String placementId;
    private final View mediaView;

    public CustomNativeAd(Context context, String placementId, boolean video) {
        this.placementId = placementId;
        if (video) {
            mediaView = new View(context);
            mediaView.setBackgroundColor(Color.rgb(156, 39, 176));
        } else {
            mediaView = null;
        }
    }

    public View getAdMediaView(Object... args) {
        return mediaView;
    }

    /**
     * Always false, so every ad here is self-rendered; the SDK answers true for template ads the
     * network draws.
     */
    public boolean isNativeExpress() {
        return false;
    }

    public View getAdIconView() {
        return null;
    }

    public String getIconImageUrl() {
        return "https://localhost/native/" + placementId + "/icon.png";
    }

    public String getMainImageUrl() {
        return "https://localhost/native/" + placementId + "/main.png";
    }
}
