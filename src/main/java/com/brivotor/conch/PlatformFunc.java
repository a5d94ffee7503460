/*
 * Declares native calls that hand the game the platform class name and each login outcome:
 * success, logout or failure.
 */
package com.brivotor.conch;

// The bridge into the game's native code (libleadingame.so).
public class PlatformFunc {
    public static native void setPlatformClassName(String className);

    public static native void onPlatformLoginSuccess(String userInfo, String extra);

    public static native void onPlatformLoginOut();

    public static native void onPlatformLoginFailed();
}
