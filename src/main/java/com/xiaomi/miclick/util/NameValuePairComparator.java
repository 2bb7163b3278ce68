/*
 * Orders NameValuePair objects by name using case-sensitive String.compareTo; any other argument
 * type fails with ClassCastException.
 */
package com.xiaomi.miclick.util;

import java.util.Comparator;

import org.apache.http.NameValuePair;

class NameValuePairComparator implements Comparator {
    @Override
    public int compare(Object p1, Object p2) {
        return compareByName((NameValuePair) p1, (NameValuePair) p2);
    }

    public int compareByName(NameValuePair p1, NameValuePair p2) {
        return p1.getName().compareTo(p2.getName());
    }
}
