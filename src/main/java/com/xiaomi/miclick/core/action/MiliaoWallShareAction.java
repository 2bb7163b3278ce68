package com.xiaomi.miclick.core.action;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.xiaomi.miclick.util.ShareToWallChecker;
import com.xiaomi.miclickbaidu.R;

/**
 * Shares to the wall of the "com.xiaomi.channel" app through shareToWallActivity when
 * ShareToWallChecker reports it available, and XMMainTabActivity otherwise. AbstractShareAction
 * uses the returned component.
 */
public class MiliaoWallShareAction extends AbstractShareAction {
    public MiliaoWallShareAction(Context context) {
        super(context);
    }

    @Override
    public ComponentName getComponentName() {
        ComponentName shareToWall = new ComponentName("com.xiaomi.channel",
                "com.xiaomi.channel.shareToWallActivity");
        // When the check fails, the main tab activity opens instead, so the user lands in the app
        // without the wall share screen.
        if (!ShareToWallChecker.isShareToWallAvailable(getContext())) {
            shareToWall = new ComponentName("com.xiaomi.channel",
                    "com.xiaomi.channel.ui.XMMainTabActivity");
        }
        return shareToWall;
    }

    @Override
    public Drawable getIcon() {
        return getContext().getResources().getDrawable(R.drawable.miliao_small);
    }

    @Override
    public Drawable getDisabledIcon() {
        return getContext().getResources().getDrawable(R.drawable.miliao_big);
    }

    @Override
    public String getDescription() {
        return getContext().getString(R.string.action_share_to_miliao_wall);
    }
}
