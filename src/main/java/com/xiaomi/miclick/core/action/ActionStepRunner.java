/*
 * Walks a GroupAction one step at a time, starting at stepIndex. A single step gets a
 * StepFinishListener and is posted to the main queue, so the next index runs only when that step
 * reports back. Any other step is posted to main, and a runner for the next index goes to the
 * input queue at once with the same result. An index at or past size() does nothing, which ends
 * the chain.
 */
package com.xiaomi.miclick.core.action;

import com.xiaomi.miclick.core.CoreManager;

/**
 * Runs the step of a GroupAction at the given index.
 */
public class ActionStepRunner implements Runnable {
    volatile int stepIndex;
    ActionResult result;
    final GroupAction groupAction;

    public ActionStepRunner(GroupAction action, int index, ActionResult result) {
        this.groupAction = action;
        this.stepIndex = index;
        this.result = result;
    }

    @Override
    public void run() {
        if (stepIndex < groupAction.size()) {
            ActionItem step = groupAction.getAction(stepIndex);
            if (step.isSingle()) {
                step.setFinishCallback(new StepFinishListener(this, step));
                CoreManager.getInstance(groupAction.getContext()).postMain(new StepStartTask(this, step));
            } else {
                // start this step and go into the next
                CoreManager.getInstance(groupAction.getContext()).postMain(new StepFinishTask(this, step));
                // This path passes on this runner's own result, not the step's, because this path
                // never waits for the step to report one.
                CoreManager.getInstance(groupAction.getContext()).postInput(new ActionStepRunner(groupAction, stepIndex + 1, result));
            }
        }
    }
}
