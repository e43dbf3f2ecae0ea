package com.ri.restoin;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ri.restoin";
  public static final String BUILD_TYPE = "releaseGooglePlay";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 5069;
  public static final String VERSION_NAME = "2.2.4";
  public static final boolean USE_CRASHLYTICS = true;
  public static final boolean PRODUCTION_URL = true;
}
