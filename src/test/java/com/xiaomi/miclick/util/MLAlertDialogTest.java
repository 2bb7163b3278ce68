package com.xiaomi.miclick.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.miclickbaidu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * What MLAlertController lays out for the app's two kinds of dialog, and the order of a button click: the
 * listener gets (dialog, which), then the dialog closes.
 */
@RunWith(RobolectricTestRunner.class)
public class MLAlertDialogTest {

    @Test
    public void listDialogsShowOnlyWhatWasSetAndButtonsCloseAfterTheirListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                calls.add(which + (((MLAlertDialog) dialog).isShowing() ? " open" : " closed"));
            }
        };

        // The delete list: items only, no title, no buttons.
        MLAlertDialog plain = new AlertDialogBuilder(activity).setItems(new String[] {"a", "b"}, listener).show();
        assertEquals(View.GONE, plain.findViewById(R.id.topPanel).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.buttonPanel).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.customPanel).getVisibility());
        assertEquals(2, plain.getListView().getAdapter().getCount());
        assertSame(plain.findViewById(R.id.contentPanel), plain.getListView().getParent());

        // An action's dialog: title without icon, custom view, cancel and confirm.
        TextView panel = new TextView(activity);
        MLAlertDialog form = new AlertDialogBuilder(activity).setView(panel).setTitle("Call")
                .setNegativeButton(R.string.cancel, listener).setPositiveButton(R.string.confirm, listener).create();
        form.show();
        assertEquals("Call", ((TextView) form.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(View.GONE, form.findViewById(R.id.icon).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.contentPanel).getVisibility());
        assertSame(panel, form.getContentView());
        assertEquals(null, form.getListView());
        assertEquals(View.GONE, form.findViewById(R.id.button3).getVisibility());

        form.findViewById(R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(DialogInterface.BUTTON_NEGATIVE + " open"), calls);
        assertFalse(form.isShowing());
        assertTrue(plain.isShowing());
    }
}
