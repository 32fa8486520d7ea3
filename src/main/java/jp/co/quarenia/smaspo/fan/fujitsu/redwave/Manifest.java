/*
 * Holds the custom permission name string that the app declares for itself.
 */
package jp.co.quarenia.smaspo.fan.fujitsu.redwave;

public final class Manifest { 
  public static final class permission {
    public static final String C2D_MESSAGE = "jp.co.quarenia.smaspo.fan.fujitsu.redwave.permission.C2D_MESSAGE";
  }
}
