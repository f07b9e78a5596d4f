/*
 * Checks that the launcher intent opens AppActivity, that onCreate publishes the instance with the
 * GL view as the first content child, and that a bridge call reaches Lua only after the queued GL
 * event runs.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.ads.LaunchedGame;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;

public class AppActivityTest extends LaunchedGame {

    @Test
    public void launcherStartsTheGameWithItsGlViewAndBridge() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
        assertSame(app, AppActivity.instance);
        ViewGroup content = app.findViewById(android.R.id.content);
        assertSame(Cocos2dxGLSurfaceView.getInstance(), content.getChildAt(0));

        AppActivity.reLoadReward("reward-a", 1);
        assertTrue("Lua is called on the GL thread, not inside the bridge call", lua().isEmpty());
        runLooper();
        assertEquals(List.of(call(1, "0")), lua());
        // Each handle is released once, right after its single report.
        assertEquals(List.of(1), Cocos2dxLuaJavaBridge.released);
    }
}
