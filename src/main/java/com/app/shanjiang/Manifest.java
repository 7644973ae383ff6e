/*
 * Custom permission names as string constants, each prefixed by the app's package name.
 */
package com.app.shanjiang;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.app.shanjiang.permission.JPUSH_MESSAGE";
    public static final String RECEIVE_MSG = "com.app.shanjiang.permission.RECEIVE_MSG";
  }
}
