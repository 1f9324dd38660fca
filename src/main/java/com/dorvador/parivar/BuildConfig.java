package com.dorvador.parivar;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.dorvador.parivar";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.9";
  public static final int VERSION_CODE = 10;
  public static final String SERVER_URL = System.getProperty("parivar.server.url", "http://app-server.example/Application/DorvaDorParivarAdmin/");
}
