/*
 * Checks how ConchUC's loginListener reports UC results to the game. Code -600 means logout only
 * before a successful login, and other nonzero codes mean failure.
 */
package com.brivotor.conch.uc;

import static com.brivotor.conch.uc.StartTest.logged;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.uc.gamesdk.UCGameSDK;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Each test gets a fully set-up activity, and calls its loginListener directly.
     */
    private final ConchUC activity = Robolectric.buildActivity(ConchUC.class).setup().get();

    @Test
    public void successShowsFloatButtonAndHandsTheGameTheSession() {
        PlatformUCGameFunc.showPlatformLoginView();
        // Login runs through the main looper. Idling for 100 ms lets it and the float-button call
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // Each UC login makes a fresh random sid, so the expected message is built from it.
        String sid = UCGameSDK.defaultSDK().getSid();
        assertTrue(logged("UCGameSDK", "showFloatButton true"));
        assertTrue(logged("game", "onPlatformLoginSuccess {\"user\":\"" + sid + "\",\"password\":\"uc\"}"));
    }

    @Test
    public void exitBeforeLoginTellsTheGameLoginOut() {
        activity.loginListener.callback(-600, "exit");
        assertTrue(logged("game", "onPlatformLoginOut"));
    }

    @Test
    public void exitAfterLoginTellsTheGameNothing() {
        // Code 0 first marks the user logged in, so the -600 that follows sends the game nothing.
        activity.loginListener.callback(0, "ok");
        activity.loginListener.callback(-600, "exit");
        assertFalse(logged("game", "onPlatformLoginOut"));
    }

    @Test
    public void otherCodesTellTheGameLoginFailed() {
        activity.loginListener.callback(-10, "failed");
        assertTrue(logged("game", "onPlatformLoginFailed"));
        assertFalse(logged("game", "onPlatformLoginSuccess"));
    }
}
