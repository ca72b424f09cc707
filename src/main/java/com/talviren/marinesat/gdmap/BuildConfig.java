package com.talviren.marinesat.gdmap;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
