/*
 * Stand-in for the Cocos2d-x engine's renderer: only the screen height that the ads read.
 */
package org.cocos2dx.lib;

public class Cocos2dxRenderer {

    /** The GL view's height in pixels, set when the view is made. */
    public static int ScreenHeight;
}
