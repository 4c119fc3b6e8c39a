package com.fenlanix.fruitcrazy;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
