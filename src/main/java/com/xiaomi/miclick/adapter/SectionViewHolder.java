/*
 * Holds the title view of a section header row, kept as its tag.
 */
package com.xiaomi.miclick.adapter;

import android.widget.TextView;

class SectionViewHolder {
    public TextView title;

    SectionViewHolder() {
    }
}
