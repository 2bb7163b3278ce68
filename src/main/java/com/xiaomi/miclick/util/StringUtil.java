/*
 * String helpers: count wording, HH:MM:SS duration text, the all-zeros test that
 * DeviceUtils.getDeviceId uses, UTF-8 encoding and an uppercase MD5 hex digest.
 */
package com.xiaomi.miclick.util;

import android.content.Context;
import android.util.Xml;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtil {
    public static String getCountText(Context context, int count) {
        String text = null;
        // Counts above 10 become plain digits; 10 and below, including 0 and negatives, are looked
        // up as the string resource named "cn_" plus the count, such as "cn_3".
        if (count > 10) {
            text = count + "";
        } else {
            text = context.getResources().getString(ConstantReader.readStringId("cn_" + count));
        }
        return text;
    }

    public static String formatDuration(long start, long end) {
        // Input is in milliseconds and partial seconds are dropped: 3,725,400 ms gives 3725 s,
        // which is 62 min 5 s and then "01:02:05". Hours past 99 simply widen the field.
        long duration = (end - start) / 1000;
        long minute = duration / 60;
        long second = duration % 60;

        long hour = minute / 60;
        minute = minute % 60;

        String mins, secs, hours;

        if (second >= 10) {
            secs = second + "";
        } else {
            secs = "0" + second;
        }
        if (minute >= 10) {
            mins = minute + "";
        } else {
            mins = "0" + minute;
        }
        if (hour >= 10) {
            hours = hour + "";
        } else {
            hours = "0" + hour;
        }

        return String.format("%s:%s:%s", hours, mins, secs);
    }

    public static boolean isAllZeros(String res) {
        boolean result = true;

        for (int i = 0; i < res.length(); i++) {
            if (res.charAt(i) != '0') {
                result = false;
                break;
            }
        }

        return result;
    }

    public static byte[] toUtf8Bytes(String encodingString) {
        byte[] bytes;
        try {
            bytes = encodingString.getBytes(Xml.Encoding.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            // Every implementation must support UTF-8.
            bytes = encodingString.getBytes();
        }
        return bytes;
    }

    public static String md5Hex(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(toUtf8Bytes(s));

            // BigInteger(1, ...) reads the digest as a positive number, and %032X pads it to 32
            // uppercase hex digits so leading zeros are kept.
            s = String.format("%1$032X", new BigInteger(1, digest.digest()));
        } catch (NoSuchAlgorithmException nsae) {
        }

        // If MD5 is unavailable, the input is returned unchanged.
        return s;
    }
}
