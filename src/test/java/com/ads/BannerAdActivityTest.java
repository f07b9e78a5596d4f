/*
 * Checks the banner wrapper through AppActivity's bridge methods. It covers preload results,
 * placement at the bottom of the content view, a report on the banner's own close but none on
 * Lua's, and the close-info string built from the ad info.
 */
package com.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxRenderer;
import org.cocos2dx.lua.AppActivity;
import org.junit.Test;

public class BannerAdActivityTest extends LaunchedGame {

    @Test
    public void preloadReportsLoadedOrFailed() {
        AppActivity.preLoadBanner("banner-a", 11);
        runLooper();
        AppActivity.preLoadBanner("", 12);
        runLooper();
        // An empty placement id makes the load fail, which is reported as "2".
        assertEquals(List.of(call(11, "0"), call(12, "2")), lua());
    }

    @Test
    public void shownBannerSitsAtTheBottomAndItsCloseReportsToLua() {
        int width = app.getResources().getDisplayMetrics().widthPixels;
        AppActivity.showBanner("banner-a", width, 13);
        runLooper();
        BannerAdActivity banner = AppActivity.bannerAds;
        assertSame(banner.frameLayout, banner.mBannerView.getParent());
        assertTrue(banner.mBannerView.isAttachedToWindow());
        // The expected height for a banner as wide as the screen, for example 1080 gives 168 after
        // truncation.
        int height = (int) (width / 6.4);
        assertEquals(width, banner.frameLayout.getLayoutParams().width);
        assertEquals(height, banner.frameLayout.getLayoutParams().height);
        assertEquals(Cocos2dxRenderer.ScreenHeight - height, banner.frameLayout.getY(), 0);

        banner.mBannerView.click();
        banner.mBannerView.close();
        runLooper();
        // The fields are the status, the click flag (1 because of the click above), the placement
        // id, then two values taken from the ad info.
        assertEquals(List.of(call(13, "0:1:banner-a:99:1.25")), lua());
        assertNull(banner.mBannerView);
        assertEquals(0, banner.frameLayout.getChildCount());
    }

    @Test
    public void bannerShowsAgainAfterLuaClosesIt() {
        AppActivity.showBanner("banner-a", 640, 14);
        runLooper();
        AppActivity.closeBanner();
        runLooper();
        BannerAdActivity banner = AppActivity.bannerAds;
        assertEquals(0, banner.frameLayout.getChildCount());
        assertTrue("Lua's own close reports nothing", lua().isEmpty());

        AppActivity.showBanner("banner-b", 640, 15);
        runLooper();
        assertSame(banner.frameLayout, banner.mBannerView.getParent());
        // The same frame is attached to the content view again for the next banner.
        assertSame(app.findViewById(android.R.id.content), banner.frameLayout.getParent());
    }

    @Test
    public void failedLoadWhileShowingReportsToTheShowHandle() {
        AppActivity.showBanner("", 640, 16);
        runLooper();
        // A load that fails during a show reports status 2 with every other field zero.
        assertEquals(List.of(call(16, "2:0:0:0:0")), lua());
    }

    @Test
    public void closeInfoFallsBackWhenTheAdInfoLacksKeys() {
        BannerAdActivity banner = new BannerAdActivity();
        assertEquals("0:0:p::", banner.callInfo(0, "{\"network_placement_id\":\"p\"}"));
        // Missing keys leave their fields empty, while empty info gives zeros for every field
        // after the status and click flag.
        assertEquals("2:0:0:0:0", banner.callInfo(2, ""));
    }
}
