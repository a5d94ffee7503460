package com.dalbeza.leadin.uc;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
