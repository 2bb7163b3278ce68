package com.xiaomi.miclick.util;

import android.widget.ListView;

/**
 * Lets AlertParams' owner adjust the list view before its adapter and listeners are attached.
 */
public interface ListPrepareCallback {

    void onPrepareListView(ListView listView);
}
