/*
 * Bitmap helpers: gradient tinting of a resource image, saving a view as a PNG, a cached 24-hour
 * click chart, drawable-to-bitmap conversion and the status bar height. The chart reads per-hour
 * counts from UserConfiguration and is redrawn only when chartDirty is set. A ClickCountObserver
 * registered in the static initializer sets that flag on every count change. Chart geometry scales
 * with display density, and cachedChart keeps the size it had when first created.
 */
package com.xiaomi.miclick.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Join;
import android.graphics.Path;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.xiaomi.miclick.activity.MainActivity;
import com.xiaomi.miclick.application.MiClickApp;
import com.xiaomi.miclick.user.UserConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    public static Bitmap tintBitmapWithGradient(Context context, int bitmapId, int[] colors) {
        Resources resource = context.getResources();

        Bitmap bitmap = BitmapFactory.decodeResource(resource, bitmapId);

        Canvas canvas = new Canvas();
        // The decoded resource is copied into a fresh ARGB_8888 bitmap so it can be drawn on.
        Bitmap bmpResult = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bmpResult);
        canvas.drawBitmap(bitmap, 0, 0, null);

        Paint paint = new Paint();
        // MULTIPLY multiplies alpha as well as color, so transparent pixels stay transparent and
        // only the opaque image takes the gradient; the colors are spread evenly from top to
        // bottom.
        paint.setXfermode(new PorterDuffXfermode(Mode.MULTIPLY));

        LinearGradient grad = new LinearGradient(0, 0, 0, bitmap.getHeight(), colors, null, Shader.TileMode.CLAMP);
        paint.setShader(grad);

        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        return bmpResult;
    }

    /**
     * 获取本地分享的截图文件Uri
     */
    public static Uri saveViewScreenshot(View view) {

        Uri result = null;

        String path = FileUtil.buildFilePath("Image", "screenshot.png", true);
        // A null path from FileUtil means nothing is written and null is returned.
        if (path != null) {
            // createBitmap needs a non-zero size, so the view must already be laid out.
            Bitmap shareSnap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(shareSnap);
            view.draw(c);

            FileOutputStream fos;
            // Any write error leaves the result null.
            try {
                fos = new FileOutputStream(path);
                shareSnap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
                File f = new File(path);
                result = Uri.fromFile(f);
            } catch (IOException e) {
            }
        }

        return result;
    }

    /**
     * Hour indices whose axis labels are drawn as i + 1, so the labels read 6, 12 and 18.
     */
    static final int[] highlightedIndices = new int[] { 5, 11, 17 };

    /**
     * Set by ClickCountObserver and cleared by drawClickChart before it redraws.
     */
    static boolean chartDirty = false;
    static {
        UserConfiguration.getInstance().addClickCountChangeListener(new ClickCountObserver());
    }

    /**
     * A single chart bitmap, reused by every drawClickChart call and redrawn in place.
     */
    private static Bitmap cachedChart = null;

    /**
     * 画统计图
     */
    public static Bitmap drawClickChart(View view) {
        float factor = view.getContext().getResources().getDisplayMetrics().density;
        long hourCount[] = new long[24];
        Context context = view.getContext();
        UserConfiguration user = UserConfiguration.getInstance();

        // A cached chart is returned as is unless the counts changed; the flag is cleared before
        // the redraw so that later changes mark it dirty again.
        if (null != cachedChart) {
            if (!chartDirty) {
                return cachedChart;
            } else {
                chartDirty = false;
            }
        }

        for (int i = 0; i < hourCount.length; i++) {
            hourCount[i] = user.getClickCountForTime(context, i);
        }
        // Sizes are in dp scaled by density; at density 2 the chart is 624 by 330 pixels.
        int width = (int) (factor * 312);
        int height = (int) (factor * 165);

        if (cachedChart == null) {
            cachedChart = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        }
        cachedChart.eraseColor(Color.TRANSPARENT);
        Bitmap chart = cachedChart;
        Canvas canvas = new Canvas();
        canvas.setBitmap(chart);

        // max starts at hour 0 and is raised inside the drawing loop; the curve drawn after that
        // loop needs the final value.
        long max = hourCount[0];

        Paint white = new Paint();
        white.setColor(Color.WHITE);
        white.setAntiAlias(true);
        RectF bounds = new RectF();

        float paddingLeft = 9 * factor;

        float paddingBottom = (30) * factor;

        float barWidth = 2 * factor;
        float innerInterval = 9 * factor;
        // barHeight is a y coordinate, not a height: each white bar is a tick 3 dp tall that ends
        // at the baseline, 30 dp above the bottom.
        float barHeight = height - paddingBottom - 3 * factor;

        float barLeft = paddingLeft;

        float barRight = barLeft + barWidth;
        float barBottom = height - paddingBottom;

        float lineOffset = innerInterval;

        float lineWidth = 2f;
        float barlineLeft = barLeft + barWidth / 2;
        float maxLineHeight = 112 * factor;
        float maxBarHeight = 121 * factor;

        float numberHeight = 9 * factor;
        float lineTop = 5 * factor;

        float lineBottom = lineTop + maxLineHeight;
        float channelTop = lineTop + maxBarHeight;

        // The spacing lets 24 bars fill the width inside innerInterval margins. At density 2, (624
        // - 36 - 96) / 23 is about 21.4 px, so bar 23 ends 18 px from the right edge.
        float barDistance = (width - 2 * innerInterval - hourCount.length * barWidth)
                / (hourCount.length - 1);

        float channelBottom = barBottom;

        bounds.set(barLeft, barHeight, barRight, barBottom);

        canvas.drawRect(bounds, white);

        Paint line = new Paint();
        line.setAntiAlias(true);
        line.setStrokeWidth(lineWidth);
        // The vertical guide lines fade from opaque white to quarter-alpha white over
        // maxLineHeight.
        LinearGradient grad = new LinearGradient(0, 0, 0, maxLineHeight, new int[] { 0xffffffff, 0x40FFFFFF }, null,
                Shader.TileMode.CLAMP);
        line.setShader(grad);
        // Hour 0's guide line ends at lineBottom, while the lines drawn in the loop reach down to
        // channelTop.
        canvas.drawLine(barlineLeft, lineTop, barlineLeft, lineBottom, line);

        Paint pText = new Paint();
        pText.setColor(Color.WHITE);
        pText.setTextSize(numberHeight);

        pText.setTypeface(MainActivity.mTypeface);

        float digitGap = 4 * factor;

        for (int i = 1; i < hourCount.length; i++) {
            if (max < hourCount[i]) {
                max = hourCount[i];
            }
            bounds.set(i * (barDistance + barWidth) + barLeft,
                    barHeight,
                    i * (barDistance + barWidth) + barRight,
                    channelBottom);
            canvas.drawRect(bounds, white);
            canvas.drawLine(barlineLeft + i * (barDistance + barWidth), lineTop, barlineLeft
                    + i * (barDistance + barWidth), channelTop, line);

            for (int j = 0; j < highlightedIndices.length; j++) {
                if (highlightedIndices[j] == i) {
                    String text = (i + 1) + "";

                    // two-digit labels are shifted further left to stay centered
                    float labelWidth = 9f;
                    if (i + 1 >= 10) {
                        labelWidth = 9f * 2 + digitGap;
                    }

                    // At density 2, label 6 shifts 4.5 px left and label 12 shifts (18 + 8) / 2 =
                    // 13 px; each label sits lineOffset plus the text size below the baseline.
                    canvas.drawText(text, barlineLeft + i * (barDistance + barWidth) - labelWidth / 2, channelBottom
                            + lineOffset + numberHeight, pText);
                    break;
                }
            }
        }

        white.reset();
        white.setColor(Color.WHITE);
        white.setAntiAlias(true);
        white.setStrokeWidth(4);
        white.setStrokeJoin(Join.ROUND);

        Path path = new Path();
        float radius = 0 * factor;
        // With max 0 every point is placed on the bottom line, lineTop + maxLineHeight, instead of
        // being scaled by max.
        if (max != 0) {
            path.moveTo(0, maxLineHeight - (float) hourCount[0] / max * maxLineHeight + lineTop);
            path.lineTo(barLeft, maxLineHeight - (float) hourCount[0] / max * maxLineHeight + lineTop);
        } else {

            path.moveTo(0, lineTop + maxLineHeight);
            path.lineTo(barLeft, lineTop + maxLineHeight);
        }

        float yBottom = 0;
        for (int i = 0; i < hourCount.length - 1; i++) {
            float startX = barlineLeft + i * (barDistance + barWidth);
            // A count's y is lineTop + maxLineHeight * (1 - count / max); at density 2, count 10
            // with max 40 lies at 10 + 224 * 0.75 = 178 px.
            float startY = maxLineHeight - (float) hourCount[i] / max * maxLineHeight + lineTop;
            float endX = barlineLeft + (i + 1) * (barDistance + barWidth);
            float endY = maxLineHeight - (float) hourCount[i + 1] / max * maxLineHeight + lineTop;

            if (max == 0) {
                startY = endY = maxLineHeight + lineTop;
            }
            canvas.drawLine(startX, startY, endX, endY, white);
            path.lineTo(endX, endY - radius);

            // The last point's y is kept to carry the path out to the right edge.
            if (i == hourCount.length - 2) {
                yBottom = endY - radius;
            }
        }

        // Going up the right edge, across the top and down the left edge encloses everything above
        // the curve.
        path.lineTo(width, yBottom);
        path.lineTo(width, 0);
        path.lineTo(0, 0);
        path.close();

        white.reset();
        white.setAntiAlias(true);
        white.setColor(Color.TRANSPARENT);
        // CLEAR erases the enclosed area, which cuts the guide lines off above the curve and
        // leaves only the part below it.
        white.setXfermode(new PorterDuffXfermode(Mode.CLEAR));

        canvas.drawPath(path, white);
        return chart;
    }

    /**
     * A bitmap of the drawable (an action's banner) at its own size, for RemoteViews, which take
     * bitmaps and not drawables.
     */
    public static Bitmap loadBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, so each side is clamped to at least 1
        // pixel, as createBitmap requires.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static int getStatusBarHeight() {
        Context context = MiClickApp.getInstance();
        int statusBarHeight = 0;
        // Reads the platform's status_bar_height dimension; 0 is returned when the resource id is
        // not found.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resId);
        }
        return statusBarHeight;
    }
}
