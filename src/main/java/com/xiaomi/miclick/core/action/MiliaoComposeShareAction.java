/*
 * Shares through the "com.xiaomi.channel" app, targeting ShareToComposeActivity when
 * ShareToWallChecker reports sharing available, and XMMainTabActivity otherwise.
 * AbstractShareAction uses the returned component.
 */
package com.xiaomi.miclick.core.action;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.xiaomi.miclick.util.ShareToWallChecker;
import com.xiaomi.miclickbaidu.R;

public class MiliaoComposeShareAction extends AbstractShareAction {
    public MiliaoComposeShareAction(Context context) {
        super(context);
    }

    @Override
    public ComponentName getComponentName() {
        ComponentName shareToCompose = new ComponentName("com.xiaomi.channel",
                "com.xiaomi.channel.ShareToComposeActivity");
        // The same check as the wall share decides the target, so both share actions fall back to
        // the main tab activity together.
        if (!ShareToWallChecker.isShareToWallAvailable(getContext())) {
            shareToCompose = new ComponentName("com.xiaomi.channel",
                    "com.xiaomi.channel.ui.XMMainTabActivity");
        }
        return shareToCompose;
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
        return getContext().getString(R.string.action_share_to_miliao);
    }
}
