/*
 * Stand-in for the barcode scanner library's encoder (com.scanner.encoding.BarcodeEncoder), which
 * no registry serves: draws a text as a barcode image with zxing's writers.
 */
package com.scanner.encoding;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

public final class BarcodeEncoder {

  private BarcodeEncoder() {
  }

  /**
   * The text drawn in the format, black on white, about size pixels square, read as UTF-8. A
   * format that can't hold the text, or that zxing can't write, ends in WriterException.
   */
  public static Bitmap encodeAsBitmap(String contents, int size, BarcodeFormat format)
          throws WriterException {
    Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
    hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
    BitMatrix matrix;
    try {
      matrix = new MultiFormatWriter().encode(contents, format, size, size, hints);
    } catch (IllegalArgumentException e) {
      throw new WriterException(e);
    }
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    int[] pixels = new int[width * height];
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
      }
    }
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    return bitmap;
  }
}
