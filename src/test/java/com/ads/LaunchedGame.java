/*
 * Base for the Robolectric tests. Before each test it empties the bridge's record of Lua calls and
 * releases, turns the network and payment switches off, drops every cached ad wrapper, and creates
 * AppActivity so its static instance is set. Subclasses then call the bridge methods, idle the
 * main looper so queued work runs, and compare the recorded calls.
 */
package com.ads;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.anythink.core.api.StandInNetwork;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Launches AppActivity as the game starts, with the stand-ins reset; Lua's side is read back. */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchedGame {

    protected AppActivity app;

    @Before
    public void launch() {
        Cocos2dxLuaJavaBridge.calls.clear();
        Cocos2dxLuaJavaBridge.released.clear();
        StandInNetwork.noFill = false;
        StandInNetwork.videoAds = false;
        WXAPIFactory.paid = false;
        AppActivity.rewardAds = null;
        AppActivity.interalAds = null;
        AppActivity.fullAds = null;
        AppActivity.bannerAds = null;
        AppActivity.nativeAds = null;
        // setup() takes the activity through create, start and resume, and onCreate publishes
        // AppActivity.instance.
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    protected static void runLooper() {
        // Runs everything posted to the main looper, including the events queued for the GL thread
        // and the ad callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that the last startActivity asked for, launched by Android. */
    protected <T extends android.app.Activity> T launchStarted(android.app.Activity from, Class<T> type) {
        // Taking the next started intent consumes it, so each started activity can be fetched only
        // once.
        Intent started = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, started).setup().get();
    }

    protected static List<Map.Entry<Integer, String>> lua() {
        return Cocos2dxLuaJavaBridge.calls;
    }

    protected static Map.Entry<Integer, String> call(int luaFunc, String value) {
        return Map.entry(luaFunc, value);
    }
}
