/*
 * Keeps the one action that is currently running and switches between actions. setCurrentAction
 * resets any previous action. If that action was visible, the call only closes it and returns
 * false. Otherwise it executes the new action and returns true, or returns false when the new
 * action is null.
 */
package com.xiaomi.miclick.core;

import android.content.Context;
import android.util.Log;

import com.xiaomi.miclick.core.action.ActionItem;

public class ActionRunner {
    private static final String TAG = ActionRunner.class.getSimpleName();
    private Context context;
    private ActionItem currentAction;

    protected ActionRunner(Context context) {
        this.context = context;
    }

    protected boolean setCurrentAction(ActionItem action) {

        boolean result = false;

        if (currentAction != null) {
            boolean visible = currentAction.isVisible();

            currentAction.reset();

            // A press while an action is visible closes that action without starting the new one.
            if (visible) {
                Log.d(TAG, currentAction.getName() + " is running, close it");
                currentAction = null;
                return result;
            }
        }

        if (action != null) {
            currentAction = action;
            currentAction.execute(null);
            result = true;
        }

        return result;
    }

}
