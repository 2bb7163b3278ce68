package com.miui.barcodescanner.activity;

import java.util.regex.Pattern;

/**
 * Sorts a decoded text into the type codes ResultDisplayActivity and ResultParser read: 0 URL,
 * 1 vCard, 2 MECARD contact, 3 plain text.
 */
class ResultTypeDetector {

  private static final Pattern URL_PATTERN = Pattern.compile("(?i)(https?://|www\\.)\\S+");

  static int detectType(String text) {
    String trimmed = text.trim();
    if (URL_PATTERN.matcher(trimmed).matches()) {
      return 0;
    }
    if (trimmed.startsWith("BEGIN:VCARD")) {
      return 1;
    }
    if (trimmed.startsWith("MECARD:")) {
      return 2;
    }
    return 3;
  }
}
