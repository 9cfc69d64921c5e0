package com.jalvetix.elitepos_lite;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
