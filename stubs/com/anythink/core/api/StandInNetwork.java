/*
 * Stand-in for the TopOn (AnyThink) ad SDK (an ad service is not rebuilt here): the plain ad
 * network behind the stand-in's classes. It fills every request, later on the main looper, but an
 * empty placement id, or any request while noFill is set, gets a load failure.
 */
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

public final class StandInNetwork {

    /** The network's firm id and price, as ATAdInfo reports them. */
    static final int FIRM_ID = 99;
    static final String PRICE = "1.25";

    /** Set by a test: every load then fails, as with an empty placement id. */
    public static boolean noFill;
    /** Set by a test: native ads then come as video ads, with a media view. */
    public static boolean videoAds;

    private StandInNetwork() {
    }

    /** Runs the network's answer later on the main looper, never inside the caller. */
    public static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** The failure a load of this placement gets, or null when it fills. */
    public static AdError loadError(String placementId) {
        if (placementId == null || placementId.isEmpty()) {
            return new AdError("placement id is empty");
        }
        return noFill ? new AdError("no fill for placement " + placementId) : null;
    }
}
