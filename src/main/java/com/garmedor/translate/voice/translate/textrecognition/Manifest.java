/*
 * Holds the app's custom C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.garmedor.translate.voice.translate.textrecognition;

public final class Manifest
{
  public static final class permission
  {
    public static final String C2D_MESSAGE = "com.garmedor.translate.voice.translate.textrecognition.permission.C2D_MESSAGE";
  }
}
