package com.talviren.marinesat;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
