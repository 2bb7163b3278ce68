package com.xiaomi.miclick.util;

import android.view.View;
import android.widget.ListView;

/**
 * Implemented by the dialog handed to the listeners, so they can read back what the dialog shows:
 * the view given to setView and the list built from the items or adapter.
 */
public interface DialogContainer {

    View getContentView();

    ListView getListView();
}
