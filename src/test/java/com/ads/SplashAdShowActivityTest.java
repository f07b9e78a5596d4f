/*
 * Checks the splash flow started by AppActivity.showSplashAd. The splash is locked to portrait and
 * shows an ad when the listed permissions are held. Otherwise it asks for them with request code
 * 1024, opens the app's settings and closes on any denial, and closes when no ad loads. Every
 * ending is checked the same way: the activity finishes, and only after Android destroys it does
 * Lua's handle 7 receive "0".
 */
package com.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.FrameLayout;

import app.selnevik.happyFarm.R;

import java.time.Duration;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class SplashAdShowActivityTest extends LaunchedGame {

    /**
     * The four permissions the splash expects, in the order it requests them.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private ActivityController<SplashAdShowActivity> splashFromLua(String placeId) {
        AppActivity.showSplashAd(placeId, 7);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(placeId, started.getStringExtra("postCode"));
        // The intent AppActivity started is launched as Android would launch it.
        return Robolectric.buildActivity(SplashAdShowActivity.class, started).setup();
    }

    /** Android destroys the finished splash; Lua hears of it then. */
    private void assertFinishedAndLuaTold(ActivityController<SplashAdShowActivity> splash) {
        assertTrue(splash.get().isFinishing());
        // The report to Lua follows destruction, so the controller must destroy the activity
        // before the looper idles.
        splash.destroy();
        runLooper();
        assertEquals(List.of(call(7, "0")), lua());
    }

    @Test
    public void grantedSplashShowsCountsDownAndDismissesItself() {
        shadowOf(app.getApplication()).grantPermissions(PERMISSIONS);
        ActivityController<SplashAdShowActivity> splash = splashFromLua("splash-a");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, splash.get().getRequestedOrientation());
        runLooper();
        FrameLayout container = splash.get().findViewById(R.id.splash_container);
        assertEquals(1, container.getChildCount());
        // With the ad attached, the splash waits instead of closing.
        assertFalse(splash.get().isFinishing());

        // Four seconds of main-looper time are enough for the countdown to finish the splash on
        // its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFinishedAndLuaTold(splash);
    }

    @Test
    public void lackingPermissionsAreAskedForThenTheAdLoads() {
        ActivityController<SplashAdShowActivity> splash = splashFromLua("splash-b");
        ShadowActivity.PermissionsRequest request = shadowOf(splash.get()).getLastRequestedPermission();
        assertEquals(1024, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);

        int[] granted = new int[PERMISSIONS.length];
        // A fresh int array is all PERMISSION_GRANTED, since that constant is 0, so every
        // permission counts as granted.
        splash.get().onRequestPermissionsResult(1024, PERMISSIONS, granted);
        runLooper();
        assertEquals(1, ((FrameLayout) splash.get().findViewById(R.id.splash_container)).getChildCount());
    }

    @Test
    public void aDenialOpensTheAppSettingsAndCloses() {
        ActivityController<SplashAdShowActivity> splash = splashFromLua("splash-c");
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // One denial among the results is enough to take the settings path.
        splash.get().onRequestPermissionsResult(1024, PERMISSIONS, results);

        Intent settings = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent points at this app's own package URI.
        assertEquals("package:app.selnevik.happyFarm", settings.getDataString());
        assertFinishedAndLuaTold(splash);
    }

    @Test
    public void noAdClosesTheSplash() {
        shadowOf(app.getApplication()).grantPermissions(PERMISSIONS);
        // An empty placement id fails to load, and the splash closes without showing an ad.
        ActivityController<SplashAdShowActivity> splash = splashFromLua("");
        runLooper();
        assertFinishedAndLuaTold(splash);
    }
}
