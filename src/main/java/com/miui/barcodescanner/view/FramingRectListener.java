/*
 * Callback that receives the rectangle where the viewfinder border was drawn.
 */
package com.miui.barcodescanner.view;

import android.graphics.Rect;

public interface FramingRectListener {
    public void onFramingRectReady(Rect rect);
}
