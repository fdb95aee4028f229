package com.aldefen.toolbox;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
