/*
 * Checks what starting ConchUC does: UC landscape, init with fixed ids, the platform class name,
 * the default library, the stored Context and screen-on. A failing init is tried ten times in all.
 */
package com.brivotor.conch.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import cn.uc.gamesdk.UCGameSDK;

import com.brivotor.conch.JNIFunc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * True if any line under the tag contains msg, so a prefix of a longer message also matches.
     */
    public static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(msg));
    }

    @Test
    public void launcherInitsUcAndHandsTheGameThePlatformClass() {
        ConchUC activity = Robolectric.buildActivity(ConchUC.class).setup().get();

        assertTrue(logged("UCGameSDK", "setOrientation LANDSCAPE"));
        assertTrue(logged("UCGameSDK", "initSDK cpId=12345 gameId=123456 serverId=0"));
        assertTrue(logged("game", "setPlatformClassName com/brivotor/conch/uc/PlatformUCGameFunc"));
        assertTrue(logged("Conch", "use default lib"));
        assertEquals(activity, JNIFunc.mContext);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void initFailureRetriesUpToTheLimit() {
        // initAnswer is static, so finally puts success back for later tests, even if setup
        // throws.
        UCGameSDK.initAnswer = -100;
        try {
            Robolectric.buildActivity(ConchUC.class).setup();
        } finally {
            UCGameSDK.initAnswer = 0;
        }
        // Ten initSDK lines in all, because the limit counts every try, the first one included.
        assertEquals(10, ShadowLog.getLogsForTag("UCGameSDK").stream().filter(l -> l.msg.startsWith("initSDK")).count());
    }
}
