// Stand-in for the Cocos2d-x engine's activity: the engine, its GL view and its render thread are not
// in this project. A plain Activity whose runOnGLThread runs the runnable at once.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    /**
     * Cocos2d-x queues this on its GL view's render thread instead of running it on the caller's
     * thread.
     */
    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
