package com.miui.barcodescanner;

/**
 * Drawable resource ids the scanner's views read; framing_rect must be a nine-patch.
 */
public final class ScannerDrawables {
    public static final int framing_rect = R.drawable.framing_rect;
}
