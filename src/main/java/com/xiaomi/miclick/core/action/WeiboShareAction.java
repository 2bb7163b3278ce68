/*
 * Share action that sends content to a fixed editor activity in another app's package.
 * AbstractShareAction addresses the share through the component returned here.
 */
package com.xiaomi.miclick.core.action;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.xiaomi.miclickbaidu.R;

public class WeiboShareAction extends AbstractShareAction {

    public WeiboShareAction(Context ctx) {
        super(ctx);
    }

    @Override
    public ComponentName getComponentName() {
        // ShareTargetLauncher uses the package part of this component to decide whether to open
        // the market page instead.
        return new ComponentName("com.sina.weibo", "com.sina.weibo.EditActivity");
    }

    @Override
    public String getDescription() {
        return getContext().getString(R.string.action_share_to_weibo);
    }

    @Override
    public Drawable getIcon() {
        return getContext().getResources().getDrawable(R.drawable.weibo_small);
    }

    @Override
    public Drawable getDisabledIcon() {
        return getContext().getResources().getDrawable(R.drawable.weibo_big);
    }
}
