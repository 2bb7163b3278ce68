package android.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The check box preference that xml/setting_silent_mode names by its bare tag; the preference
 * inflater looks bare tags up in android.preference.
 */
public class MiCheckboxPreference extends CheckBoxPreference {

    public MiCheckboxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
