package cn.solreren.hidecall;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.solreren.cangcall";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "5.0.1";
  public static final int VERSION_CODE = 5010;
}
