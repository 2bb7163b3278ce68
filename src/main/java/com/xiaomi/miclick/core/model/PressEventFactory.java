/*
 * Builds a PressEvent for a number of presses, pairing the count with its label string and the
 * current time. Counts 1 through 10 each have their own short_click string; any other count keeps
 * its real value but gets the one-press label. The MiClickApp instance must exist, because the
 * label is read from it.
 */
package com.xiaomi.miclick.core.model;

import com.xiaomi.miclick.application.MiClickApp;
import com.xiaomi.miclickbaidu.R;

public class PressEventFactory {
    public static PressEvent createPressEvent(int pressCount) {
        int resId;
        switch (pressCount) {
            case 2:
                resId = R.string.short_click_2;
                break;

            case 3:
                resId = R.string.short_click_3;
                break;

            case 4:
                resId = R.string.short_click_4;
                break;

            case 5:
                resId = R.string.short_click_5;
                break;

            case 6:
                resId = R.string.short_click_6;
                break;

            case 7:
                resId = R.string.short_click_7;
                break;

            case 8:
                resId = R.string.short_click_8;
                break;

            case 9:
                resId = R.string.short_click_9;
                break;

            case 10:
                resId = R.string.short_click_10;
                break;

            // 0, negative counts and counts above 10 fall through to here, so a count of 12 is
            // reported as 12 with the one-press text.
            case 1:
            default:
                resId = R.string.short_click_1;
                break;
        }

        return new PressEvent(pressCount,
                MiClickApp.getInstance().getString(resId),
                System.currentTimeMillis());
    }
}
