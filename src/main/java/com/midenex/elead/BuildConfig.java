package com.midenex.elead;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.midenex.elead.heritagevwofwestatlanta";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "HeritageVWOfWestAtlanta";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
