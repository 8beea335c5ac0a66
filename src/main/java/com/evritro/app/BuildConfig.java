package com.evritro.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evritro.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yingyongbao_market";
  public static final int VERSION_CODE = 20470612;
  public static final String VERSION_NAME = "2.5.0";
  public static final boolean DEBUG_DISABLED = false;
}
