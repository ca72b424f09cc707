package com.talviren.httplib;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
