/*
 * When the want_keepalive preference changes, restarts the service's alarm so that the new repeat
 * interval takes effect; stopAlarm runs first to unregister the old receiver.
 */
package com.xiaomi.miclick.service;

import android.content.SharedPreferences;

class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final MiClickService service;

    PreferenceChangeListener(MiClickService service) {
        this.service = service;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("want_keepalive".equals(key)) {
            service.stopAlarm();
            service.startAlarm();
        }
    }
}
