/*
 * Pairs a label with a priority. Equality and hashing use the label alone, but ordering uses the
 * priority, so two entries with the same label are equal even when their priorities differ.
 */
package com.xiaomi.miclick.core.model;

public class PriorityLabel implements Comparable {
    public int priority;
    public String label;

    public PriorityLabel(int priority, String label) {
        this.priority = priority;
        this.label = label;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PriorityLabel)) {
            return false;
        }
        String otherLabel = ((PriorityLabel) o).label;
        return otherLabel == label || (label != null && label.equals(otherLabel));
    }

    @Override
    public int hashCode() {
        return label.hashCode();
    }

    @Override
    public int compareTo(Object another) {
        if (another instanceof PriorityLabel) {
            return this.priority - ((PriorityLabel) another).priority;
        }
        // A non-PriorityLabel argument always ranks this one first.
        return -1;
    }
}
