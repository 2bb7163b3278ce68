/*
 * Sends the user to the home screen by starting an ACTION_MAIN intent with CATEGORY_HOME.
 */
package com.xiaomi.miclick.core.action;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.xiaomi.miclickbaidu.R;

public class HomeAction extends AbstractAction {

    public HomeAction(Context context) {
        super(context);
    }

    @Override
    public void execute(ActionResult actionResult) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called on a context that need
        // not be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    @Override
    public String getDescription() {
        return getContext().getString(R.string.action_home);
    }

    @Override
    public Drawable getIcon() {
        return getContext().getResources().getDrawable(R.drawable.home_small);
    }

    @Override
    public Drawable getDisabledIcon() {
        return getContext().getResources().getDrawable(R.drawable.home_big);
    }
}
