/*
 * Drives PlatformUCGameFunc's static calls and ConchUC's key and lifecycle handling. Each effect
 * is checked through the lines UCGameSDK logs under its own tag, or through Android shadows. Calls
 * that post work are followed by idle().
 */
package com.brivotor.conch.uc;

import static com.brivotor.conch.uc.StartTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import cn.uc.gamesdk.UCGameSDK;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class PlatformCallsTest {
    /**
     * The controller is kept so that destroyRemovesTheFloatButton can drive onDestroy. Every test
     * builds its own activity.
     */
    private final ActivityController<ConchUC> controller = Robolectric.buildActivity(ConchUC.class).setup();
    private final ConchUC activity = controller.get();

    /**
     * Runs the main-looper work that falls due within the next 100 ms.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void logoutEndsTheSession() {
        // Logout needs a session, so the login here first sets the sid that logout must clear to
        // null.
        PlatformUCGameFunc.showPlatformLoginView();
        idle();
        PlatformUCGameFunc.showPlatformLoginOutView();
        idle();
        assertTrue(logged("UCGameSDK", "logout "));
        assertNull(UCGameSDK.defaultSDK().getSid());
    }

    @Test
    public void rechargeAsksUcToPayAndStaysUnpaid() {
        // The order JSON maps onto the payment. customInfo is playerId@zoneId (p7@z2), and roleId
        // is the playerId. Price 6.5 becomes the amount, grade 12 is passed as text, serverId
        // stays 0 and continuous pay is on.
        PlatformUCGameFunc.showPlatformRechargeView("{\"playerId\":\"p7\",\"zoneId\":\"z2\",\"roleName\":\"Hero\","
                + "\"price\":6.5,\"grade\":12,\"cpOrder\":\"ord-1\"}");
        idle();
        // UCGameSDK always answers UNPAID, so this only checks what was asked for.
        assertTrue(logged("UCGameSDK", "pay customInfo=p7@z2 serverId=0 roleId=p7 roleName=Hero amount=6.5 grade=12 "
                + "cpOrder=ord-1 continuous=true answer " + UCGameSDK.UNPAID));
    }

    @Test
    public void userCentreRoleDataExitAndNickname() {
        PlatformUCGameFunc.showPlatformCenterView();
        assertTrue(logged("UCGameSDK", "enterUserCenter"));

        // Text that is not JSON never reaches UC. Valid JSON is sent with type loginGameRole.
        PlatformUCGameFunc.submitExtendData("not json");
        assertFalse(logged("UCGameSDK", "submitExtendData"));
        PlatformUCGameFunc.submitExtendData("{\"roleId\":\"p7\"}");
        assertTrue(logged("UCGameSDK", "submitExtendData loginGameRole {\"roleId\":\"p7\"}"));

        // Exit removes the float button and then calls the no-argument exitSDK.
        PlatformUCGameFunc.dealPlatformExitGame();
        idle();
        assertTrue(logged("UCGameSDK", "destoryFloatButton"));
        assertTrue(logged("UCGameSDK", "exitSDK"));

        assertEquals("游客帐号", PlatformUCGameFunc.getNikename());
    }

    @Test
    public void linksOpenAViewIntent() {
        // The link opens through an ACTION_VIEW intent on the URL exactly as given.
        PlatformUCGameFunc.dealPlatformEvaluation("http://example.com/rate");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://example.com/rate"), intent.getData());
    }

    @Test
    public void backKeyExitsThroughUc() {
        // In ConchUC, Back goes to UC's exit instead of the shell's own dialog. exitSDK answers
        // -702 at once, and the test expects the float button to be removed and the process
        // killed.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(logged("UCGameSDK", "destoryFloatButton"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void volumeKeysChangeTheMusicVolume() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Starting from 5, volume up must give 6 and volume down 5 again: one step on the music
        // stream.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void destroyRemovesTheFloatButton() {
        // onDestroy must remove UC's float button.
        controller.destroy();
        assertTrue(logged("UCGameSDK", "destoryFloatButton"));
    }
}
