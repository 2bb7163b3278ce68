/*
 * Mutable wrapper around a single int that is set at construction.
 */
package com.xiaomi.miclick.holder;

public class IdHolder {
    public int value;

    public IdHolder(int v) {
        value = v;

    }
}
