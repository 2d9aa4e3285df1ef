/*
 * Constant permission names for the app: one for JPush messages and one for a custom broadcast.
 */
package com.lanvatia.teacher.primaryschool;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.lanvatia.teacher.primaryschool.permission.JPUSH_MESSAGE";
    public static final String broadcast="com.lanvatia.teacher.primaryschool.custom.broadcast";
  }
}
