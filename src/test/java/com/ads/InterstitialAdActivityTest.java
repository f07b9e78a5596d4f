/*
 * Checks the interstitial wrapper through the bridge. It covers the loading states, an immediate
 * show of a preloaded ad, a load triggered by a show, failures reported to the handle of the
 * failing call, and that clearing drops the wrapper.
 */
package com.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import com.anythink.core.api.StandInNetwork;
import com.anythink.interstitial.api.ATInterstitial;

import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;

public class InterstitialAdActivityTest extends LaunchedGame {

    @Test
    public void preloadedAdShowsAtOnceAndItsCloseReportsToLua() {
        AppActivity.preLoadInteral("inter-a", 21);
        assertEquals(1, AppActivity.judgeInteralLoading());
        runLooper();
        assertEquals(0, AppActivity.judgeInteralLoading());

        AppActivity.showInteral("inter-a", 22);
        // A preloaded ad shows without waiting for the looper, so the state is 2 at once.
        assertEquals(2, AppActivity.judgeInteralLoading());
        ATInterstitial ad = AppActivity.interalAds.mInterstitialAd;
        ad.click();
        ad.close();
        runLooper();
        assertEquals(List.of(call(21, "0"), call(22, "0:1:inter-a:99:1.25")), lua());
    }

    @Test
    public void showWithoutAnAdLoadsThenShows() {
        AppActivity.showInteral("inter-b", 23);
        runLooper();
        AppActivity.interalAds.mInterstitialAd.close();
        runLooper();
        assertEquals(List.of(call(23, "0:0:inter-b:99:1.25")), lua());
    }

    @Test
    public void failuresReportToThePreloadOrTheShowHandle() {
        StandInNetwork.noFill = true;
        AppActivity.loadInteral("inter-c", 24);
        runLooper();
        AppActivity.showInteral("inter-c", 25);
        runLooper();
        assertEquals(List.of(call(24, "2"), call(25, "0:0:0:0:0")), lua());
        // A failed load leaves the state at 2, the same as after a show.
        assertEquals(2, AppActivity.judgeInteralLoading());
    }

    @Test
    public void clearMakesTheNextLoadBuildANewAd() {
        AppActivity.preLoadInteral("inter-d", 26);
        runLooper();
        ATInterstitial first = AppActivity.interalAds.mInterstitialAd;
        AppActivity.clearInteral();
        // Clearing drops the wrapper itself, and the next bridge call builds a new one through the
        // getter.
        assertNull(AppActivity.interalAds);
        AppActivity.loadInteral("inter-d", 27);
        assertNotSame(first, AppActivity.interalAds.mInterstitialAd);
    }
}
