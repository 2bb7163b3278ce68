/*
 * Stand-in for the flashlight library's controller (com.flashlight.core.FlashlightController),
 * which no registry serves. It only counts acquire() against release(); nothing reads the count,
 * and it does not touch the torch.
 */
package com.flashlight.core;

public final class FlashlightController {

  private static final FlashlightController INSTANCE = new FlashlightController();

  private int holds;

  public static FlashlightController getInstance() {
    return INSTANCE;
  }

  private FlashlightController() {
  }

  public synchronized void acquire() {
    holds++;
  }

  /** Gives back one hold; a release without a hold does nothing. */
  public synchronized void release() {
    if (holds > 0) {
      holds--;
    }
  }
}
