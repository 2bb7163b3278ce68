/*
 * Stand-in for the barcode scanner library's idle timer (com.scanner.decoding.InactivityTimer),
 * which no registry serves: it finishes the scanner after five minutes without a scan.
 */
package com.scanner.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class InactivityTimer {

  private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Runnable finisher;

  public InactivityTimer(final Activity activity) {
    finisher = new Runnable() {
      @Override
      public void run() {
        activity.finish();
      }
    };
    onActivity();
  }

  /** Starts the idle period again. */
  public void onActivity() {
    handler.removeCallbacks(finisher);
    handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
  }

  public void shutdown() {
    handler.removeCallbacks(finisher);
  }
}
