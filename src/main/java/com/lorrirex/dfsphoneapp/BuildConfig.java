package com.lorrirex.dfsphoneapp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
