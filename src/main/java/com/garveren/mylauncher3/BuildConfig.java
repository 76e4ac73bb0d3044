package com.garveren.mylauncher3;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.garveren.Upadlauncher";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "H6_prosPad";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "1.0.1.0_android_for_H6_prosPad";
}
