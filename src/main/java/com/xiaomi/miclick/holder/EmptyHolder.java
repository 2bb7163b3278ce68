/*
 * Holder class with no fields and only a no-argument constructor.
 */
package com.xiaomi.miclick.holder;

public class EmptyHolder {

    public EmptyHolder() {
        super();
    }
}
