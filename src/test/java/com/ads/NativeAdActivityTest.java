/*
 * Checks the native ad wrapper. It covers preload results, the size and bottom placement of a
 * preloaded ad, the reports and handle releases for a close from Lua, the start and end of a video
 * ad, the ad's own close button, failed loads, and the renderer reusing its root view.
 */
package com.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.StandInNetwork;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.cocos2dx.lua.AppActivity;
import org.junit.Test;

public class NativeAdActivityTest extends LaunchedGame {

    @Test
    public void preloadReportsLoadedOrFailed() {
        AppActivity.reLoadNative("native-a", 61);
        runLooper();
        StandInNetwork.noFill = true;
        AppActivity.reLoadNative("native-a", 62);
        runLooper();
        // For native ads no fill is reported as "3", not the "2" used by the other formats.
        assertEquals(List.of(call(61, "0"), call(62, "3")), lua());
    }

    @Test
    public void preloadedAdShowsAtTheBottomAndLuaClosesIt() {
        AppActivity.reLoadNative("native-b", 63);
        runLooper();
        AppActivity.showNative("native-b", 720f, 64, 65);
        ATNativeAdView view = AppActivity.nativeAds.anyThinkNativeAdView;
        assertSame(app.findViewById(android.R.id.content), view.getParent());
        assertEquals(720, view.getLayoutParams().width);
        // A width of 720 is expected to give a height of 528, with the bottom edge on the
        // renderer's screen height.
        assertEquals(528, view.getLayoutParams().height);
        assertEquals(Cocos2dxRenderer.ScreenHeight - 528, view.getY(), 0);

        AppActivity.nativeAds.mNativeAd.click();
        AppActivity.closeNative(0, 65);
        runLooper();
        // The close from Lua reports to its own handle with status 0, click flag 1, then zeros.
        assertEquals(List.of(call(63, "0"), call(65, "0:1:0:0:0")), lua());
        // Release order: the preload handle after its report, then the close handle, then the show
        // handle, which never received a call.
        assertEquals(List.of(63, 65, 64), Cocos2dxLuaJavaBridge.released);
        assertNull(view.getParent());
    }

    @Test
    public void videoAdLoadedOnShowReportsItsStartAndEnd() {
        // A video ad reports to the show handle when it starts and to the close handle when it
        // ends.
        StandInNetwork.videoAds = true;
        AppActivity.showNative("native-c", 600f, 66, 67);
        runLooper();
        AppActivity.nativeAds.mNativeAd.endVideo();
        runLooper();
        assertEquals(List.of(call(66, "0:0:0:0:0"), call(67, "0:0:0:0:0")), lua());
        assertEquals(List.of(67, 66), Cocos2dxLuaJavaBridge.released);
    }

    @Test
    public void closeButtonReportsAndRemovesTheAd() {
        AppActivity.showNative("native-d", 600f, 68, 69);
        runLooper();
        ATNativeAdView view = AppActivity.nativeAds.anyThinkNativeAdView;
        AppActivity.nativeAds.mNativeAd.pressClose();
        runLooper();
        // The ad's own close button reports status 3 with four fields to the show handle and
        // detaches the view.
        assertEquals(List.of(call(68, "3:0:0:0")), lua());
        assertNull(view.getParent());
    }

    @Test
    public void rendererClearsItsRootBeforeTheNextAd() {
        NativeDemoRender render = new NativeDemoRender(app);
        View root = render.createView(app, 0);
        render.renderAdView(root, new CustomNativeAd(app, "native-f", false));
        render.renderAdView(render.createView(app, 0), new CustomNativeAd(app, "native-g", false));
        // Rendering a second ad leaves one child, so the renderer empties its root before adding
        // the new content.
        assertEquals(1, ((ViewGroup) root).getChildCount());
    }

    @Test
    public void failedLoadWhileShowingReportsToTheShowHandle() {
        StandInNetwork.noFill = true;
        AppActivity.showNative("native-e", 600f, 70, 71);
        runLooper();
        // A failed load during a show reports the same "3:0:0:0" shape as the close button.
        assertEquals(List.of(call(70, "3:0:0:0")), lua());
    }
}
