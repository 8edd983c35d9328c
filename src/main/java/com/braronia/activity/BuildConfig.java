package com.braronia.activity;

/** Automatically generated class. Should not be modified by hand. */
public final class BuildConfig {
    public final static boolean DEBUG = true;
}
