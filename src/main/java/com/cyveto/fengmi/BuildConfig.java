package com.cyveto.fengmi;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cyveto.fengmi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qihu";
  public static final int VERSION_CODE = 822;
  public static final String VERSION_NAME = "2.2.3";
  public static final boolean IS_TEST_BUILD = false;
  public static final boolean IS_STAGING = false;
}
