package com.xiaomi.miclick.core.action;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;

import com.xiaomi.miclick.core.ActionDescriptor;

/**
 * Opens the contact picker for a phone number. The picked contact comes back to the hosting
 * activity's onActivityResult, which hands it to the dialog provider's onResult.
 */
class ContactIconClickListener implements View.OnClickListener {
    final ActionDescriptor provider;
    final Activity activity;

    ContactIconClickListener(ActionDescriptor provider, Activity activity) {
        this.provider = provider;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, Phone.CONTENT_URI);
        activity.startActivityForResult(intent, 1);
    }
}
