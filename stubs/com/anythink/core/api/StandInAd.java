/*
 * Stand-in for the TopOn (AnyThink) ad SDK: the load and status that its full-screen ads share.
 * A load answers later; the ad is then ready until it is shown, and a load of a ready ad answers
 * loaded again.
 */
package com.anythink.core.api;

public abstract class StandInAd {

    protected final String placementId;
    private boolean loading;
    private boolean ready;

    protected StandInAd(String placementId) {
        this.placementId = placementId;
    }

    public void load() {
        if (loading) {
            return;
        }
        loading = true;
        StandInNetwork.answer(() -> {
            loading = false;
            AdError error = StandInNetwork.loadError(placementId);
            if (error != null) {
                onLoadFailed(error);
            } else {
                ready = true;
                onLoaded();
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loading, ready);
    }

    /** True, and the ad no longer ready, when there was a ready ad to show. */
    protected boolean takeReadyAd() {
        boolean wasReady = ready;
        ready = false;
        return wasReady;
    }

    protected ATAdInfo info() {
        return new ATAdInfo(placementId);
    }

    protected abstract void onLoaded();

    protected abstract void onLoadFailed(AdError error);
}
