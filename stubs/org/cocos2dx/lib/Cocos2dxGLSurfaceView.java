/*
 * Stand-in for the Cocos2d-x engine's GL view (no renderer runs here): a plain dark view, and
 * queueEvent runs its Runnable later and in order on the main looper, as the GL thread would.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {

    private static Cocos2dxGLSurfaceView mCocos2dxGLSurfaceView;
    private final Handler glThread = new Handler(Looper.getMainLooper());

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(20, 40, 20));
        Cocos2dxRenderer.ScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
        mCocos2dxGLSurfaceView = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return mCocos2dxGLSurfaceView;
    }

    public void queueEvent(Runnable runnable) {
        glThread.post(runnable);
    }
}
