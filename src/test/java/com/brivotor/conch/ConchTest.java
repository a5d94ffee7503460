/*
 * Checks the launcher activities under Robolectric. A small screen is reported to the log server
 * and ends the process once its dialog is confirmed. A large screen passes with no report. Back
 * asks before quitting. A GPS location reaches JNIFunc.mLocation.
 */
package com.brivotor.conch;

import static com.brivotor.conch.uc.StartTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import com.brivotor.conch.uc.ConchUC;
import com.sun.net.httpserver.HttpServer;

import conchlog.ConchLogServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ConchTest {
    /**
     * Clicks a button on the newest AlertDialog and returns that dialog. If no dialog was shown,
     * it fails with NullPointerException.
     */
    private static AlertDialog clickLatestDialog(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Runs the work the click posted to the main looper, so the caller's assertions see its
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void smallScreenReportsTheDeviceAndEndsTheGame() throws Exception {
        // A run may point conch.log.url at a stand-in it started itself (see README).
        HttpServer server = null;
        // A local ConchLogServer starts on a free port (0) only when no URL was given. Only that
        // server and property are cleaned up below.
        if (System.getProperty("conch.log.url") == null) {
            server = ConchLogServer.start(0);
            System.setProperty("conch.log.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/ConchLog/l");
        }
        // A 300dp by 200dp screen is one that checkDevice rejects. The report below carries it as
        // resolution=300X200.
        RuntimeEnvironment.setQualifiers("w300dp-h200dp");
        try {
            assertFalse(Robolectric.buildActivity(ConchUC.class).setup().get().checkDevice());
        } finally {
            if (server != null) {
                server.stop(0);
                System.clearProperty("conch.log.url");
            }
        }
        // The server answers with "ConchLog got" plus the posted body. These checks therefore find
        // that answer logged under tag Conch, with svid 11 and the resolution.
        assertTrue(logged("Conch", "ConchLog got svid=11&device="));
        assertTrue(logged("Conch", "&resolution=300X200"));
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void largeScreenIsSupported() {
        assertTrue(Robolectric.buildActivity(ConchUC.class).setup().get().checkDevice());
        // A supported screen posts no report and shows no dialog, so getLatestAlertDialog stays
        // null.
        assertFalse(logged("Conch", "ConchLog got"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backKeyAsksBeforeQuitting() {
        Conch activity = Robolectric.buildActivity(Conch.class).setup().get();
        // A full Back press only opens the quit dialog, and the activity must not finish by
        // itself. The negative button then closes the dialog and leaves the process alive.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        assertFalse(clickLatestDialog(DialogInterface.BUTTON_NEGATIVE).isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // A direct onKeyDown is enough to raise the dialog again. This time its positive button
        // kills the process.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void gpsFixIsKeptForTheGame() {
        Conch activity = Robolectric.buildActivity(ConchUC.class).setup().get();
        activity.checkLocation();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.5);
        fix.setLongitude(120.25);
        // The location goes to the listeners that checkLocation registered. Idling delivers it,
        // and it is stored as "latitude,longitude" text.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("31.5,120.25", JNIFunc.mLocation);
    }
}
