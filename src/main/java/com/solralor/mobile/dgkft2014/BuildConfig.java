package com.solralor.mobile.dgkft2014;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
