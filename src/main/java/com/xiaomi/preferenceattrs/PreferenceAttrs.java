/*
 * Attribute id array for a preference style; the two constants give each attribute's index within
 * it.
 */
package com.xiaomi.preferenceattrs;

public final class PreferenceAttrs
{
  public static final int[] MiPreference;
  public static final int MiPreference_dividerBottom = 1;
  public static final int MiPreference_dividerTop = 0;

  static
  {
    MiPreference = new int[] { 2130771968, 2130771969 };
  }
}
