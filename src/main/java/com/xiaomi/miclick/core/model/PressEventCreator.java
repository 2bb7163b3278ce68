package com.xiaomi.miclick.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a PressEvent passed between activities as an extra.
 */
class PressEventCreator implements Parcelable.Creator<PressEvent> {

    @Override
    public PressEvent createFromParcel(Parcel source) {
        return new PressEvent(source);
    }

    @Override
    public PressEvent[] newArray(int size) {
        return new PressEvent[size];
    }
}
