/*
 * Checks the full-screen video wrapper. It covers a preload followed by a show and its close
 * report, a show without a preload, failures routed to the handle of the call that failed, and
 * that clearing makes the next load build a new ad.
 */
package com.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.anythink.core.api.StandInNetwork;
import com.anythink.interstitial.api.ATInterstitial;

import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;

public class FullVideoAdActivityTest extends LaunchedGame {

    @Test
    public void readyVideoShowsAndItsCloseReportsToLua() {
        AppActivity.preLoadFull("full-a", 31);
        // The load starts at once on the main thread, so the state is 1 until the looper delivers
        // the load.
        assertEquals(1, AppActivity.judgeFullLoading());
        runLooper();
        assertEquals(0, AppActivity.judgeFullLoading());

        AppActivity.showFull("full-a", 32);
        runLooper();
        assertEquals(2, AppActivity.judgeFullLoading());
        ATInterstitial ad = AppActivity.fullAds.mInterstitialAd;
        ad.click();
        ad.close();
        runLooper();
        assertEquals(List.of(call(31, "0"), call(32, "0:1:full-a:99:1.25")), lua());
    }

    @Test
    public void showWithoutAnAdLoadsThenShows() {
        AppActivity.showFull("full-b", 33);
        runLooper();
        AppActivity.fullAds.mInterstitialAd.close();
        runLooper();
        // A show without a preload reports only the close, to the show handle, with no separate
        // load report.
        assertEquals(List.of(call(33, "0:0:full-b:99:1.25")), lua());
    }

    @Test
    public void failuresReportToThePreloadOrTheShowHandle() {
        AppActivity.loadFull("", 34);
        runLooper();
        StandInNetwork.noFill = true;
        AppActivity.showFull("full-c", 35);
        runLooper();
        // The preload failure is the bare "2", while a failed load started by a show uses the
        // five-field shape with status 0.
        assertEquals(List.of(call(34, "2"), call(35, "0:0:0:0:0")), lua());
    }

    @Test
    public void clearMakesTheNextLoadBuildANewAd() {
        AppActivity.loadFull("full-d", 36);
        ATInterstitial first = AppActivity.fullAds.mInterstitialAd;
        AppActivity.clearFull();
        AppActivity.loadFull("full-d", 37);
        // Checked before the looper idles, so clearing an ad that is still loading also gives the
        // next load a new object.
        assertNotSame(first, AppActivity.fullAds.mInterstitialAd);
    }
}
