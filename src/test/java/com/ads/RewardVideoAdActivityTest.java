/*
 * Checks the rewarded video wrapper. It covers the loading states, the reward and click flags in
 * the close report and their reset between shows, a show while a load is pending, play failures
 * with and without ad info, and failures reported to the handle of the failing call.
 */
package com.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.anythink.core.api.StandInNetwork;
import com.anythink.rewardvideo.api.ATRewardVideoAd;

import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;

public class RewardVideoAdActivityTest extends LaunchedGame {

    @Test
    public void watchedVideoReportsRewardAndClickThenBothReset() {
        AppActivity.reLoadReward("reward-a", 41);
        assertEquals(1, AppActivity.judgmentRewardLoding());
        runLooper();
        // 1 while loading, 0 once the looper delivers the load.
        assertEquals(0, AppActivity.judgmentRewardLoding());

        AppActivity.showReward("reward-a", 42);
        ATRewardVideoAd ad = AppActivity.rewardAds.mRewardVideoAd;
        ad.click();
        ad.watchToEnd();
        ad.close();
        runLooper();

        AppActivity.showReward("reward-b", 43);
        runLooper();
        AppActivity.rewardAds.mRewardVideoAd.close();
        runLooper();
        // Status 0 comes only after watchToEnd. The next show without a full watch reports 2, and
        // its click flag is back to 0.
        assertEquals(List.of(call(41, "0"), call(42, "0:1:reward-a:99:1.25"), call(43, "2:0:reward-b:99:1.25")), lua());
    }

    @Test
    public void showWhileLoadingReportsNoReward() {
        AppActivity.loadReward("reward-c", 44);
        AppActivity.showReward("reward-c", 45);
        runLooper();
        // The show arrives while the ad is still loading, so it reports "2:0:0:0" at once, ahead
        // of the load's own "0".
        assertEquals(List.of(call(45, "2:0:0:0"), call(44, "0")), lua());
    }

    @Test
    public void playFailureReportsTheCloseShape() {
        AppActivity.reLoadReward("reward-d", 46);
        runLooper();
        AppActivity.showReward("reward-d", 47);
        AppActivity.rewardAds.mRewardVideoAd.click();
        AppActivity.rewardAds.mRewardVideoAd.failPlay();
        runLooper();
        // A play failure uses the close shape: status 2, the click flag, then the ad info.
        assertEquals(call(47, "2:1:reward-d:99:1.25"), lua().get(1));
    }

    @Test
    public void playFailureBeforeAnyAdInfoFallsBackToZeros() {
        AppActivity.reLoadReward("reward-e", 48);
        runLooper();
        AppActivity.showReward("reward-e", 49);
        // With no ad info kept, every field after the click flag falls back to zero.
        AppActivity.rewardAds.RewardInfo = null;
        AppActivity.rewardAds.mRewardVideoAd.failPlay();
        runLooper();
        assertEquals(call(49, "2:0:0:0:0"), lua().get(1));
    }

    @Test
    public void playFailureOfAShowThatLoadedLeavesNoPendingShowOrClick() {
        AppActivity.showReward("reward-h", 54);
        runLooper();
        AppActivity.rewardAds.mRewardVideoAd.click();
        AppActivity.rewardAds.mRewardVideoAd.failPlay();
        AppActivity.loadReward("reward-h", 55);
        runLooper();
        AppActivity.showReward("reward-h", 56);
        AppActivity.rewardAds.mRewardVideoAd.close();
        runLooper();
        // After the failed play, the later load does not show again into the old handle, and the
        // click flag is clear for the next show.
        assertEquals(List.of(call(54, "2:1:reward-h:99:1.25"), call(55, "0"), call(56, "2:0:reward-h:99:1.25")), lua());
    }

    @Test
    public void failuresReportToThePreloadOrTheShowHandle() {
        StandInNetwork.noFill = true;
        AppActivity.reLoadReward("reward-f", 50);
        runLooper();
        AppActivity.showReward("reward-f", 51);
        runLooper();
        assertEquals(List.of(call(50, "2"), call(51, "2:0:0:0")), lua());
        // After a failed load the state stays 2.
        assertEquals(2, AppActivity.judgmentRewardLoding());
    }

    @Test
    public void clearMakesTheNextLoadBuildANewAd() {
        AppActivity.loadReward("reward-g", 52);
        ATRewardVideoAd first = AppActivity.rewardAds.mRewardVideoAd;
        AppActivity.clearReward();
        AppActivity.loadReward("reward-g", 53);
        assertNotSame(first, AppActivity.rewardAds.mRewardVideoAd);
    }
}
