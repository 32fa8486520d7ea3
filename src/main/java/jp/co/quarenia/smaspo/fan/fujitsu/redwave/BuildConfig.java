package jp.co.quarenia.smaspo.fan.fujitsu.redwave;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "jp.co.quarenia.smaspo.fan.fujitsu.redwave";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1010000;
  public static final String VERSION_NAME = "1.1.0";
  // Fields from build type: release
  public static final String AuthorizationURL = "https://auth.example/apps/baas-auth/";
}
