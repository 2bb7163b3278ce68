/*
 * Clears memory by showing a short toast and broadcasting "com.android.systemui.taskmanager.Clear"
 * for the system UI to act on, after optional feedback controlled by FeedbackSettings.
 */
package com.xiaomi.miclick.core.action;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.xiaomi.miclick.core.FeedbackSettings;
import com.xiaomi.miclick.util.FeedbackManager;
import com.xiaomi.miclickbaidu.R;

public class ClearMemoryAction extends AbstractAction {
    public ClearMemoryAction(Context context) {
        super(context);
    }

    @Override
    public void execute(ActionResult actionResult) {
        if (FeedbackSettings.isFeedbackEnabled(getContext())) {
            FeedbackManager.getInstance().triggerFeedback();
        }
        // The toast is shown before the broadcast is sent and does not confirm that anything was
        // cleared.
        Toast.makeText(getContext().getApplicationContext(), R.string.clean_memory, Toast.LENGTH_SHORT).show();
        Intent broadcast = new Intent("com.android.systemui.taskmanager.Clear");
        getContext().sendBroadcast(broadcast);
    }

    @Override
    public Drawable getIcon() {
        return getContext().getResources().getDrawable(R.drawable.clean_small);
    }

    @Override
    public Drawable getDisabledIcon() {
        return getContext().getResources().getDrawable(R.drawable.clean_big);
    }

    @Override
    public String getDescription() {
        return getContext().getString(R.string.action_clear_memory);
    }

}
