// Stand-in for the Cocos2d-x engine's Cocos2dxHelper: with no GL thread, a Runnable meant for it runs
// at once on the calling thread.
package org.cocos2dx.lib;

public class Cocos2dxHelper {

    public static void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
