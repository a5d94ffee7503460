/*
 * Checks the update step that runs at activity start. A pending libconch.so.new is always removed,
 * and libconch.so is kept only when the version file gives this package version with a newer code
 * version.
 */
package com.brivotor.conch;

import static com.brivotor.conch.uc.StartTest.logged;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivotor.conch.uc.ConchUC;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HotUpdateTest {
    private final File dir = RuntimeEnvironment.getApplication().getFilesDir();
    private final File lib = new File(dir, JNIFunc.LIB_NAME);
    private final File newLib = new File(dir, JNIFunc.NEW_LIB_NAME);

    // Downloads an update (a copy of the stand-in game library, and a partial one) with this version file, then starts.
    private void startWithVersion(String version) throws Exception {
        // The built game library plays the downloaded libconch.so, and a one-byte libconch.so.new
        // plays an unfinished download.
        Files.copy(Paths.get("target/native/libleadingame.so"), lib.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Files.write(newLib.toPath(), new byte[] {1});
        File versionFile = new File(dir, JNIFunc.VERSION_NAME);
        // Removes the version file left by an earlier loop pass, so a null version means no file
        // at all.
        versionFile.delete();
        if (version != null) {
            Files.write(versionFile.toPath(), version.getBytes());
        }
        // Clearing the log keeps an earlier start's lines from passing the checks.
        ShadowLog.clear();
        Robolectric.buildActivity(ConchUC.class).setup();
        assertFalse(newLib.exists());
    }

    @Test
    public void missingUnreadableOrStaleVersionDeletesTheUpdate() throws Exception {
        // The app is versionName 1.0: package version 1, code version 0.
        for (String version : new String[] {null, "not json", "[2, 5]", "[1, 0]"}) {
            startWithVersion(version);
            assertFalse(version, lib.exists());
            assertTrue(version, logged("Conch", "use default lib"));
        }
    }

    @Test
    public void newerCodeForThisPackageLoadsTheUpdatedLibrary() throws Exception {
        // [1, 1] has the same package version 1 and code 1, which is above 0.
        startWithVersion("[1, 1]");
        assertTrue(lib.exists());
        assertTrue(logged("Conch", "use update lib"));
    }
}
