/*
 * Finish callback for a single step. It logs the 1-based step number, so index 0 logs "finish step
 * 1". It then posts a runner for the next index, carrying the step's result. The name comes from
 * the stored step, not the action argument.
 */
package com.xiaomi.miclick.core.action;

import android.util.Log;

import com.xiaomi.miclick.core.CoreManager;

/**
 * Receive step callback and start next step if any.
 */
class StepFinishListener implements StepCallback {
    private final ActionItem step;
    final ActionStepRunner runner;

    StepFinishListener(ActionStepRunner actionRunner, ActionItem actionItem) {
        this.runner = actionRunner;
        this.step = actionItem;
    }

    @Override
    public void onStepFinished(ActionItem action, ActionResult result) {
        Log.d(runner.groupAction.simpleName, String.format("finish step %s : %s", runner.stepIndex + 1, step.getName()));
        CoreManager.getInstance(runner.groupAction.getContext()).postInput(new ActionStepRunner(runner.groupAction, runner.stepIndex + 1, result));
    }
}
