/*
 * Value type for a press carrying a code, a label and a time, passed through Parcels and ordered
 * by code. Identity rests on code alone: equals, hashCode and compareTo ignore label and time, so
 * two events with the same code are equal in sets and maps.
 */
package com.xiaomi.miclick.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PressEvent implements Parcelable, Comparable {
    public static Parcelable.Creator<PressEvent> CREATOR = new PressEventCreator();

    public int code;
    public String label;
    public long time;

    public PressEvent(int code) {
        this.code = code;
    }

    public PressEvent(int code, String label, long time) {
        this.code = code;
        this.label = label;
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PressEvent && code == ((PressEvent) o).code;
    }

    @Override
    public int hashCode() {
        return code;
    }

    @Override
    public String toString() {
        return String.format("(%s,%s)", code, label);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor: int, String, long.
        dest.writeInt(this.code);
        dest.writeString(this.label);
        dest.writeLong(this.time);
    }

    PressEvent(Parcel in) {
        this.code = in.readInt();
        this.label = in.readString();
        this.time = in.readLong();
    }

    @Override
    public int compareTo(Object another) {
        if (another instanceof PressEvent) {
            return this.code - ((PressEvent) another).code;
        }
        // Anything that is not a PressEvent compares as equal.
        return 0;
    }
}
