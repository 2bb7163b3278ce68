/*
 * Stand-in for the phone maker's framework check box preference (android.preference.MiCheckboxPreference),
 * which only that maker's phones carry and no registry serves: a plain CheckBoxPreference.
 * xml/setting_silent_mode names it by its bare tag; the preference inflater looks bare tags up in
 * android.preference.
 */
package android.preference;

import android.content.Context;
import android.util.AttributeSet;

public class MiCheckboxPreference extends CheckBoxPreference {

    public MiCheckboxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
