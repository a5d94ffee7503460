/*
 * Keeps static state that the game shell shares: the Context from setContext, the location text
 * and the update file names. getApplicationVersion reads versionName through that Context.
 */
package com.brivotor.conch;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

public class JNIFunc {
    public static final String VERSION_NAME = "version";
    public static final String LIB_NAME = "libconch.so";
    public static final String NEW_LIB_NAME = "libconch.so.new";
    public static Context mContext = null;
    public static String mLocation = "";

    public static void setContext(Context context)       {
        mContext = context;
    }

    public static String getApplicationVersion()       {
        try {
            // Needs setContext first, because with mContext still null this throws
            // NullPointerException.
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
