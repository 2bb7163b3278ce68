/*
 * Draws a translucent mask around the camera framing rectangle and a nine-patch border around that
 * rectangle, reading the rectangle from the CameraManager singleton on each draw. After drawing,
 * it passes the border's outer bounds to a registered listener, so the listener fires on every
 * draw pass, not once. Nothing is drawn until CameraManager returns a rectangle; redraw schedules
 * a new pass.
 */
package com.miui.barcodescanner.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.scanner.camera.CameraManager;
import com.miui.barcodescanner.ScannerColors;
import com.miui.barcodescanner.ScannerDimens;
import com.miui.barcodescanner.ScannerDrawables;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it.
 */
public final class ViewfinderView extends View {
    /**
     * Decoded once in the constructor; onDraw builds a NinePatch from its chunk on every pass.
     */
    private Bitmap framingRect;
    private final int maskColor;
    private FramingRectListener framingRectListener;
    private final Paint paint = new Paint();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources resources = getResources();
        maskColor = resources.getColor(ScannerColors.viewfinder_mask);

        framingRect = BitmapFactory.decodeResource(getResources(), ScannerDrawables.framing_rect);
    }
    
    public void setFramingRectLayoutDefinedListener(FramingRectListener listener){
        framingRectListener = listener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = CameraManager.get().getFramingRect();
        // Without a rectangle nothing is drawn and the listener is not called.
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the exterior (i.e. outside the framing rect) in a partially transparent mask
        paint.setColor(maskColor);
        // Four strips mask above, left of, right of and below the frame; the +1 offsets treat
        // right and bottom as inclusive. E.g. frame (10,20,110,220): the left strip covers x 0–9
        // and the right strip starts at x 111.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        int borderWidth = (int) getResources().getDimension(ScannerDimens.framingRectCornerPatternWidth);
        // Expands the rect by the corner-pattern width on every side; width 8 turns
        // (10,20,110,220) into (2,12,118,228).
        frame = new Rect(frame.left - borderWidth, frame.top - borderWidth, frame.right + borderWidth, frame.bottom + borderWidth);
        NinePatch patch = new NinePatch(framingRect, framingRect.getNinePatchChunk(), null);
        patch.draw(canvas, frame);

        if(framingRectListener != null){
            // Receives the expanded rect, a new object each pass, not CameraManager's rect.
            framingRectListener.onFramingRectReady(frame);
        }
    }

    public void redraw() {
        invalidate();
    }
}
