/*
 * Touch listener that reports every touch event as handled, so touches on its view go no further.
 */
package com.xiaomi.miclick.activity;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final MainActivity owner;

    ConsumeTouchListener(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
