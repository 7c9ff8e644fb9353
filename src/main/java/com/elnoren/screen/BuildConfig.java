package com.elnoren.screen;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
