/*
 * Click listener that starts SilentSettingActivity, using the owning MainActivity both as the
 * intent's context and to launch it.
 */
package com.xiaomi.miclick.activity;

import android.content.Intent;
import android.view.View;

class OpenSilentSettingListener implements View.OnClickListener {
    final MainActivity owner;

    OpenSilentSettingListener(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner, SilentSettingActivity.class);
        owner.startActivity(intent);
    }
}
