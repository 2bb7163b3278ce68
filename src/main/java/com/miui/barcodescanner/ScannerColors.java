package com.miui.barcodescanner;

/**
 * Colour resource ids the scanner's views read; each points at the scanner's own resource.
 */
public final class ScannerColors {
    public static final int viewfinder_mask = R.color.viewfinder_mask;
}
