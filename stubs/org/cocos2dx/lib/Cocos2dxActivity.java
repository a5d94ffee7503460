// Stand-in for cocos2d-x's Java side: a plain Activity with no renderer; runOnGLThread runs the
// runnable at once, as the game's thread would run it.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
