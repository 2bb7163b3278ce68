/*
 * Marks the cached click chart stale on every click-count change and ignores the amount.
 */
package com.xiaomi.miclick.util;

import com.xiaomi.miclick.user.UserConfiguration.ClickCountChangeListener;

class ClickCountObserver implements ClickCountChangeListener {
    @Override
    public void onClickCountChangeListener(long amount) {
        ImageUtils.chartDirty = true;
    }
}
