/*
 * Receives a finished step and its result. StepFinishListener forwards that result to the next
 * step.
 */
package com.xiaomi.miclick.core.action;

public interface StepCallback {
    void onStepFinished(ActionItem action, ActionResult result);
}
