package com.miui.barcodescanner;

/**
 * Dimension resource ids the scanner's views read; each points at the scanner's own resource.
 */
public final class ScannerDimens {
    public static final int framingRectCornerPatternWidth = R.dimen.framingRectCornerPatternWidth;
}
