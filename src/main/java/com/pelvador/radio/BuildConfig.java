package com.pelvador.radio;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.toppal.radio";
  public static final String FLAVOR = "CommercialOperation";
  public static final int VERSION_CODE = 2010600;
  public static final String VERSION_NAME = "2.1.6";
  public static final String BUILD_TYPE = "release";
}
