package com.brisaren.isport.view.realtimeheartrate;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
