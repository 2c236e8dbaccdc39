/*
 * Holds the app's custom permission name as a nested string constant.
 */
package com.elvorio.wsy;

public final class Manifest {
  public static final class permission {
    public static final String dazhongys = "getui.permission.GetuiService.com.elvorio.dazhongys";
  }
}
