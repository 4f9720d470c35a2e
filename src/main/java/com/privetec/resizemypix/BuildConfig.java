package com.privetec.resizemypix;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
