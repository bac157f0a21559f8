package org.vv.signature;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "org.vv.QQSignature";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "appchina";
  public static final int VERSION_CODE = 111;
  public static final String VERSION_NAME = "3.11";
  public static final Boolean showAD = false;
  public static final String RELEASE_TIME = "2019-12-02 19:43:04";
  public static final int DELAY_HOURS = 24;
}
