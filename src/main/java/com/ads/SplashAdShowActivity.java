/*
 * Shows one splash ad for the unit id passed in the "postCode" extra, as a full-screen activity
 * that closes itself when the ad is done. onCreate sizes the container to the display. On Android
 * 6 and later it first checks four runtime permissions, creates the ad only when all are granted,
 * and otherwise sends the user to the app's settings page. The listener ends the activity on
 * no-fill or dismissal. onDestroy releases the ad and notifies Lua through
 * AppActivity.callSplashAdsLuaFunc, so Lua hears about every exit, including a permission refusal.
 */
package com.ads;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.selnevik.happyFarm.R;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lua.AppActivity;

public class SplashAdShowActivity extends FragmentActivity implements ATSplashAdListener {

    private String TAG = "topon SplashAdShowActivity";
    private String unitId;
    private FrameLayout container;
    ATSplashAd splashAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_ad_show);
        Intent intent = getIntent();
        // Unit id taken from the launching intent; it is null when the extra is absent and is
        // passed as is to the ad.
        unitId = intent.getStringExtra("postCode");
        container = this.findViewById(R.id.splash_container);
        ViewGroup.LayoutParams params = container.getLayoutParams();

        // All three branches size the container to the full display. They differ only in the
        // locked orientation, and an undefined orientation is treated as portrait.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            params.width = getResources().getDisplayMetrics().widthPixels;
            params.height = getResources().getDisplayMetrics().heightPixels;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            params.width = getResources().getDisplayMetrics().widthPixels;
            params.height = getResources().getDisplayMetrics().heightPixels;
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            params.width = getResources().getDisplayMetrics().widthPixels;
            params.height = getResources().getDisplayMetrics().heightPixels;
        }
        // Runtime permission checks exist only from Android 6 on; below that the ad is created at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            splashAd = new ATSplashAd(this, container, unitId, null, this);
            ATSplashAd.checkSplashDefaultConfigList(this, unitId, null);
        }
    }

    /**
     * Collects the permissions not yet granted. With none missing, the ad starts here; otherwise
     * they are requested under code 1024 and onRequestPermissionsResult continues the flow.
     */
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (lackedPermission.size() == 0) {
            splashAd = new ATSplashAd(this, container, unitId, null, this);
            ATSplashAd.checkSplashDefaultConfigList(this, unitId, null);
        } else {
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * An empty result array counts as all granted, since only an explicit denial returns false.
     */
    private boolean hasAllPermissionsGranted( int[] grantResults) {
        for ( int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult( int requestCode,  String[] permissions,  int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any other request code, or any single denial, opens the settings page and closes the
        // splash, which in turn runs onDestroy and the Lua callback.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            splashAd = new ATSplashAd(this, container, unitId, null, this);
            ATSplashAd.checkSplashDefaultConfigList(this, unitId, null);
        } else {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onAdLoaded() {
        System.out.println(TAG+"onAdLoaded---------");
    }

    @Override
    public void onNoAdError( AdError adError) {
        System.out.println(TAG+"onNoAdError---------:"+adError.printStackTrace());
        // There is no ad to show, so the splash is left at once.
        jumpToMainActivity();
    }

    @Override
    public void onAdShow(ATAdInfo adInfo) {
        System.out.println(TAG+"onAdShow:\n" + adInfo.toString());
    }

    @Override
    public void onAdClick( ATAdInfo adInfo) {
        System.out.println(TAG+"onAdClick:\n" + adInfo.toString());
    }

    @Override
    public void onAdDismiss(ATAdInfo adInfo) {
        System.out.println(TAG+"onAdDismiss:\n" + adInfo.toString());
        jumpToMainActivity();
    }

    @Override
    public void onAdTick(long tick) {
        System.out.println(TAG+"onAdTick---------："+tick);
    }

    boolean hasHandleJump = false;
    /**
     * Guarded so that no-fill and dismissal together call finish only once.
     */
    public void jumpToMainActivity() {
        if (!hasHandleJump) {
            hasHandleJump = true;
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println(TAG+" onDestroy");
        if (splashAd != null) {
            // Releases the ad. splashAd is null when the activity ended before the ad was created,
            // such as after a permission refusal.
            splashAd.onDestory();
        }
        splashAd = null;
        // Runs on every destroy, whether the ad showed, failed or permissions were refused.
        AppActivity.callSplashAdsLuaFunc();
    }

    private void skipViewSetting() {}
}
