/*
 * Launches whatever activity the launcher intent names, as a real start would, then performs one
 * rewarded-video preload. Unlike the LaunchedGame tests it resets nothing and asserts nothing, and
 * only prints what was recorded.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Android, here Robolectric, launches the app's launcher activity, and the game's Lua
 * scripts preload a rewarded video through AppActivity's bridge. Prints what reaches Lua.
 * Run with: mvn -q test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException if the launcher activity is not an AppActivity.
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(AppActivity.class), launch).setup();
        System.out.println("Launched " + AppActivity.instance);
        AppActivity.reLoadReward("start-rewarded-video", 1);
        // Idling delivers the queued load result into the recorded Lua calls. Without it the
        // printed list would be empty.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Reached Lua: " + Cocos2dxLuaJavaBridge.calls);
    }
}
