/*
 * Click listener that starts SettingToolbarActivity, using the owning MainActivity both as the
 * intent's context and to launch it.
 */
package com.xiaomi.miclick.activity;

import android.content.Intent;
import android.view.View;

class OpenToolbarSettingListener implements View.OnClickListener {
    final MainActivity owner;

    OpenToolbarSettingListener(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner, SettingToolbarActivity.class);
        owner.startActivity(intent);
    }
}
