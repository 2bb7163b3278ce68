/*
 * Phone number dialog for the call action. createPanel inflates a picker view and puts a click
 * listener on its contact icon. onResult fills the number field from the returned contact.
 * onDialogClick stores the trimmed field text as the action's only param. getType returns 2.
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

class TelPickerDialog implements ActionDescriptor {
    /**
     * Set by createPanel, and onResult reaches the number field through it, so createPanel must
     * run before onResult.
     */
    View pickerView;
    final CallAction callAction;

    TelPickerDialog(CallAction action) {
        callAction = action;
    }

    @Override
    public Object createPanel(Activity activity) {
        LayoutInflater inflater = (LayoutInflater)
                callAction.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pickerView = inflater.inflate(R.layout.tel_picker, null, false);
        pickerView.findViewById(R.id.contact_icon).setOnClickListener(new ContactIconClickListener(this, activity));
        return pickerView;
    }

    @Override
    public String getName() {
        return callAction.getContext().getString(R.string.action_phone);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void onDialogClick(DialogInterface dialog, int which) {
        // The dialog must be a DialogContainer whose content view holds phone_number; any other
        // dialog type fails this cast.
        EditText phoneNum = (EditText) ((DialogContainer) dialog).getContentView()
                .findViewById(R.id.phone_number);
        // trim strips whitespace only at the ends, so inner spaces typed by hand stay in the
        // param.
        callAction.setParams(new String[]{phoneNum.getText().toString().trim()});
    }

    @Override
    public void onResult(int requestId, int resultCode, Intent data) {
        String phoneNum = AppUtils.getPhoneNumberFromIntent(callAction.getContext(), data);
        if (phoneNum != null) {
            // Removes plain spaces only, so "555 0100" becomes "5550100". Dashes and other
            // separators stay in the number.
            phoneNum = phoneNum.replace(" ", "");
            EditText editText = (EditText) pickerView.findViewById(R.id.phone_number);
            editText.setText(phoneNum);
        }
    }
}
