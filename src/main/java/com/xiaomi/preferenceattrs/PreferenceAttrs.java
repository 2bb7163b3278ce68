package com.xiaomi.preferenceattrs;

public final class PreferenceAttrs
{
  /**
   * Index constants below select entries of this array, which holds two attribute ids in fixed
   * order.
   */
  public static final int[] MiPreference;
  public static final int MiPreference_dividerBottom = 1;
  public static final int MiPreference_dividerTop = 0;

  static
  {
    int[] arrayOfInt = new int[2];
    arrayOfInt[0] = 2130771968;
    arrayOfInt[1] = 2130771969;
    MiPreference = arrayOfInt;
  }
}
