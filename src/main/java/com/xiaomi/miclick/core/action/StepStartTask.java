/*
 * Starts a single step on the main queue. It logs the step's 1-based number, executes the step
 * with the runner's result and sets the step as the group's parent. The finish log and the next
 * step come from StepFinishListener.
 */
package com.xiaomi.miclick.core.action;

import android.util.Log;

class StepStartTask implements Runnable {

    private final ActionItem step;
    final ActionStepRunner runner;

    StepStartTask(ActionStepRunner actionRunner, ActionItem actionItem) {
        this.runner = actionRunner;
        this.step = actionItem;
    }

    @Override
    public void run() {
        Log.d(runner.groupAction.simpleName, String.format("start step %s : %s", runner.stepIndex + 1, step.getName()));
        step.execute(runner.result);
        runner.groupAction.setParent(step);
    }
}
