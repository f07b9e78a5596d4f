/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here): it makes the
 * GL view and sets it as the content view, as the engine does.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    protected Cocos2dxGLSurfaceView mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
        // The engine's activity puts this view inside a FrameLayout first.
        setContentView(mGLSurfaceView);
    }
}
