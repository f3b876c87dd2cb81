// Stand-in for the Cocos2d-x engine's helper: there is no render thread here, so runOnGLThread runs
// the runnable at once.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    /**
     * Cocos2d-x passes this to the activity's render thread instead of running it here.
     */
    public static void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
