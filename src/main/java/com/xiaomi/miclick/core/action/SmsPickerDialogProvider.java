/*
 * Backs the dialog that sets up SMSAction. createPanel inflates a form with phone and message
 * fields plus a contact icon, whose listener lets the user pick a contact. The picked number comes
 * back through onResult, and onDialogClick copies the trimmed fields into the action. pickerView
 * is shared between createPanel and onResult, so createPanel must run first.
 */
package com.xiaomi.miclick.core.action;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.xiaomi.miclick.core.ActionDescriptor;
import com.xiaomi.miclick.util.AppUtils;
import com.xiaomi.miclick.util.DialogContainer;
import com.xiaomi.miclickbaidu.R;

class SmsPickerDialogProvider implements ActionDescriptor {

    /**
     * Holds the most recently inflated form and stays null until createPanel runs.
     */
    View pickerView;
    final SMSAction action;
    
    SmsPickerDialogProvider(SMSAction action) {
        this.action = action;
    }

    @Override
    public Object createPanel(Activity activity) {
        LayoutInflater li = (LayoutInflater) action.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent so that the dialog can attach the view itself.
        pickerView = li.inflate(R.layout.sms_picker, null, false);
        
        View icon = pickerView.findViewById(R.id.contact_icon);
        // The listener receives this provider and the activity, which lets the contact-pick result
        // come back to onResult here.
        icon.setOnClickListener(new ContactIconClickListener(this, activity));

        return pickerView;
    }

    @Override
    public String getName() {
        return action.getContext().getString(R.string.action_send_text_message);
    }

    @Override
    public int getType() {
        // Type 2 marks a form panel, as opposed to the list picker of OpenAppListenerFactory,
        // which returns 1.
        return 2;
    }

    @Override
    public void onDialogClick(DialogInterface dialog, int which) {
        DialogContainer dc = (DialogContainer) dialog;

        // Values are read from the dialog's content view rather than from pickerView.
        View v = dc.getContentView();
        EditText textEdit = (EditText) v.findViewById(R.id.sms_content);
        EditText phoneEdit = (EditText) v.findViewById(R.id.phone_number);

        String text = textEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();

        // Order matters because SMSAction reads params[0] as the recipient and params[1] as the
        // body; an empty field makes SMSAction fall back to the compose screen.
        action.setParams(new String[]{
           phone, text
        });
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent result) {
        // A null number leaves the phone field unchanged.
        String telPhone = AppUtils.getPhoneNumberFromIntent(action.getContext(), result);
        if (telPhone != null) {
            // Spaces are stripped, so "138 0000 0000" becomes "13800000000" before it fills the
            // phone field.
            String phoneNumber = telPhone.replace(" ", "");
            ((EditText) pickerView.findViewById(R.id.phone_number)).setText(phoneNumber);
        }
    }
}
