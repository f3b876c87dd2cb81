// Stand-in for the Cocos2d-x engine's script bridge: no script engine is behind it. evalString logs
// the script that it is given under this class's name, so that what script would run can be read.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    /**
     * In Cocos2d-x this is a native call into the script engine that returns an int; this one
     * returns nothing.
     */
    public static void evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", value);
    }
}
