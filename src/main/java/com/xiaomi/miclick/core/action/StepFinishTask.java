/*
 * Main-thread task for a step that does not wait for a finish callback. It logs the start and
 * executes the step with the runner's input result. It then makes the step the group's parent and
 * logs the finish right after execute returns.
 */
package com.xiaomi.miclick.core.action;

import android.util.Log;

class StepFinishTask implements Runnable {
    private final ActionItem step;
    final ActionStepRunner runner;

    StepFinishTask(ActionStepRunner actionRunner, ActionItem actionItem) {
        this.runner = actionRunner;
        this.step = actionItem;
    }

    @Override
    public void run() {
        Log.d(runner.groupAction.simpleName, String.format("start step %s : %s", runner.stepIndex + 1, step.getName()));
        step.execute(runner.result);
        runner.groupAction.setParent(step);
        Log.d(runner.groupAction.simpleName, String.format("finish step %s : %s", runner.stepIndex + 1, step.getName()));
    }
}
